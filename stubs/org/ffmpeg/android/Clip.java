// Stand-in for the ffmpeg wrapper library (not served): one input file and the options for
// encoding it.
package org.ffmpeg.android;

public class Clip {
    public final String path;
    public int width;
    public int height;
    /** Start of the part, in seconds. */
    public String startTime;
    /** Length of the part, in seconds. */
    public double duration;
    public int crf;
    public int videoFps;
    public String preset;

    public Clip(String path) {
        this.path = path;
    }
}
