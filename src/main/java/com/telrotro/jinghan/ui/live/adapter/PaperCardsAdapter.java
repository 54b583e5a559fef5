/*
 * Supplies a RecyclerView with one card per courseware page, showing the page's image, its text,
 * or both. Binding sizes each card to a 4:3 area that fits the screen. It then loads the page
 * picture or video poster through Fresco. A local file under the live data directory is used when
 * the courseware's downloader reports a finished download and the file exists; otherwise the
 * remote URL is used. Taps on the image go to a listener registered with setOnClickListener, along
 * with the card's root view and position.
 */
package com.telrotro.jinghan.ui.live.adapter;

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
     * Pages shown in order, one card per entry; a null list yields zero items.
     */
    private List<CoursewareContent> mCoursewarecontent;
    private Context context;
    /**
     * Used both to look up the courseware's downloader and as the subfolder name for downloaded
     * files.
     */
    private long mCoursewareId;

    public PaperCardsAdapter(Context context, List<CoursewareContent> coursewareContents, long coursewardId) {
        this.context = context;
        this.mCoursewarecontent = coursewareContents;
        this.mCoursewareId = coursewardId;
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.paper, viewGroup, false);
        return new PaperViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final PaperViewHolder holder, final int position) {

        // Holders are recycled, so both views are hidden first and later branches show only what
        // the current page has.
        holder.mText.setVisibility(View.GONE);
        holder.mImage.setVisibility(View.GONE);


        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        //根据屏幕比例计算图片尺寸
        int rootHeight = screenWidth * 3 / 4;
        int rootWidth = screenWidth;
        int imageW;
        int imageH;

        FrameLayout.LayoutParams imageLayoutParams;
        // For a 1080x1920 portrait screen, rootHeight is 810, so the image is 1080x810. For
        // 1920x1080 landscape, rootHeight is 1440, which exceeds 1080, so it is capped at 1080 and
        // the image becomes 1440x1080.
        if (rootHeight > screenHeight) {
            rootHeight = screenHeight;
            imageW = (int) (screenHeight / 3f * 4);
            imageH = screenHeight;
        } else {
            imageH = (int) (screenWidth / 4f * 3);
            imageW = screenWidth;
        }
        holder.rootView.setLayoutParams(new ViewGroup.MarginLayoutParams(rootWidth, rootHeight));

        imageLayoutParams = new FrameLayout.LayoutParams(imageW, imageH);
        imageLayoutParams.gravity = Gravity.CENTER;
        holder.mImage.setLayoutParams(imageLayoutParams);
        // Clears any picture left over from a previous binding; a text-only page leaves the image
        // empty and hidden.
        holder.mImage.setImageURI(Uri.EMPTY);

        final CoursewareContent pageAtIndex = mCoursewarecontent.get(position);
        LiveDownloader liveDownloader = LiveDownloader.get(mCoursewareId);
        // A null downloader counts as not downloaded, so every image below comes from its remote
        // URL.
        final boolean hasDownloaded = liveDownloader != null && liveDownloader.hasDownloaded();
        //设置封面
        if (pageAtIndex.pic != null) {
            holder.mImage.setVisibility(View.VISIBLE);
            // The local copy is expected at live data dir + courseware id + "/" + the file name
            // taken from the remote URL.
            String path = AppConfig.getLiveDataDir() + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(pageAtIndex.pic.url);
            Uri uri;
            // Both the download flag and the file's presence are required; if either is missing,
            // the image is loaded from the remote URL instead.
            if (hasDownloaded && new File(path).exists()) {
                uri = Uri.fromFile(new File(path));
            } else {
                uri = Uri.parse(pageAtIndex.pic.url);
            }
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true).build();
            holder.mImage.setController(controller);
        }

        // Video pages show their poster at full screen width and card height, replacing the
        // centered 4:3 params. If a page has both a pic and a video, this controller is set last
        // and its poster is the one shown.
        if (pageAtIndex.video != null) {
            holder.mImage.setVisibility(View.VISIBLE);
            holder.mImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, rootHeight));

            String path = AppConfig.getLiveDataDir() + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(pageAtIndex.video.poster);
            Uri uri;
            if (hasDownloaded && new File(path).exists()) {
                uri = Uri.fromFile(new File(path));
            } else {
                uri = Uri.parse(pageAtIndex.video.poster);
            }
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true).build();
            holder.mImage.setController(controller);
        }

        // Audio pages display the page picture as artwork, resolved local-first in the same way,
        // and only if a pic exists.
        if (pageAtIndex.audio != null) {
            holder.mImage.setVisibility(View.VISIBLE);
            if (pageAtIndex.pic != null) {
                holder.mImage.setVisibility(View.VISIBLE);

                String path = AppConfig.getLiveDataDir() + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(pageAtIndex.pic.url);
                Uri uri;
                if (hasDownloaded && new File(path).exists()) {
                    uri = Uri.fromFile(new File(path));
                } else {
                    uri = Uri.parse(pageAtIndex.pic.url);
                }
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setAutoPlayAnimations(true).build();
                holder.mImage.setController(controller);
            }
        }
        if (pageAtIndex.plan_text != null) {
            holder.mText.setVisibility(View.VISIBLE);
            holder.mText.setText(pageAtIndex.plan_text.content);
        }

        // The listener field is read at click time, so a listener set after binding is still used;
        // with none set, a tap does nothing.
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

    /**
     * Inner class so that bound cards can reach the adapter's click listener through the outer
     * instance.
     */
    public class PaperViewHolder extends RecyclerViewEx.ViewHolder {

        @InjectView(R.id.image)
        SimpleDraweeView mImage;
        @InjectView(R.id.text)
        TextView mText;
        /**
         * The whole item view; binding resizes it and the click callback receives it.
         */
        View rootView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Fills mImage and mText from the layout via ButterKnife's generated injector.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Null until setOnClickListener is called; one listener serves every card.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        /**
         * Receives the adapter, the tapped card's root view and the position captured when that
         * card was bound.
         */
        void onClick(PaperCardsAdapter adapter, View itemView, int position);
    }
}
