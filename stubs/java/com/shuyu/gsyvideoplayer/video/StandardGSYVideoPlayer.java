// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video): plays a URL through
// an android.widget.VideoView child, with the title above it. Only the members this app needs.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Only startPlayLogic loads and starts the URL and registers the player with GSYVideoManager;
 * release stops it and unregisters it. Pause and resume act only while playing and in the opposite
 * state, so repeated calls do nothing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private VideoView videoView;
    private TextView titleTextView;
    private String url;
    private boolean playing;
    private boolean paused;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** Sets the URL and title to play; the stand-in has no cache, so cacheWithPlay is ignored. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        playing = true;
        paused = false;
        GSYVideoManager.add(this);
    }

    public void onVideoPause() {
        if (playing && !paused) {
            videoView.pause();
            paused = true;
        }
    }

    public void onVideoResume() {
        if (playing && paused) {
            videoView.start();
            paused = false;
        }
    }

    public void release() {
        videoView.stopPlayback();
        playing = false;
        paused = false;
        GSYVideoManager.remove(this);
    }
}
