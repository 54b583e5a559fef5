/*
 * Image helpers: they round bitmap corners, crop a loaded image to a small square, size and show a
 * picked image, shrink large images before upload, and take a snapshot of a View. The static
 * helpers do blocking PicassoEx loads on a new Thread and report through CutListener or
 * UploadListener, or through an RxJava Observable. The instance API is chained: get() makes a
 * fresh object and the setters store ImagePicker and OnImageInfoFetch in fields. showCompressImage
 * reads those fields later from its worker thread and from a UI runnable, so set the listeners
 * before calling it; Thread.start then makes them visible to the worker.
 */
package com.telrotro.jinghan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEException.MEUserFriendlyException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoEx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.iwf.photopicker.utils.FileTypeUtil;

import rx.Observable;
import rx.Subscriber;

public class ImageUtil {
    /**
     * Corner radius in pixels for toRoundCorner, which also uses it to push the mask past the
     * bottom edge; it is public and mutable, so a change affects every later call.
     */
    public static int CORNER = 10;
    public ImagePicker imagePickerEvent;
    public OnImageInfoFetch imageInfoFetchEvent;
    public static final String IMAGE_TYPE_PNG = "image/png";
    public static final String IMAGE_TYPE_JPEG = "image/jpeg";
    public static final String IMAGE_TYPE_GIF = "image/gif";
    /**
     * Maps the MIME type that BitmapFactory reports in outMimeType to the format used when
     * re-encoding. showCompressImage also uses it as the list of accepted formats. The map is raw,
     * so get() needs a cast to CompressFormat.
     */
    public static final HashMap mImageFormat = new HashMap() {
        {
            put(IMAGE_TYPE_PNG, Bitmap.CompressFormat.PNG);
            put(IMAGE_TYPE_JPEG, Bitmap.CompressFormat.JPEG);
            put(IMAGE_TYPE_GIF, Bitmap.CompressFormat.JPEG);//GIF 不需要压缩，直接返回
        }
    };

    /**
     * OnSelected runs on the UI thread just before the image is loaded into the view. OnEror is
     * called straight from the worker thread, so an implementation that touches views must switch
     * threads itself.
     */
    public interface ImagePicker {
        void OnSelected();
        void OnEror(MEUserFriendlyException e);
    }
    /**
     * Receives the final width and height that showCompressImage will resize to; it is called on
     * the UI thread after OnSelected.
     */
    public interface OnImageInfoFetch{
        void OnFetchSize(int width,int height);
    }

    /**
     * Rounds only the top two corners. The mask rect is CORNER pixels taller than the output, so
     * the bottom arcs fall outside the bitmap. Example: a 100x60 bitmap with CORNER 10 gets a mask
     * from 0..100 x 0..70, so only rows 0..10 show rounding. Source and destination rects are the
     * same, so pixels map one to one.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        
        Canvas canvas = new Canvas(output);
       
        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()+CORNER);
                
        final RectF rectF = new RectF(rect);

        final float roundPx = CORNER;

        paint.setAntiAlias(true);
     
        // Clears to fully transparent, so everything outside the mask stays see-through after the
        // SRC_IN pass.
        canvas.drawARGB(0, 0, 0, 0);
 
        // Only the opaque alpha of this colour matters; SRC_IN keeps source pixels wherever the
        // mask already drawn is non-transparent.
        paint.setColor(0xff424242);
      
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // Must come after the mask is drawn: the bitmap drawn next keeps only the pixels that lie
        // inside the rounded rect.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
       
        canvas.drawBitmap(bitmap, rect, rect, paint);
 
        return output;
    }

    /**
     * Same masking as toRoundCorner, but the mask matches the bitmap exactly, so all four corners
     * are rounded, with a fixed radius of 10 that ignores CORNER.
     */
    public static Bitmap toRoundCornerAll(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        final float roundPx = 10;

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Runs on a new thread because PicassoEx get() blocks. It loads the image and crops a square
     * whose side is the shorter dimension, then halves the side until the pixel data is at most
     * 32768 bytes. The result, or the first load failure, goes to the listener on that worker
     * thread. A null listener is allowed.
     */
    public static void cutImage(final Activity activity, final String path, final CutListener listener) {

        new Thread() {

            @Override
            public void run() {
                Bitmap bitmap = null;
                int width = 0;
                int height = 0;
                try {
                    bitmap = PicassoEx.with(activity).load(path).get();
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    // The square side becomes the shorter of the two dimensions, e.g. 400x300
                    // gives 300x300.
                    if (width > height) {
                        width = height;
                    } else {
                        height = width;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) { 
                        listener.OnEror(e);
                    }
                    return;
                }
                // The first crop is anchored at the top-left corner; the reloads in the loop below
                // use centerCrop instead.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

                // 逐次减半尺寸，直到位图不超过 32768 字节
                while ((bitmap.getRowBytes() * bitmap.getHeight()) > 32768) {
                    width = width / 2;
                    height = height / 2;
                    try {
                        // Each pass reloads from path instead of scaling the current bitmap.
                        // Worked case at 4 bytes per pixel: 300x300 is 360000 bytes, 150x150 is
                        // 90000 bytes, and 75x75 is 22500 bytes, where the loop stops.
                        bitmap = Picasso.with(activity).load(path).resize(width, height).centerCrop().get();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.OnEror(e);
                        }
                        return;
                    }
                }

                if (listener != null) {
                    listener.complete(bitmap);
                }
            }
        }.start();
    }

