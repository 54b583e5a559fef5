// Stand-in for the ffmpeg-android library (org.ffmpeg.android), which cannot be had. Probing and
// frame grabbing go to the ffmpeg program of the machine; the logo is drawn with Android's
// graphics.
package org.ffmpeg.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegUtils {
    private static final String CONFIG_NAME = "concat.txt";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d)\\.(\\d\\d)");

    /**
     * The video's length in ms, or defaultLength when it cannot be read.
     */
    public static long getTimeLengthFromVideo(long defaultLength, String videoPath) {
        final long[] length = {defaultLength};
        try {
            ShellUtils.exec(Arrays.asList(FfmpegController.FFMPEG, "-hide_banner", "-i", videoPath), new ShellUtils.ShellCallback() {
                @Override
                public void shellOut(String msg) {
                    Matcher m = DURATION.matcher(msg);
                    if (m.find()) {
                        length[0] = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                                + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(m.group(4)) * 10;
                    }
                }

                @Override
                public void processComplete(int exitValue) {
                }
            });
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return length[0];
    }

    /**
     * Saves the last frame shown at or before timeMs as an image and returns its path.
     */
    public static String getImageFileFromVideo(String videoPath, String imagePath, long timeMs) throws Exception {
        long videoMs = getTimeLengthFromVideo(timeMs, videoPath);
        // a frame needs a little time before the end of the video
        double seconds = Math.max(0, Math.min(timeMs, videoMs - 100)) / 1000d;
        int exit = ShellUtils.exec(Arrays.asList(FfmpegController.FFMPEG, "-y", "-ss", String.valueOf(seconds),
                "-i", videoPath, "-frames:v", "1", imagePath), null);
        if (exit != 0 || !new File(imagePath).isFile()) {
            throw new IOException("no frame at " + timeMs + " ms in " + videoPath);
        }
        return imagePath;
    }

    /**
     * Draws the text in white on a dark band of the given width and saves it as PNG.
     */
    public static String createLogoWall(String text, int width, String outPath, Context context) throws IOException {
        int height = Math.max(1, width / 8);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.argb(160, 0, 0, 0));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        FileOutputStream out = new FileOutputStream(outPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return outPath;
    }

    /**
     * Writes an ffmpeg concat list into dir and returns its path.
     */
    public static String saveConfig(String content, String dir) throws IOException {
        File file = new File(dir, CONFIG_NAME);
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            out.write(content);
        } finally {
            out.close();
        }
        return file.getPath();
    }

    public static void deleteConfig(String dir) {
        new File(dir, CONFIG_NAME).delete();
    }
}
