// Stand-in for the video trimmer library (not served): told of a trim's progress and result.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onProgress(int percent);

    /** The trimmed file, or null when the trim failed. */
    void getResult(Uri uri);
}