    /**
     * Returns a new instance on every call, so listeners set on one chain never leak into another.
     */
    public static ImageUtil get() {
        return new ImageUtil();
    }

    /**
     * -1 for both sizes means no requested width or height, so the screen width and the image's
     * own proportions decide the size.
     */
    public ImageUtil showCompressImage(final Context context, final String path, final ImageView mImageView) {
        showCompressImage(context, path, mImageView, -1, -1);
        return this;
    }

    /**
     * On a worker thread, reads the source size and rejects images over 8000 pixels on either
     * side. It fits the width to the smaller of the screen and oriScaleW and caps each side at
     * 4095 while keeping the aspect ratio. oriScaleH then limits the height, and the UI thread
     * loads the image with a centre crop. context must be an Activity because of the cast below.
     * The method returns at once.
     */
    public ImageUtil showCompressImage(final Context context, final String path, final ImageView mImageView,
                                       final int oriScaleW, final int oriScaleH) {
        new Thread() {
            // Fields rather than locals, so the UI Runnable can read values computed later in
            // run().
            private int descWidth;
            private int descHeight;

            @Override
            public void run() {
                int width = 0, height = 0;
                if (new File(path).exists()) {
                    // 验证格式
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth, outHeight and outMimeType without
                    // allocating pixels. For an undecodable file outMimeType stays null, which the
                    // map never contains, so the file is rejected with explain_invalid_img.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inJustDecodeBounds = false;
                    if (mImageFormat.containsKey(options.outMimeType)) {
                        width = options.outWidth;
                        height = options.outHeight;
                    } else {
                        String error = context.getString(R.string.explain_invalid_img);
                        if (imagePickerEvent != null) {
                            imagePickerEvent.OnEror(new MEUserFriendlyException(error));
                        }
                        return;
                    }
                } else {
                    // A path with no local file is handed to PicassoEx as is, and the whole bitmap
                    // is loaded only to learn its size.
                    try {
                        Bitmap bitmap = PicassoEx.with(context).load(path).get();
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (imagePickerEvent != null) {
                            String error = context.getString(R.string.explain_cannot_add_img);
                            imagePickerEvent.OnEror(new MEUserFriendlyException(error));
                        }
                        return;
                    }
                }
                if ((width <= 8000) && (height <= 8000)) {
                    // Example with oriScaleW and oriScaleH at -1 on a 1080-pixel screen: a
                    // 3000x2000 image has ratio 1.5, so the width becomes 1080 and the height 720.
                    float ratio = (float) width / (float) height;
                    int mScreenWidth = 0;
                    if (oriScaleW == -1) {
                        mScreenWidth = DisplayAdapter.getWidthPixels();
                    } else if (oriScaleW > DisplayAdapter.getWidthPixels()) {
                        mScreenWidth = DisplayAdapter.getWidthPixels();
                    } else {
                        mScreenWidth = oriScaleW;
                    }
                    if (mScreenWidth > 4095) {
                        mScreenWidth = 4095;
                    }
                    if (width > mScreenWidth) {
                        width = mScreenWidth;
                    }
                    // The height is derived from the ratio and capped, and then the width is
                    // recomputed so a capped height keeps proportions. Example: 1000x8000 on a
                    // 1080 screen gives height 8000, capped to 4095, then width
                    // (int)(4095*0.125)=511.
                    height = (int) ((float) width / ratio);
                    if (height > 4095) {
                        height = 4095;
                    }
                    width = (int) ((float) height * ratio);
                    descWidth = width;
                    // oriScaleH only lowers the height. -1 or a larger value keeps the computed
                    // height, while 400 against a computed 720 gives 400. A negative value other
                    // than -1 ends up as 0.
                    int desc_h = (oriScaleH > height) || (oriScaleH == -1) ? height : oriScaleH;
                    descHeight = desc_h > 0 ? desc_h : 0;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (imagePickerEvent != null) {
                                imagePickerEvent.OnSelected();
                            }
                            if (imageInfoFetchEvent != null) {
                                imageInfoFetchEvent.OnFetchSize(descWidth, descHeight);
                            }
                            // Existence is checked again so local files load through File and any
                            // other path loads as a string; both use the same resize, crop and
                            // placeholder.
                            if (new File(path).exists()) {
                                PicassoEx.with(context).load(new File(path)).resize(descWidth, descHeight).centerCrop()
                                         .unfit().placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9)
                                         .into(mImageView);
                            } else {
                                PicassoEx.with(context).load(path).resize(descWidth, descHeight).centerCrop().unfit()
                                         .placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9).into(mImageView);
                            }
                        }
                    });
                } else {
                    String error = context.getString(R.string.explain_more_than_pic_size);
                    if (imagePickerEvent != null) {
                        imagePickerEvent.OnEror(new MEUserFriendlyException(error));
                    }
                }
            }
        }.start();
        // The work above is still running at this point; results arrive only through the
        // listeners.
        return this;
    }


    /**
     * 设置图片选择事件监听器
     * @param listener
     */
    public ImageUtil setOnImagePickerEventListener(ImagePicker listener) {
        // The field is read later by the worker thread of showCompressImage, so set it before that
        // call.
        imagePickerEvent = listener;
        return this;
    }
    /**
     * 设置图片信息获取事件监听器
     * @param listener
     */
    public ImageUtil setOnImageInfoFetchEventListener(OnImageInfoFetch listener) {
        imageInfoFetchEvent = listener;
        return this;
    }

    /**
     * On a new thread, a GIF (by the type FileTypeUtil returns) or an image under 1500 pixels wide
     * is passed to upLoad unchanged. Anything wider is resized to 1500 pixels wide, re-encoded at
     * quality 100 and saved under the app files directory, and upLoad gets the new path. Failures
     * are only printed and upLoad is then never called. uploadListener must not be null.
     */
    public static void checkImageFileAndUpload(final String path, final Context context,
                                               final UploadListener uploadListener) {
        new Thread() {
            @Override
            public void run() {
                int w = 0, h = 0;
                final BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = true;// 只读出长宽
                BitmapFactory.decodeFile(path, newOpts);
                newOpts.inJustDecodeBounds = false;
                String filePostfix = FileTypeUtil.getFileByFile(new File(path));
                w = newOpts.outWidth;
                h = newOpts.outHeight;
                // An undecodable file reports outWidth -1 and so goes through unchanged; a width
                // of exactly 1500 is still re-encoded at the same size.
                if (filePostfix.equals("gif") || (w < 1500)) {
                    uploadListener.upLoad(path);
                    return;
                }
                String mDirPath = AppConfig.getCurrentRoot() + "/" + "Android/data/" + context.getPackageName()
                        + "/files" + "/";
                int target_width = w > 1500 ? 1500 : w;
                // Multiplying before dividing keeps integer precision, e.g. 2000*1500/3000 = 1000
                // for a 3000x2000 source.
                int target_height = h * target_width / w;
                Bitmap bitmap1 = null;
                try {
                    bitmap1 = PicassoEx.with(context).load(new File(path)).resize(target_width, target_height).get();
                    if (bitmap1 != null) {
                        // JPEG is used when the MIME type is not in the map; a GIF never gets here
                        // because it returned early.
                        Bitmap.CompressFormat formatType = Bitmap.CompressFormat.JPEG;
                        if (mImageFormat.containsKey(newOpts.outMimeType)) {
                            formatType = (CompressFormat) mImageFormat.get(newOpts.outMimeType);
                        }
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap1.compress(formatType, 100, out);
                        if (!new File(mDirPath).exists()) {
                            new File(mDirPath).mkdirs();
                        }
                        // Names have one-second resolution, so two images with the same extension
                        // saved in the same second share a path, and FileOutputStream replaces the
                        // earlier bytes.
                        String result_path = mDirPath + getPhotoFileName() + "." + filePostfix;
                        File file =  new File(result_path);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FileOutputStream outfile = null;
                        try {
                            outfile = new FileOutputStream(file);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                            // Returning here skips upLoad, so the caller receives no callback at
                            // all.
                            return;
                        }
                        try {
                            outfile.write(out.toByteArray());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                outfile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try { 
                            out.flush();  
                            out.close(); 
                        } catch (IOException e) { 
                            e.printStackTrace();
                        }
                        bitmap1.recycle();
                        uploadListener.upLoad(result_path);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The same downscale-and-save pipeline as checkImageFileAndUpload, wrapped as an Observable.
     * The work runs when it is subscribed, on whatever thread the subscriber arranges. It emits
     * one path, the original or the new file, and completes, or it signals onError with an
     * MEUserFriendlyException. A null bean or data, or a missing file, fails before any decoding.
     */
    public static Observable<String> fetchPath4Upload(final PriMsgBean priMsgBean, final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (null == priMsgBean || null == priMsgBean.data) {
                    subscriber.onError(new MEUserFriendlyException("NPE!"));
                    return;
                }
                String pendingPath = priMsgBean.data.file_ori;
                if (!new File(pendingPath).exists()) {
                    subscriber.onError(new MEUserFriendlyException("file not exists."));
                    return;
                }

                int w = 0, h = 0;
                final BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = true;// 只读出长宽
                BitmapFactory.decodeFile(pendingPath, newOpts);
                newOpts.inJustDecodeBounds = false;
                String filePostfix = FileTypeUtil.getFileByFile(new File(pendingPath));
                w = newOpts.outWidth;
                h = newOpts.outHeight;
                // GIFs and images under 1500 pixels wide are emitted unchanged, the same rule as
                // the listener version.
                if (filePostfix.equals("gif") || (w < 1500)) {
                    subscriber.onNext(pendingPath);
                    subscriber.onCompleted();
                    return;
                }
                String mDirPath = AppConfig.getCurrentRoot() + "/" + "Android/data/" + context.getPackageName()
                        + "/files" + "/";
                int target_width = w > 1500 ? 1500 : w;
                int target_height = h * target_width / w;
                Bitmap bitmap1 = null;
                try {
                    bitmap1 = PicassoEx.with(context).load(new File(pendingPath)).resize(target_width, target_height)
                                       .get();
                    if (bitmap1 != null) {
                        Bitmap.CompressFormat formatType = Bitmap.CompressFormat.JPEG;
                        if (mImageFormat.containsKey(newOpts.outMimeType)) {
                            formatType = (CompressFormat) mImageFormat.get(newOpts.outMimeType);
                        }
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap1.compress(formatType, 100, out);
                        if (!new File(mDirPath).exists()) {
                            new File(mDirPath).mkdirs();
                        }
                        String resultPath = mDirPath + getPhotoFileName() + "." + filePostfix;
                        File file =  new File(resultPath);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                subscriber.onError(new MEUserFriendlyException("create file fatal!"));
                                return;
                            }
                        }
                        FileOutputStream outfile = null;
                        try {
                            outfile = new FileOutputStream(file);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                            subscriber.onError(new MEUserFriendlyException(e1.getMessage()));
                            return;
                        }
                        // The finally block still closes the stream when the catch returns after
                        // onError.
                        try {
                            outfile.write(out.toByteArray());
                        } catch (IOException e) {
                            e.printStackTrace();
                            subscriber.onError(new MEUserFriendlyException("write file fatal!"));
                            return;
                        } finally {
                            try {
                                outfile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try { 
                            out.flush();  
                            out.close(); 
                        } catch (IOException e) { 
                            e.printStackTrace();
                            subscriber.onError(new MEUserFriendlyException("flush file fatal!"));
                            return;
                        }
                        // The bitmap is recycled only after its bytes are written, so nothing
                        // reads it afterwards.
                        bitmap1.recycle();
                        subscriber.onNext(resultPath);
                        subscriber.onCompleted();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    subscriber.onError(new MEUserFriendlyException(e1.getMessage()));
                }
            }
        });
    }

    /**
     * Gives IMG_ followed by date and time to the second, in the device's default time zone; the
     * quotes keep IMG literal.
     */
    private static String getPhotoFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public interface UploadListener {
        public void upLoad(String path);
    }

    /**
     * Both methods are called on the cutImage worker thread, not the UI thread.
     */
    public interface CutListener {
        public void complete(Bitmap path);

        public void OnEror(Exception e);
    }

    /**
     * Snapshots a view through its drawing cache. It turns caching on and clears the cache
     * background colour, building the cache again if an older one used a colour. It takes a Bitmap
     * from the cache before destroying it, and restores the original caching flag and colour on
     * both the success and null paths. It returns null when no cache could be built.
     */
    public Bitmap getViewBitmap(View v) {
        // Drops focus and pressed state so the snapshot shows the view without those highlights.
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background colour would carry that colour, so it is
        // discarded to force a rebuild with transparency.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // The result is taken before destroyDrawingCache runs, so it is ready before the view's
        // own cache is released.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }
}
