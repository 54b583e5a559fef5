// Stand-in for the Pachira speech-scoring SDK (score.mofun.pachira), which cannot be had: the
// engine's configuration file, written by ScoreExecute.initScore and read by doScore.
package score.mofun.pachira;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class CopyFileFromAssets {
    static final String KEY_SILENCE_RMS = "silence_rms";
    static final String KEY_FRAME_MS = "frame_ms";
    static final String KEY_WORD_MS = "word_ms";
    static final int SILENCE_RMS = 500;
    static final int FRAME_MS = 20;
    static final int WORD_MS = 350;

    private static volatile boolean sCopied;

    static File configFile() {
        return new File(Environment.getExternalStorageDirectory(), "pachira/score.cfg");
    }

    /**
     * Whether the engine has set up its configuration in this process.
     */
    public static boolean isFirstCopy() {
        return sCopied;
    }

    public static boolean fileExist() {
        return configFile().isFile();
    }

    static boolean copy() {
        sCopied = true;
        File file = configFile();
        if (file.isFile()) {
            return true;
        }
        Properties config = new Properties();
        config.setProperty(KEY_SILENCE_RMS, String.valueOf(SILENCE_RMS));
        config.setProperty(KEY_FRAME_MS, String.valueOf(FRAME_MS));
        config.setProperty(KEY_WORD_MS, String.valueOf(WORD_MS));
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                config.store(out, "speech scoring");
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    static Properties load() throws IOException {
        Properties config = new Properties();
        FileInputStream in = new FileInputStream(configFile());
        try {
            config.load(in);
        } finally {
            in.close();
        }
        return config;
    }
}
