package com.telrotro.photocropper.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The intents of a crop and the handling of their results: a photo taken with the camera
 * (REQUEST_CAMERA) goes on to the system crop; a picture from the gallery is cropped on the way
 * (getGalleryCode); both end in CropHandler.onPhotoCropped with the output uri.
 */
public class CropHelper {

    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CROP = 126;

    public static Intent buildCaptureIntent(Uri uri) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    public static Intent buildCropFromGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        return putCropExtras(intent, params);
    }

    public static int getGalleryCode() {
        return REQUEST_GALLERY;
    }

    private static Intent buildCropFromUriIntent(CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, "image/*");
        return putCropExtras(intent, params);
    }

    private static Intent putCropExtras(Intent intent, CropParams params) {
        return intent.putExtra("crop", "true")
                .putExtra("scale", params.scale)
                .putExtra("scaleUpIfNeeded", params.scale)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * Hands on the result of a crop request; results of other requests are left alone.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
        } else if (resultCode != Activity.RESULT_OK) {
            handler.onCropFailed("result " + resultCode);
        } else if (requestCode == REQUEST_CAMERA) {
            handler.getContext().startActivityForResult(buildCropFromUriIntent(handler.getCropParams()), REQUEST_CROP);
        } else {
            handler.onPhotoCropped(handler.getCropParams().uri);
        }
    }
}
