/*
 * Runs a single-screen video trim: it is started for a result with an input and an output file
 * path and shows a K4LVideoTrimmer over the input. On the toolbar's done action the trimmer view
 * is told to save, and FfmpegTrimmer scales and re-encodes the chosen range into the output path
 * with ffmpeg. FfmpegProgressListener parses ffmpeg's console lines into percentages and the exit
 * code into a result Uri, posting both to the main thread. There TrimResultListener updates the
 * progress dialog or, on success, returns a VideoItem with the trimmed file's size and duration as
 * the activity result. onDestroy cancels any running ffmpeg process.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.logging.core.Logger;
import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.ToastUtils;
import com.ixtefen.gxx.commons.function.gallery.data.VideoItem;
import com.ixtefen.gxx.commons.function.gallery.helper.ImageUriHelper;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.ProgressDialog;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.commons.widget.span.CustomTypefaceSpan;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;

public class GGTrimVideoActivity extends AppCompatActivity {

    private String inputPath;
    private String outputPath;
    private life.knowledge4.videotrimmer.K4LVideoTrimmer trimmerView;
    private Handler handler;
    private ProgressDialog loadingDialog;
    private FfmpegTrimmer trimmer;

    /**
     * Both paths are required; onCreate finishes at once if either extra is missing or empty,
     * which leaves the caller with RESULT_CANCELED.
     */
    public static void start(Activity activity, int requestCode, String inputPath, String outputPath) {
        Intent intent = new Intent(activity, GGTrimVideoActivity.class);
        intent.putExtra("input_path", inputPath);
        intent.putExtra("output_path", outputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyThemeByMode(this, false);
        super.onCreate(savedInstanceState);

        inputPath = getIntent().getStringExtra("input_path");
        outputPath = getIntent().getStringExtra("output_path");

        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            finish();
            return;
        }

        // The setup below uses trimmerView, which is assigned only in
        // TrimVideoContainer.createView.
        TrimVideoContainer container = new TrimVideoContainer(this);
        setContentView(container);
        setSupportActionBar(container.getToolbar());

        setTitle(R.string.com_ixtefen_gamecenter_edit_video);
        container.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        handler = new Handler();
        trimmer = new FfmpegTrimmer(this);
        trimmerView.setTrimmer(trimmer);
        trimmerView.setBackgroundColor(Color.BLACK);

        //custom hint text
        SpannableStringBuilder hint = new SpannableStringBuilder();
        // The single space is a placeholder that the ImageSpan draws over with the point icon; the
        // two spaces appended next separate the icon from the hint text.
        hint.append(" ");
        hint.setSpan(new ImageSpan(this, R.drawable.editvido_nav_ic_point, DynamicDrawableSpan.ALIGN_BASELINE), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.append("  ");
        // The font span starts after the icon and its gap, so it covers only the localized hint
        // string.
        int start = hint.length();
        hint.append(getString(R.string.com_ixtefen_gamecenter_hint_video_trim));
        hint.setSpan(new CustomTypefaceSpan(ResourcesCompat.getFont(this, R.font.roboto)), start, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        trimmerView.setHint(hint);

        // One color tints both the hint and the playback progress.
        int color = getResources().getColor(R.color.gallery_video_trimming_theme_blue);
        trimmerView.setHintColor(color);
        trimmerView.setPlayProgressColor(color);
        trimmerView.setSelectedSecondsTexts(R.string.com_ixtefen_gamecenter_selected_seconds, R.string.com_ixtefen_gamecenter_selected_seconds_short);
        trimmerView.setMaxDuration(1000);
        trimmerView.setOnTrimVideoListener(new TrimResultListener(this));
        trimmerView.setDestinationPath(outputPath);
        trimmerView.setThumbLoader(new TrimThumbLoader(inputPath));
        trimmerView.setVideoURI(Uri.fromFile(new File(inputPath)));

        // If the metadata cannot be read, durationString stays null, Long.parseLong throws
        // NumberFormatException, and duration stays 0.
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String durationString = null;
        try {
            retriever.setDataSource(inputPath);
            durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            Logger.error(e);
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { Logger.error(e); }
        }
        try {
            duration = Long.parseLong(durationString);
        } catch (NumberFormatException e) {
            Logger.error(e);
        }
        // The visible window is the video length capped at 60000 ms: a 45000 ms clip passes 45000,
        // a 180000 ms clip passes 60000.
        trimmerView.setVisibleDurationAndGenerateBitmaps(duration < 60 * 1000 ? (int) duration : 60 * 1000);
    }

    /**
     * Besides opening the dialog, this is how progress text is refreshed: when the dialog is
     * already showing, only its title changes.
     */
    public void showLoading(String title) {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Pressing back while the dialog is up finishes the activity rather than only closing
            // the dialog; onDestroy then cancels the ffmpeg process.
            loadingDialog.setBackPressListener(new ProgressDialog.BackPressInterceptor() {
                @Override
                public boolean interceptBackPress() {
                    finish();
                    return true;
                }
            });
        } else if (loadingDialog.isShowing()) {
            loadingDialog.setTitleText(title);
            return;
        }
        loadingDialog.setTitleText(title);
        // Always non-dismissible here, unlike the base activity's variant that takes a flag.
        loadingDialog.setDismissable(false);
        loadingDialog.show();
    }

    private void showProgress(int progress) {
        // The title is the localized label followed by the percentage, e.g. the label then 42%.
        showLoading(getString(R.string.com_ixtefen_gamecenter_label_progress) + progress + "%");
    }

    public void hideLoading() {
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_trim, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // The dialog is opened at 0% before saving starts, so later onProgress calls only
            // update its title.
            showProgress(0);
            trimmerView.onSaveClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // onCreate may have finished early without setting up the trimmer
        if (handler != null) {
            // Drops anything still queued on this activity's handler, then stops a running ffmpeg
            // process and releases the trimmer view.
            handler.removeCallbacksAndMessages(null);
            trimmer.cancel();
            trimmerView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Loads each thumbnail of the trimmer strip through Picasso from the frame Uri that
     * ImageUriHelper builds for the input path and requested time, resized and center-cropped to
     * the slot size the trimmer gives.
     */
    private static class TrimThumbLoader implements life.knowledge4.videotrimmer.interfaces.ThumbLoader {

        private final String path;

        TrimThumbLoader(String path) {
            this.path = path;
        }

        @Override
        public void loadThumb(ImageView imageView, life.knowledge4.videotrimmer.K4LVideoTrimmer.ThumbInfo info) {
            Picasso.with(imageView.getContext())
                    .load(ImageUriHelper.videoFrameUri(path, info.timeMs))
                    .resize(info.width, info.height)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Implements the trimmer view's Trimmer interface; trim receives the selected range in
     * milliseconds and reports only through the given listener.
     */
    private static class FfmpegTrimmer implements life.knowledge4.videotrimmer.interfaces.Trimmer {

        private final Context appContext;
        private final Handler mainHandler;

        /**
         * Volatile so that cancel, called from onDestroy on the main thread, sees the controller
         * and path that trim assigned even if trim ran on another thread.
         */
        private volatile org.ffmpeg.android.FfmpegController ffmpeg;
        private volatile String outputPath;

        FfmpegTrimmer(Context context) {
            // Keeps the application context so the trimmer holds no reference to the activity.
            this.appContext = context.getApplicationContext();
            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void trim(File original, String outputPath, long startMs, long durationMs, final life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener listener) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String widthStr, heightStr;
                try {
                    retriever.setDataSource(original.getAbsolutePath());
                    widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                } finally {
                    retriever.release();
                }

                // Missing width or height metadata makes parseInt throw, which falls into the
                // outer catch and reports a null result.
                int originalWidth = Integer.parseInt(widthStr), originalHeight = Integer.parseInt(heightStr);
                int width, height;
                float maxSide = 640f;

                // the longer side goes first and is scaled down to at most 640
                if (originalWidth < originalHeight) {
                    // Portrait input is written with its sides swapped: 480x600 becomes 600x480,
                    // and 1080x1920 becomes width 640 and height 1080/1920*640 = 360.
                    if (originalHeight <= maxSide) {
                        width = originalHeight;
                        height = originalWidth;
                    } else {
                        width = (int) maxSide;
                        height = (int) (originalWidth / (1f * originalHeight) * maxSide);
                    }
                } else {
                    // Landscape or square input keeps its orientation: 1920x1080 becomes 640x360,
                    // and 600x400 stays as it is.
                    if (originalWidth <= maxSide) {
                        width = originalWidth;
                        height = originalHeight;
                    } else {
                        width = (int) maxSide;
                        height = (int) (originalHeight / (1f * originalWidth) * maxSide);
                    }
                }

                // Both sides are rounded down to even numbers, e.g. 635x477 becomes 634x476.
                if (width % 2 != 0) width--;
                if (height % 2 != 0) height--;

                org.ffmpeg.android.Clip cmd = new org.ffmpeg.android.Clip(original.getAbsolutePath());
                // Start and duration are truncated to whole seconds: startMs 12500 gives "12" and
                // durationMs 30999 gives 30, and that whole-second duration is also what progress
                // is measured against.
                cmd.startTime = String.valueOf(startMs / 1000);
                cmd.duration = durationMs / 1000;
                cmd.width = width;
                cmd.height = height;
                cmd.crf = 28;
                cmd.videoFps = 20;
                cmd.preset = "ultrafast";

                // getExternalCacheDir returns null when external storage is unavailable, so the
                // internal cache directory is the fallback working directory for ffmpeg.
                File externalCache = appContext.getExternalCacheDir();
                if (externalCache == null) externalCache = appContext.getCacheDir();
                ffmpeg = new org.ffmpeg.android.FfmpegController(appContext, externalCache);
                this.outputPath = outputPath;
                // The listener gets the same whole-second duration and output path, and it reports
                // completion itself through processComplete.
                ffmpeg.processVideo(cmd, true, this.outputPath, new FfmpegProgressListener(listener, cmd.duration, outputPath));

                Process process = ffmpeg.getProcess();
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                Logger.error(e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getResult(null);
                    }
                });
            }
        }

        /**
         * Does nothing when trim never created a controller or the controller holds no process.
         */
        void cancel() {
            if (ffmpeg != null) {
                Process process = ffmpeg.getProcess();
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }

    /**
     * Turns ffmpeg console output into progress and the exit code into the trim result, posting
     * every listener call to the main thread.
     */
    private static class FfmpegProgressListener implements org.ffmpeg.android.ShellUtils.ShellCallback {

        private final life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener listener;
        private final double durationSeconds;
        private final String outputPath;
        private final Handler mainHandler;

        FfmpegProgressListener(life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener listener, double durationSeconds, String outputPath) {
            this.listener = listener;
            this.durationSeconds = durationSeconds;
            this.outputPath = outputPath;
            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void shellOut(String message) {
            Logger.debug(message);

            int progress;
            // Only ffmpeg status lines starting with frame= carry progress; all other output is
            // only logged.
            if (message.startsWith("frame=")) { // progress
                int index = message.indexOf("time=");
                if (index != -1) {
                    int start = index + "time=".length();
                    // Reads the fixed-width HH:MM:SS.ss value right after time=, e.g.
                    // time=00:01:30.50 gives 0*3600 + 1*60 + 30.50 = 90.5 seconds, which for a 181
                    // second range is 50%.
                    String timeText = message.substring(start, start + "00:00:00.00".length());
                    String[] timeSplit = timeText.split(":");
                    double encodedSeconds = Integer.parseInt(timeSplit[0]) * 3600
                            + Integer.parseInt(timeSplit[1]) * 60
                            + Float.parseFloat(timeSplit[2]);

                    Logger.debug("TRIM " + String.valueOf((int) (encodedSeconds / durationSeconds * 100)) + "%");
                    progress = (int) (encodedSeconds / durationSeconds * 100);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
        }

        @Override
        public void processComplete(final int retCode) {
            // A nonzero exit code means failure, so the partial output is deleted and a null Uri
            // is reported; exit code 0 reports a file Uri for the output path.
            if (retCode != 0) {
                Logger.debug("trimming failed, delete output file: %s", outputPath);
                new File(outputPath).delete();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.getResult(retCode == 0 ? Uri.fromFile(new File(outputPath)) : null);
                }
            });
        }
    }

    private static class TrimResultListener implements life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener {

        /**
         * Held weakly so posted callbacks do not keep a destroyed activity alive; calls that
         * arrive after it is collected are ignored.
         */
        private final WeakReference<GGTrimVideoActivity> activityRef;

        TrimResultListener(GGTrimVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int progress) {
            GGTrimVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.showProgress(progress);
            }
        }

        @Override
        public void getResult(Uri uri) {
            GGTrimVideoActivity activity = activityRef.get();
            // Results for an activity that is already finishing, for example after back was
            // pressed during trimming, are dropped.
            if (activity != null && !activity.isFinishing()) {
                activity.hideLoading();

                if (uri == null) {
                    ToastUtils.show(R.string.com_ixtefen_gamecenter_error_video_trim);
                    return;
                }

                // Size and duration are read from the trimmed file itself, so the returned item
                // reflects the scaled output rather than the input.
                String trimmedPath = uri.getPath();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(trimmedPath);
                String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try { retriever.release(); } catch (java.io.IOException e) { Logger.error(e); }

                int width = 0, height = 0;
                long duration = 0;
                // One try covers all three parses, so a failure on width also leaves height and
                // duration at 0.
                try {
                    width = Integer.parseInt(widthStr);
                    height = Integer.parseInt(heightStr);
                    duration = Long.parseLong(durationStr);
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }

                VideoItem videoItem = new VideoItem(trimmedPath, width, height, duration);
                Intent intent = new Intent();
                intent.putExtra("item", videoItem);
                // The caller receives the VideoItem under the extra "item".
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    /**
     * Non-static because createView stores the new trimmer view in the activity's trimmerView
     * field.
     */
    private class TrimVideoContainer extends ContentViewFactory {

        public TrimVideoContainer(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context c) {
            trimmerView = new life.knowledge4.videotrimmer.K4LVideoTrimmer(c, null);
            return trimmerView;
        }
    }
}
