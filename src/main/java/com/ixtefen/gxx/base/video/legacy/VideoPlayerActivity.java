/*
 * Plays one stream full screen, chosen by the type extra: "dash" builds an ExoPlayer drawing on a
 * SurfaceView, and any other type falls back to the platform VideoView with its own media
 * controls. Callers go through startDash or startHls, which put the title, URL and type into the
 * intent. Only the DASH path creates the ExoPlayer, and onDestroy releases it.
 */
package com.ixtefen.gxx.base.video.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

/**
 * Plays a DASH stream full screen with ExoPlayer, an HLS stream with the platform's player.
 */
public class VideoPlayerActivity extends Activity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TYPE = "extra_type";
    private ExoPlayer player;

    public static void startDash(Context context, String title, String url) {
        start(context, title, url, "dash");
    }

    public static void startHls(Context context, String title, String url) {
        start(context, title, url, "hls");
    }

    /**
     * The three extras are read back by onCreate under the same keys.
     */
    private static void start(Context context, String title, String url, String type) {
        context.startActivity(new Intent(context, VideoPlayerActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // Only the exact string "dash" selects ExoPlayer; "hls", a missing type or anything else
        // goes to VideoView.
        if ("dash".equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            SurfaceView surfaceView = new SurfaceView(this);
            setContentView(surfaceView);
            player = new ExoPlayer.Builder(this).build();
            player.setVideoSurfaceView(surfaceView);
            // DefaultDataSource.Factory lets the DASH source fetch the manifest and segments over
            // the network as well as from local URIs.
            player.setMediaSource(new DashMediaSource.Factory(new DefaultDataSource.Factory(this))
                    .createMediaSource(MediaItem.fromUri(getIntent().getStringExtra(EXTRA_URL))));
            player.prepare();
            player.play();
            // Returning here keeps the VideoView path from also running and replacing the surface
            // as content view.
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // The player is null whenever the stream was not DASH, since only that path builds it.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
