// Stand-in for the ffmpeg wrapper library (not served): no ffmpeg binary runs here. A run copies
// the input file to the output unchanged (no cut, no re-encoding), reports one progress line in
// ffmpeg's "frame= ... time=HH:MM:SS.ss" form for the clip's whole duration, then exit code 0;
// an input that can't be read gives exit code 1. It runs on the calling thread.
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FfmpegController {

    public FfmpegController(Context context, File tempDir) {
    }

    public void processVideo(Clip in, boolean enableExperimental, String outputPath, ShellUtils.ShellCallback callback) {
        try (InputStream input = new FileInputStream(in.path); OutputStream output = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            callback.shellOut(e.toString());
            callback.processComplete(1);
            return;
        }
        int seconds = (int) in.duration;
        callback.shellOut(String.format(Locale.US, "frame=1 fps=0 q=0.0 size=0kB time=%02d:%02d:%02d.00 bitrate=0",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
        callback.processComplete(0);
    }

    /** The running ffmpeg process; none here. */
    public Process getProcess() {
        return null;
    }
}
