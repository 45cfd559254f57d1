/*
 * Starts playback on a SampleVideo with the given address and title, and returns an
 * OrientationUtils bound to the activity and the player.
 */
package com.sollevel.common.video;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class GSYVideoPlayerUtil {

    /**
     * 设置地址和标题并开始播放，返回屏幕方向工具
     */
    public static OrientationUtils play(Activity activity, SampleVideo player, String url, String title) {
        player.setUp(url, true, title);
        player.startPlayLogic();
        return new OrientationUtils(activity, player);
    }
}
