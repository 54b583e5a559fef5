package com.telrotro.photocropper.library;

import android.app.Activity;
import android.net.Uri;

/**
 * The screen that has a picture cropped: it gives the CropParams and is told how the crop ended.
 */
public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    CropParams getCropParams();

    /**
     * The screen, in which the crop of a taken photo runs.
     */
    Activity getContext();
}
