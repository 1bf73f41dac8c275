package com.ixtefen.gxx.base.video.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a DASH or HLS stream full screen with the platform's player.
 */
public class VideoPlayerActivity extends Activity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TYPE = "extra_type";

    public static void startDash(Context context, String title, String url) {
        start(context, title, url, "dash");
    }

    public static void startHls(Context context, String title, String url) {
        start(context, title, url, "hls");
    }

    private static void start(Context context, String title, String url, String type) {
        context.startActivity(new Intent(context, VideoPlayerActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        videoView.start();
    }
}
