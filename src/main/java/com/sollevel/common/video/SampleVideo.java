/*
 * Subclasses StandardGSYVideoPlayer with only the two constructors used for code and XML
 * inflation, so all behaviour comes from the parent.
 */
package com.sollevel.common.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频播放控件（暂停、恢复沿用父类）
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
