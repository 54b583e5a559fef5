/*
 * A card that shows one explanation image, choosing between a fixed-size drawee view and a
 * long-image view by the computed display height. setData sizes the card to the screen width less
 * 30dp and prefers the thumbnail over the origin for display. It also wires taps to the
 * PhotoPageListener and long presses to a save dialog. GIF playback is driven by the caller
 * through startGif and stopGif, which build a Fresco controller on the origin file once and
 * afterwards only start or stop its animation. A drawable passes Fresco's load progress to the
 * DonutProgress ring, and saving downloads the origin file to external storage and asks the media
 * scanner to index it.
 */
package com.telrotro.jinghan.ui.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.util.FileUtil;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;

import me.iwf.photopicker.largeimage.LongImageView2;

public class GifCard extends RelativeLayout implements View.OnLongClickListener {

    @InjectView(R.id.explainPic)
    SimpleDraweeView mExplainPic;
    @InjectView(R.id.gif_flag)
    ImageView mGifFlag;
    @InjectView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @InjectView(R.id.normal_wrapper)
    RelativeLayout mNormalWrapper;
    @InjectView(R.id.long_image)
    LongImageView2 mLongImage;

    private Context mContext;
    /**
     * Origin image path; it decides the GIF badge and is the file startGif animates.
     */
    private String fileOri;
    /**
     * File actually displayed: the thumbnail when present, else the origin.
     */
    private String fileM;
    /**
     * Built on the first startGif and reused afterwards.
     */
    private ImageRequest request;
    private DraweeController controller;
    /**
     * Set by startGif even for non-GIF images; stopGif does nothing unless it is true.
     */
    public boolean isPlay;

    private PhotoPageListener photoPageListener;

    public interface PhotoPageListener {
        void showPhotoPage();
    }

    private View mRootView;

    public GifCard(Context context) {
        super(context);
        init(context);
    }

