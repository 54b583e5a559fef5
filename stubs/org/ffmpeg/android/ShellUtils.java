// Stand-in for the ffmpeg-android library (org.ffmpeg.android), which cannot be had: runs a
// command and reports its output lines and exit value.
package org.ffmpeg.android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {
    public interface ShellCallback {
        void shellOut(String msg);

        void processComplete(int exitValue);
    }

    /**
     * Runs the command to its end; standard error is merged into the output.
     */
    static int exec(List<String> command, ShellCallback callback) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (callback != null) {
                    callback.shellOut(line);
                }
            }
        } finally {
            reader.close();
        }
        int exitValue = process.waitFor();
        if (callback != null) {
            callback.processComplete(exitValue);
        }
        return exitValue;
    }
}
