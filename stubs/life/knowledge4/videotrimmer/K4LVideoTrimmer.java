// Stand-in for the video trimmer library's view (not served). A plain view: a hint, the
// selected length and a strip of frame tiles. There is no player and no drag handles, so the
// selection is the start of the video, as long as the visible duration and the maximum allow.
// Saving hands that selection to the trimmer.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.interfaces.ThumbLoader;
import life.knowledge4.videotrimmer.interfaces.Trimmer;

public class K4LVideoTrimmer extends LinearLayout {
    private static final int TILE_COUNT = 6;

    private final TextView hintView;
    private final TextView selectionView;
    private final LinearLayout timeline;
    private Trimmer trimmer;
    private OnTrimVideoListener listener;
    private ThumbLoader thumbLoader;
    private Uri videoUri;
    private String destinationPath;
    private int maxDurationSeconds = Integer.MAX_VALUE;
    private int visibleDurationMs;
    private int selectedSecondsText;

    /** A tile of the timeline: the frame at timeMs, shown width by height pixels. */
    public static class ThumbInfo {
        public final long timeMs;
        public final int width;
        public final int height;

        public ThumbInfo(long timeMs, int width, int height) {
            this.timeMs = timeMs;
            this.width = width;
            this.height = height;
        }
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hintView = new TextView(context);
        addView(hintView);
        selectionView = new TextView(context);
        addView(selectionView);
        timeline = new LinearLayout(context);
        addView(timeline);
    }

    public void setTrimmer(Trimmer trimmer) {
        this.trimmer = trimmer;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setThumbLoader(ThumbLoader thumbLoader) {
        this.thumbLoader = thumbLoader;
    }

    public void setHint(CharSequence hint) {
        hintView.setText(hint);
    }

    public void setHintColor(int color) {
        hintView.setTextColor(color);
    }

    public void setPlayProgressColor(int color) {
        selectionView.setTextColor(color);
    }

    /** Format strings for the selected length in seconds, the long and the short form. */
    public void setSelectedSecondsTexts(int longFormat, int shortFormat) {
        selectedSecondsText = longFormat;
    }

    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
    }

    /** Lays out the timeline over the first visibleMs of the video and loads its tiles. */
    public void setVisibleDurationAndGenerateBitmaps(int visibleMs) {
        visibleDurationMs = visibleMs;
        timeline.removeAllViews();
        int tile = getResources().getDisplayMetrics().widthPixels / TILE_COUNT;
        for (int i = 0; i < TILE_COUNT; i++) {
            ImageView view = new ImageView(getContext());
            timeline.addView(view, new LayoutParams(tile, tile));
            if (thumbLoader != null) {
                thumbLoader.loadThumb(view, new ThumbInfo((long) visibleMs * i / TILE_COUNT, tile, tile));
            }
        }
        if (selectedSecondsText != 0) {
            selectionView.setText(getContext().getString(selectedSecondsText, (int) (selectedDurationMs() / 1000)));
        }
    }

    private long selectedDurationMs() {
        return Math.min(visibleDurationMs, (long) maxDurationSeconds * 1000);
    }

    /** Trims the selection into the destination path. */
    public void onSaveClicked() {
        trimmer.trim(new File(videoUri.getPath()), destinationPath, 0, selectedDurationMs(), listener);
    }

    public void destroy() {
        timeline.removeAllViews();
    }
}
