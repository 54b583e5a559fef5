// Stand-in for the PhotoPicker library's long-image view (not served): shows an image far taller
// than one bitmap may be by decoding, at the view's width, only the part that is on screen. A URL
// is first fetched into the cache folder.
package me.iwf.photopicker.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LongImageView2 extends View {
    private BitmapRegionDecoder mDecoder;
    private Bitmap mPart;
    private final Rect mPartRect = new Rect();
    private final Rect mVisible = new Rect();
    private final Rect mSource = new Rect();
    private String mPath;

    public LongImageView2(Context context) {
        super(context);
    }

    public LongImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(final String path) {
        mPath = path;
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            open(path);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(path);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null && path.equals(mPath)) {
                            open(file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    private File fetch(String url) {
        File file = new File(getContext().getCacheDir(), "long_" + Integer.toHexString(url.hashCode()));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    private void open(String file) {
        if (mDecoder != null) {
            mDecoder.recycle();
        }
        mPart = null;
        try {
            mDecoder = BitmapRegionDecoder.newInstance(file, false);
        } catch (IOException e) {
            mDecoder = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDecoder == null || getWidth() == 0 || !getLocalVisibleRect(mVisible)) {
            return;
        }
        if (mPart == null || !mPartRect.contains(mVisible)) {
            float scale = (float) mDecoder.getWidth() / getWidth();
            // one screen of margin above and below, so scrolling redraws from the same part
            int margin = mVisible.height();
            mPartRect.set(0, Math.max(0, mVisible.top - margin), getWidth(), Math.min(getHeight(), mVisible.bottom + margin));
            mSource.set(0, (int) (mPartRect.top * scale), mDecoder.getWidth(),
                    Math.min(mDecoder.getHeight(), (int) (mPartRect.bottom * scale)));
            if (mSource.height() <= 0) {
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale >= 2 ? (int) scale : 1;
            mPart = mDecoder.decodeRegion(mSource, options);
        }
        if (mPart != null) {
            canvas.drawBitmap(mPart, null, mPartRect, null);
        }
    }
}
