/*
 * Binds the 24 view fields of a PersonalWorkListAdapter.MofunShowViewHolder to the views of one
 * row, and clears them again. inject looks up each id through the ButterKnife Finder on the given
 * source, casts the view it finds to the field's declared widget type and assigns it to the
 * holder. reset sets the same fields back to null. The holder's constructor calls
 * ButterKnife.inject with its row view, and ButterKnife routes that call to inject with the row as
 * source, so the row must be inflated before the holder is built.
 */
package com.telrotro.jinghan.ui.personal.wrapper;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalWorkListAdapter$MofunShowViewHolder$$ViewInjector {
    /**
     * Every lookup is required: findRequiredView throws an exception when an id is absent from
     * source, and the quoted field description names the missing field in that message. A cast
     * fails when the layout declares a different widget class for an id. Each field is set on its
     * own, so the order of the lookups does not change the result.
     */
    public static void inject(ButterKnife.Finder finder, final PersonalWorkListAdapter.MofunShowViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
        target.mUserPhoto = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.thumbnails_wrapper, "field 'mthumbnailsWrapper'");
        target.mthumbnailsWrapper = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.personal_user_name, "field 'mPersonalUserName'");
        target.mPersonalUserName = (TextView) view;
        view = finder.findRequiredView(source, R.id.personal_user_product_time, "field 'mPersonalUserProductTime'");
        target.mPersonalUserProductTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.user_name_wrapper, "field 'mUserNameWrapper'");
        target.mUserNameWrapper = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.msg_title, "field 'mMsgTitle'");
        target.mMsgTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.expl_state, "field 'mExplState'");
        target.mExplState = (ImageView) view;
        view = finder.findRequiredView(source, R.id.personal_msg_publish_time_others, "field 'mPersonalMsgPublishTimeOthers'");
        target.mPersonalMsgPublishTimeOthers = (TextView) view;
        view = finder.findRequiredView(source, R.id.personal_user_more, "field 'mPersonalUserMore'");
        target.mPersonalUserMore = (ImageView) view;
        view = finder.findRequiredView(source, R.id.square_detail_audio, "field 'mSquareDetailAudio'");
        // The cast to AudioItem means the square_detail_audio element in the layout must be that
        // custom widget or a subclass of it.
        target.mSquareDetailAudio = (AudioItem) view;
        view = finder.findRequiredView(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'");
        target.mMfsMpComponent = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'");
        target.mItemMfsVideoMask = (ImageView) view;
        view = finder.findRequiredView(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'");
        target.mItemVideoPlayBtn = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'");
        target.mMfsCompWrapper = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.personal_user_content, "field 'mPersonalUserContent'");
        target.mPersonalUserContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.explain_attatch_images, "field 'mExplainAttatchImages'");
        // The attached-images element is cast to GridView, so it must be declared as a GridView or
        // a subclass in the row layout.
        target.mExplainAttatchImages = (GridView) view;
        view = finder.findRequiredView(source, R.id.personal_user_mine_famous, "field 'mPersonalUserMineFamous'");
        target.mPersonalUserMineFamous = (ImageView) view;
        view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
        target.mComment = (ImageView) view;
        view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
        target.mCommentCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.view, "field 'mView'");
        target.mView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
        target.mViewCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.praise, "field 'mPraise'");
        target.mPraise = (ImageView) view;
        view = finder.findRequiredView(source, R.id.praise_count, "field 'mPraiseCount'");
        target.mPraiseCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.private_dub, "field 'mPrivateDub'");
        target.mPrivateDub = (TextView) view;
    }

    /**
     * Nulls each field that inject set, so the holder stops referencing the views of its row.
     * Reading any of these fields afterwards gives null until inject runs again.
     */
    public static void reset(PersonalWorkListAdapter.MofunShowViewHolder target) {
        target.mUserPhoto = null;
        target.mthumbnailsWrapper = null;
        target.mPersonalUserName = null;
        target.mPersonalUserProductTime = null;
        target.mUserNameWrapper = null;
        target.mMsgTitle = null;
        target.mExplState = null;
        target.mPersonalMsgPublishTimeOthers = null;
        target.mPersonalUserMore = null;
        target.mSquareDetailAudio = null;
        target.mMfsMpComponent = null;
        target.mItemMfsVideoMask = null;
        target.mItemVideoPlayBtn = null;
        target.mMfsCompWrapper = null;
        target.mPersonalUserContent = null;
        target.mExplainAttatchImages = null;
        target.mPersonalUserMineFamous = null;
        target.mComment = null;
        target.mCommentCount = null;
        target.mView = null;
        target.mViewCount = null;
        target.mPraise = null;
        target.mPraiseCount = null;
        target.mPrivateDub = null;
    }
}
