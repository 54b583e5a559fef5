/*
 * Shows courseware pages as cards, one per CoursewareContent in the list given to the constructor.
 * Each bind sizes the card to the screen, then loads a picture, a video poster or an audio page's
 * picture through Fresco. A local copy under the live data directory is used when the courseware's
 * LiveDownloader reports a finished download and the file exists. Any plain text is shown too, and
 * image taps go to the OnClickListener set on the adapter, along with the bound position.
 */
package com.telrotro.jinghan.ui.study4learn.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerViewEx;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.live.CoursewareContent;
import com.telrotro.jinghan.ui.live.utils.LiveDownloader;

import java.io.File;
import java.util.List;

public class PaperCardsAdapter extends RecyclerViewEx.Adapter<PaperCardsAdapter.PaperViewHolder> {

    /**
     * Held by reference, not copied; getItemCount treats null as empty.
     */
    private List<CoursewareContent> mCoursewarecontent;
    private Context context;
    private long mCoursewareId;

    public PaperCardsAdapter(Context context, List<CoursewareContent> coursewarecontent, long coursewareId) {
        this.context = context;
        this.mCoursewarecontent = coursewarecontent;
        this.mCoursewareId = coursewareId;
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.paper, viewGroup, false);
        return new PaperViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final PaperViewHolder holder, final int position) {
        // Both views start hidden because holders are recycled; each content type below makes its
        // own view visible again.
        holder.mText.setVisibility(View.GONE);
        holder.mImage.setVisibility(View.GONE);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int w = width;
        // Card height is 3/4 of the screen width, capped at the screen height. E.g. 1080x1920
        // gives a 1080x810 card and image. 1920x1080 gives an h of 1440, capped to 1080, so the
        // card is 1920x1080 and the centered image is 1440x1080, keeping a 4:3 frame.
        int h = w * 3 / 4;
        if (h > height){
            h = height;
            int i = (int) (h / 3f * 4);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width,h);
            holder.rootView.setLayoutParams(params);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(i,h);
            params1.gravity = Gravity.CENTER;
            holder.mImage.setLayoutParams(params1);
        }else{
            int i = (int) (w / 4f * 3);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width,h);
            holder.rootView.setLayoutParams(params);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(w,i);
            params1.gravity = Gravity.CENTER;
            holder.mImage.setLayoutParams(params1);
        }
        // Clears any picture left from the holder's previous page before a new source, if any, is
        // set below.
        holder.mImage.setImageURI(Uri.EMPTY);


        CoursewareContent coursewareContent = mCoursewarecontent.get(position);
        // The downloaded flag covers the whole courseware; each file is still checked for
        // existence before its local copy is used.
        LiveDownloader liveDownloader = LiveDownloader.get(mCoursewareId);
        boolean hasDownloaded = false;//是否缓存
        if (liveDownloader != null && liveDownloader.hasDownloaded()) {
            hasDownloaded = true;
        }

        if (coursewareContent.pic != null) {

            holder.mImage.setVisibility(View.VISIBLE);
            // The local path is the live data directory, then the courseware id, then the file
            // name taken from the URL.
            String localFile = AppConfig.getLiveDataDir() + mCoursewareId + "/" +
                    FileUtil.extractFileNameFromURI(coursewareContent.pic.url);

            Uri uri;
            if (hasDownloaded && new File(localFile).exists()) {
                uri = Uri.fromFile(new File(localFile));
            } else {
                uri = Uri.parse(coursewareContent.pic.url);
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();

            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            holder.mImage.setController(draweeController);
        }

        // A video page shows its poster at full card width and height instead of in the centered
        // frame; if a picture was also set above, this controller replaces it.
        if (coursewareContent.video != null) {

            holder.mImage.setVisibility(View.VISIBLE);
            holder.mImage.setLayoutParams(new FrameLayout.LayoutParams(width,h));
            String localFile = AppConfig.getLiveDataDir() + mCoursewareId + "/" +
                    FileUtil.extractFileNameFromURI(coursewareContent.video.poster);

            Uri uri;
            if (hasDownloaded && new File(localFile).exists()) {
                uri = Uri.fromFile(new File(localFile));
            } else {
                uri = Uri.parse(coursewareContent.video.poster);
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();

            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            holder.mImage.setController(draweeController);
        }

        // An audio page shows its picture when it has one; with no picture, the image view is
        // visible but nothing new is loaded into it.
        if (coursewareContent.audio != null) {

            holder.mImage.setVisibility(View.VISIBLE);
            if (coursewareContent.pic != null) {

                holder.mImage.setVisibility(View.VISIBLE);
                String localFile = AppConfig.getLiveDataDir() + mCoursewareId + "/" +
                        FileUtil.extractFileNameFromURI(coursewareContent.pic.url);

                Uri uri;
                if (hasDownloaded && new File(localFile).exists()) {
                    uri = Uri.fromFile(new File(localFile));
                } else {
                    uri = Uri.parse(coursewareContent.pic.url);
                }

                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .build();

                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                holder.mImage.setController(draweeController);
            }
        }

        if (coursewareContent.plan_text != null) {

            holder.mText.setVisibility(View.VISIBLE);
            holder.mText.setText(coursewareContent.plan_text.content);
        }

        // The position is captured at bind time. The listener receives the adapter, the card's
        // root view and that position, and taps are ignored while no listener is set.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(PaperCardsAdapter.this, holder.rootView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCoursewarecontent != null ? mCoursewarecontent.size() : 0;
    }

    public class PaperViewHolder extends RecyclerViewEx.ViewHolder {

        @InjectView(R.id.text)
        TextView mText;
        @InjectView(R.id.image)
        SimpleDraweeView mImage;
        /**
         * The inflated card view; onBindViewHolder resizes it and the click listener receives it.
         */
        View rootView;

        public PaperViewHolder(final View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.inject(this, itemView);
        }
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback for taps on a card's image.
     */
    public static interface OnClickListener {
        public void onClick(PaperCardsAdapter paperCardsAdapter, View view, int pos);
    }

}
