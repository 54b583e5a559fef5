package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's entry to Picasso: loads through the shared Picasso instance, takes an empty path as
 * no image (the placeholder shows), and gives requests whose unfit() (that cancels a deferred
 * fit) is open to the app.
 */
public class PicassoEx {

    private final Picasso mPicasso;

    private PicassoEx(Picasso picasso) {
        mPicasso = picasso;
    }

    public static PicassoEx with(Context context) {
        return new PicassoEx(Picasso.with(context));
    }

    public RequestCreatorEx load(String path) {
        return new RequestCreatorEx(mPicasso, TextUtils.isEmpty(path) ? null : Uri.parse(path), 0);
    }

    public RequestCreatorEx load(Uri uri) {
        return new RequestCreatorEx(mPicasso, uri, 0);
    }

    public RequestCreatorEx load(File file) {
        return new RequestCreatorEx(mPicasso, file == null ? null : Uri.fromFile(file), 0);
    }

    public RequestCreatorEx load(int resourceId) {
        return new RequestCreatorEx(mPicasso, null, resourceId);
    }

    public static class RequestCreatorEx extends RequestCreator {

        RequestCreatorEx(Picasso picasso, Uri uri, int resourceId) {
            super(picasso, uri, resourceId);
        }

        @Override
        public RequestCreatorEx resize(int targetWidth, int targetHeight) {
            super.resize(targetWidth, targetHeight);
            return this;
        }

        @Override
        public RequestCreatorEx centerCrop() {
            super.centerCrop();
            return this;
        }

        @Override
        public RequestCreatorEx unfit() {
            super.unfit();
            return this;
        }
    }
}
