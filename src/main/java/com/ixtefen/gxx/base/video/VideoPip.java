/*
 * Shows a video in a picture-in-picture window inside a black frame, sized to the screen's width
 * at a 16:9 height. The type and URL travel in the arguments bundle, which the first constructor
 * builds and getVideoUrl reads back. The player's position is written out by saveState and read in
 * onCreate, so a recreated window resumes where it stopped. The window's own lifecycle calls
 * pause, resume and stop the player.
 */
package com.ixtefen.gxx.base.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.pip.PipView;

/**
 * A video in a picture-in-picture window, played by the platform's player from the saved position.
 */
public class VideoPip extends PipView {
    /**
     * Bundle key of the play position in milliseconds, written by saveState and read by onCreate.
     */
    private static final String KEY_POSITION = "video_position";
    protected VideoView videoView;

    public VideoPip(BaseActivity activity, String type, String videoUrl) {
        this(activity, arguments(type, videoUrl));
    }

    public VideoPip(BaseActivity activity, Bundle arguments) {
        super(activity, arguments);
    }

    /**
     * Packs the two values under the keys "type" and "video_url"; getVideoUrl reads the second
     * back.
     */
    protected static Bundle arguments(String type, String videoUrl) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("video_url", videoUrl);
        return args;
    }

    public String getVideoUrl() {
        return getArguments().getString("video_url");
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setBackgroundColor(0xff000000);
        videoView = new VideoView(getContext());
        // The height is the display width times 9/16 with integer division, so a 1080-pixel-wide
        // screen gives 607 pixels.
        frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDisplayMetrics().widthPixels * 9 / 16));
        setContentView(frame);
        videoView.setMediaController(new MediaController(getContext()));
        videoView.setVideoURI(Uri.parse(getVideoUrl()));
        // Only a recreated window has a saved state; a new one starts from the beginning.
        if (savedState != null) {
            videoView.seekTo(savedState.getInt(KEY_POSITION));
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        videoView.pause();
    }

    @Override
    protected void onResume() {
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the player before the base class tears the window down, so playback does not
        // outlive the view.
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putInt(KEY_POSITION, videoView.getCurrentPosition());
    }
}
