// Stand-in for the ffmpeg-android library (org.ffmpeg.android), which cannot be had. It hands
// the work to the ffmpeg program of the machine (Debian's ffmpeg package).
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegController {
    static final String FFMPEG = "ffmpeg";

    private final File mTempDir;

    public FfmpegController(Context context, File tempDir) {
        mTempDir = tempDir;
    }

    public FfmpegController(Context context, File tempDir, boolean unused) {
        this(context, tempDir);
    }

    /**
     * Joins the MP4 files named in an ffmpeg concat list into outPath without re-encoding.
     */
    public void mergMp4(String listPath, String outPath, ShellUtils.ShellCallback callback) throws Exception {
        run(Arrays.asList(FFMPEG, "-y", "-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", outPath), callback);
    }

    /**
     * Makes the closing clip: the still frame at the video's size and frame rate, with the logo
     * fading in over it, as long as the video runs past startSeconds plus holdSeconds,
     * with silent stereo AAC sound so that it can be joined to the video.
     */
    public void makeLastFrameFilter2(String framePath, float startSeconds, Clip video, Clip logo, float holdSeconds,
                                     String outPath, ShellUtils.ShellCallback callback) throws Exception {
        float videoSeconds = FFmpegUtils.getTimeLengthFromVideo(0, video.path) / 1000f;
        float length = Math.max(videoSeconds - startSeconds, 0) + holdSeconds;
        String filter = "[0:v]scale=" + video.width + ":" + video.height + ",setsar=1[bg];"
                + "[1:v]fade=in:st=0:d=" + holdSeconds + ":alpha=1[logo];"
                + "[bg][logo]overlay=(W-w)/2:H-h,format=yuv420p[v]";
        run(Arrays.asList(FFMPEG, "-y", "-loop", "1", "-i", framePath, "-loop", "1", "-i", logo.path,
                "-f", "lavfi", "-i", "anullsrc=r=44100:cl=stereo",
                "-filter_complex", filter, "-map", "[v]", "-map", "2:a",
                "-r", String.valueOf(video.frameRate), "-t", String.valueOf(length),
                "-c:v", "libx264", "-c:a", "aac", "-shortest", outPath), callback);
    }

    private void run(List<String> command, ShellUtils.ShellCallback callback) throws Exception {
        mTempDir.mkdirs();
        ShellUtils.exec(new ArrayList<>(command), callback);
    }
}