    public GifCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setPhotoPageListener(PhotoPageListener photoPageListener) {
        this.photoPageListener = photoPageListener;
    }

    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.explain_type_pic, this, true);
        ButterKnife.inject(this, mRootView);
    }

    private ExplanationShowAttach.ContentInfo mInfo;

    public void setData(ExplanationShowAttach.ContentInfo info) {
        mInfo = info;
        ExplanationShowAttach.ImageDetail origin = info.value.origin;
        ExplanationShowAttach.ImageDetail thumbnail = info.value.thumbnail;

        // The width is the screen width minus 30dp, and the height keeps the aspect ratio in
        // integer math: a 1000x2000 image at width 1050 gives 2000*1050/1000 = 2100.
        int imageTmpMaxWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30);
        int imageTmpMaxHeight = 0;

        if (origin != null && !TextUtils.isEmpty(origin.file)) {
            fileOri = info.value.origin.file;
            fileM = info.value.origin.file;
            imageTmpMaxHeight = info.value.origin.h * imageTmpMaxWidth / info.value.origin.w;
        }

        // A present thumbnail overrides both the displayed file and the height; with neither image
        // the height stays 0.
        if (thumbnail != null && !TextUtils.isEmpty(thumbnail.file)) {
            fileM = info.value.thumbnail.file;
            imageTmpMaxHeight = info.value.thumbnail.h * imageTmpMaxWidth / info.value.thumbnail.w;
        }

        RelativeLayout.LayoutParams imageTmpLayoutParams = new RelativeLayout.LayoutParams(imageTmpMaxWidth, imageTmpMaxHeight);
        mExplainPic.setLayoutParams(imageTmpLayoutParams);

        // The root gets the same size plus a 20dp bottom margin, as LinearLayout params, which
        // match a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageTmpMaxWidth, imageTmpMaxHeight);
        layoutParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        mRootView.setLayoutParams(layoutParams);

        // Heights below 4095 use the normal drawee view; taller images switch to the long-image
        // view, which never gets the GIF badge.
        if (imageTmpMaxHeight < 4095) {
            mNormalWrapper.setVisibility(View.VISIBLE);
            mLongImage.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(fileM))
                mExplainPic.setImageURI(Uri.parse(fileM));

            showExplainImage();
        } else {
            mNormalWrapper.setVisibility(View.GONE);
            mLongImage.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(fileM))
                mLongImage.setImage(fileM);
        }


        // Both views get the same listeners, since only one of them is visible.
        mExplainPic.setOnLongClickListener(this);
        mLongImage.setOnLongClickListener(this);
        mExplainPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoPageListener != null) {
                    photoPageListener.showPhotoPage();
                }
            }
        });
        mLongImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoPageListener != null) {
                    photoPageListener.showPhotoPage();
                }
            }
        });
    }

    private void showExplainImage() {
        // The check is case-insensitive on the origin path, so 'a.GIF' shows the badge; the
        // thumbnail's extension is not consulted.
        if (!TextUtils.isEmpty(fileOri) && fileOri.toLowerCase().endsWith(".gif")) {
            mGifFlag.setVisibility(View.VISIBLE);
        } else {
            mGifFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Any item picked in the dialog starts the save, since which item was tapped is not checked.
     */
    private void downloadImage(final ExplanationShowAttach.ImageDetail origin) {

        if (origin == null)
            return;

        new AlertDialog.Builder(mContext)
                .setItems(R.array.save_expl_img, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only one directory level is created; if that fails, a toast is shown and
                        // nothing is saved.
                        File appDir = new File(Environment.getExternalStorageDirectory(), "Mofunshow");
                        if (!appDir.exists()) {
                            if (!appDir.mkdir()) {
                                ToastUtils.show(getResources().getString(R.string.save_img_failed), Toast.LENGTH_SHORT);
                                return;
                            }
                        }

                        if (TextUtils.isEmpty(origin.file)) {
                            ToastUtils.show(getResources().getString(R.string.save_img_failed), Toast.LENGTH_SHORT);
                            return;
                        }

                        // The name is the part after the last '/', so 'a/b/c.gif' gives 'c.gif',
                        // and a path with no '/' is used whole.
                        final String fileName = origin.file.substring(origin.file.lastIndexOf("/") + 1);

                        FileUtil fileUtil = new FileUtil();
                        fileUtil.download(origin.file, appDir + "/" + fileName);
                        fileUtil.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
                            @Override
                            public void OnStart() {
                                ToastUtils.show(mContext.getString(R.string.start_save), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void OnProgress(int progress, int total) {

                            }

                            @Override
                            public void OnComplete() {
                                ToastUtils.show(mContext.getString(R.string.save_complete), Toast.LENGTH_SHORT);

                                // Asking the media scanner to scan the saved file adds it to the
                                // system media index.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(appDir + "/" + fileName));
                                intent.setData(uri);
                                mContext.sendBroadcast(intent);
                            }

                            @Override
                            public void OnError(MEException.MEUserFriendlyException mEException) {
                                ToastUtils.show(mContext.getString(R.string.save_img_failed), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * For a GIF origin, the first call installs a hierarchy whose progress drawable drives
     * mDonutProgress and a controller that plays the animation once loaded. Later calls reuse the
     * view's current controller and restart its animation. Non-GIF origins only set isPlay.
     */
    public void startGif() {
        isPlay = true;
        if (!TextUtils.isEmpty(fileOri) && fileOri.toLowerCase().endsWith(".gif")) {
            if (request == null) {
                request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fileOri)).build();
            }
            if (controller == null) {
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                final CustomProgressBar progressBar = new CustomProgressBar(mDonutProgress);
                builder.setProgressBarImage(progressBar);
                GenericDraweeHierarchy hierarchy = builder.build();
                mExplainPic.setHierarchy(hierarchy);

                controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                mExplainPic.setController(controller);
            } else {
                // When the controller or its animatable is null, nothing is started.
                controller = mExplainPic.getController();
                if (controller != null && controller.getAnimatable() != null)
                    controller.getAnimatable().start();
            }
        }
    }

    /**
     * Stops only after a startGif call, reading the animation from the view's controller rather
     * than the field.
     */
    public void stopGif() {
        if (isPlay) {
            isPlay = false;
            if (!TextUtils.isEmpty(fileOri) && fileOri.toLowerCase().endsWith(".gif")) {
                DraweeController controller = mExplainPic.getController();
                if (controller != null && controller.getAnimatable() != null)
                    controller.getAnimatable().stop();
            }
        }
    }

    /**
     * Drawable used only as Fresco's progress bar image: it draws nothing and turns each level
     * change into a percentage on the ring.
     */
    private class CustomProgressBar extends Drawable {
        private DonutProgress donutProgress;

        public CustomProgressBar(DonutProgress donutProgress) {
            this.donutProgress = donutProgress;
            this.donutProgress.setMax(100);
            this.donutProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        protected boolean onLevelChange(int i) {
            // Drawable levels run 0 to 10000, so dividing by 100 gives a percentage: level 2550
            // shows 25. At 10000 the ring is hidden.
            donutProgress.setProgress(i / 100);
            if (i >= 10000)
                donutProgress.setVisibility(View.GONE);
            return true;
        }

        @Override
        public void setAlpha(int i) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

    /**
     * A long press on either image opens the save dialog for the origin image, using the info
     * stored by setData.
     */
    @Override
    public boolean onLongClick(View v) {
        downloadImage(mInfo.value.origin);
        // Returning true consumes the long press.
        return true;
    }
}
