package com.telrotro.photocropper.library;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * What a crop makes: the file (uri) that the cropped picture is written to, whether a smaller
 * picture is scaled up, the aspect ratio of the crop frame and the size of the output.
 */
public class CropParams {

    public final Uri uri;
    public final boolean scale;
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;

    /**
     * @param fileName the name of the output file, in the external storage directory
     */
    public CropParams(String fileName, boolean scale, int aspectX, int aspectY, int outputX, int outputY) {
        this.uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        this.scale = scale;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }
}
