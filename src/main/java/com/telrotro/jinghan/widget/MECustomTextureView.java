/*
 * Wraps an inflated video layout in a FrameLayout, holding a texture video view, a cover image, a
 * controller and a play button. A URL stored with setVideoUrl is handed to the video view only
 * when play() runs, normally from the play button click. stop and pause go straight to the video
 * view.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

public class MECustomTextureView extends FrameLayout implements TextureVideoView.MediaPlayerListener {

    @InjectView(R.id.video_play_holder)
    TextureVideoView mVideoPlayHolder;

    @InjectView(R.id.mfs_video_mask)
    ImageView mMfsVideoMask;

    @InjectView(R.id.video_controller_view)
    VideoControllerView mVideoControllerView;

    @InjectView(R.id.video_play)
    ImageButton mVideoPlay;

    private Context context;
    private String mVideoUrl;

    private View mViewRoot;

    public TextureVideoView getVideoPlayHolder() {

    	return mVideoPlayHolder;
    }

    public void setVideoPlayHolder(TextureVideoView videoPlayHolder) {

    	this.mVideoPlayHolder = videoPlayHolder;
    }

    public MECustomTextureView(Context ctx) {

        super(ctx);

        context = ctx;

        // Inflated with a null parent and then added to this FrameLayout. The fields are bound from
        // this root.
        mViewRoot = LayoutInflater.from(ctx).inflate(R.layout.me_custom_textureview, null);
        addView(mViewRoot);

        // Must run before setListener below, since mVideoPlayHolder stays null until injection.
        ButterKnife.inject(this, mViewRoot);

        mVideoPlayHolder.setListener(this);
    }

    /**
     * 设置视频真实url
     */
    public void setVideoUrl(String url) {

        mVideoUrl = url;
    }

    /**
     * 设置视频封面 的url
     */
    public void setCoverImgUrl(String imgUrl) {

    	// The same 16:9 drawable shows while the cover loads and when loading fails.
    	if (mMfsVideoMask != null) {

            PicassoEx.with(context).load(imgUrl)
                    .placeholder(R.drawable.pic_16x9)
                    .error(R.drawable.pic_16x9)
                    .into(mMfsVideoMask);
        }
    }

    @OnClick(R.id.video_play)
    public void play() {

        // isEmpty is true for both null and "", so pressing play before setVideoUrl shows a short
        // toast and loads nothing.
        if (!TextUtils.isEmpty(mVideoUrl)) {

            mVideoPlayHolder.setDataSource(mVideoUrl);

        } else {

            ToastUtils.show(MEApplication.get().getString(R.string.not_set_video_path),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Delegates directly, with no null check on the bound video view.
     */
    public void stop() {

        mVideoPlayHolder.stop();
    }

    public void pause() {

        mVideoPlayHolder.pause();
    }

    /**
     * Both listener callbacks are empty, so preparation and end of playback change nothing in this
     * view.
     */
    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoEnd() {

    }
}
