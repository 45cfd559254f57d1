/*
 * Plays a video from the "url" intent extra using GSYVideoPlayer. Playback pauses and resumes with
 * the activity, and onDestroy releases all videos and the orientation listener.
 */
package com.sollevel.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.sollevel.common.R;
import com.sollevel.common.commonutils.ToastUitl;
import com.sollevel.common.video.GSYVideoPlayerUtil;
import com.sollevel.common.video.SampleVideo;

public class VideoPlayActivity extends BaseActivity {

    SampleVideo videoPlayer;
    OrientationUtils orientationUtils;
    ImageView img_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The views are looked up explicitly by their library R ids, after the name-based binding
        // in BaseActivity has already run.
        img_back = findViewById(R.id.img_back);
        videoPlayer = findViewById(R.id.videoPlayer);

        img_back.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // An empty or missing url shows a toast and closes the screen. The return keeps setPlayer
        // from running.
        if (TextUtils.isEmpty(url)){
            ToastUitl.showShort("视频地址有误");
            finish();
            return;
        }
        setPlayer(url);
    }

    private void setPlayer(String imgUrl){
        // The returned OrientationUtils is kept only so its listener can be released in onDestroy.
        orientationUtils = GSYVideoPlayerUtil.play(this, videoPlayer, imgUrl, "");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against a layout that has no player view, which would leave the field null.
        if (videoPlayer==null){
            return;
        }
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer==null){
            return;
        }
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video managed by GSYVideoManager, not only this player.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public int getToolBar() {
        return 0;
    }
}
