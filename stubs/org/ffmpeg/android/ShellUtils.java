// Stand-in for the ffmpeg wrapper library (not served).
package org.ffmpeg.android;

public class ShellUtils {

    /** Told of each output line of a run, then of its exit code (0 for success). */
    public interface ShellCallback {
        void shellOut(String line);

        void processComplete(int exitValue);
    }
}
