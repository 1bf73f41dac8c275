// Stand-in for the video trimmer library (not served): the engine that cuts the selected part.
package life.knowledge4.videotrimmer.interfaces;

import java.io.File;

public interface Trimmer {
    void trim(File source, String destinationPath, long startMs, long durationMs, OnTrimVideoListener listener);
}
