// Stand-in for the video trimmer library (not served): fills one frame tile of the timeline.
package life.knowledge4.videotrimmer.interfaces;

import android.widget.ImageView;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public interface ThumbLoader {
    void loadThumb(ImageView imageView, K4LVideoTrimmer.ThumbInfo info);
}
