/*
 * Fills a favorites card for a dubbing post with a user header, counters, a 16:9 video thumbnail
 * and optional text. init inflates the layout into the card and binds its public view fields.
 * setData reads the item's msg_info and writes each part that is present into those views. Missing
 * parts are skipped and keep what the views showed before, except the content text, which is
 * hidden when empty.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.DubbingShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.parser.GsonHelper;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class MFDubCard extends LinearLayout {
    @InjectView(R.id.user_photo)
    public CircleImageView mUserPhoto;
    @InjectView(R.id.user_teacher_icon)
    public ImageView mUserTeacherIcon;
    @InjectView(R.id.personal_user_name)
    public TextView mPersonalUserName;
    @InjectView(R.id.personal_user_product_time)
    public TextView mPersonalUserProductTime;
    @InjectView(R.id.user_name_wrapper)
    public LinearLayout mUserNameWrapper;
    @InjectView(R.id.msg_title)
    public TextView mMsgTitle;
    @InjectView(R.id.expl_state)
    public ImageView mExplState;
    @InjectView(R.id.personal_msg_publish_time_others)
    public TextView mPersonalMsgPublishTimeOthers;
    @InjectView(R.id.personal_user_more)
    public ImageView mPersonalUserMore;
    @InjectView(R.id.mfs_mp_component)
    public RelativeLayout mMfsMpComponent;
    @InjectView(R.id.item_mfs_video_mask)
    public ImageView mItemMfsVideoMask;
    @InjectView(R.id.item_video_play_btn)
    public ImageButton mItemVideoPlayBtn;
    @InjectView(R.id.mfs_comp_wrapper)
    public RelativeLayout mMfsCompWrapper;
    @InjectView(R.id.personal_user_content)
    public TextView mPersonalUserContent;
    @InjectView(R.id.hidden_tag)
    public TextView mHiddenTag;
    @InjectView(R.id.comment)
    public ImageView mComment;
    @InjectView(R.id.comment_count)
    public TextView mCommentCount;
    @InjectView(R.id.view)
    public ImageView mView;
    @InjectView(R.id.view_count)
    public TextView mViewCount;
    @InjectView(R.id.praise)
    public ImageView mPraise;
    @InjectView(R.id.praise_count)
    public TextView mPraiseCount;
    @InjectView(R.id.content_view_show)
    public LinearLayout mContentViewShow;
    private Context mContext;
    private View view;

    public MFDubCard(Context context) {
        super(context);
        init(context);
    }

    public MFDubCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Attaching to this card makes the inflated views children of the card, which is where
        // ButterKnife looks them up next.
        view = LayoutInflater.from(context).inflate(R.layout.mf_dub_card, this, true);
        ButterKnife.inject(this, view);
    }

    public void setData(MyFavorite item) {
        // item itself must be non-null. A null msg_info makes setData do nothing.
        MicroBlogDetail microBlogDetail = item.msg_info;
        if (microBlogDetail != null) {
            UserInfo user = microBlogDetail.user_info;
            if (user != null) {
                // The avatar URL is taken from the photo data under the "130x130" size key.
                String photoUrl = GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130");
                PicassoEx.with(mContext).load(photoUrl).into(mUserPhoto);
                mPersonalUserName.setText(microBlogDetail.user_info.getName());
                // Only approve equal to 1 shows the teacher badge. When user_info is null, the
                // avatar, name and badge keep their previous state.
                if (user.getApprove() == 1) {
                    mUserTeacherIcon.setVisibility(VISIBLE);
                } else {
                    mUserTeacherIcon.setVisibility(GONE);
                }
            }
            // Concatenating with an empty string turns each count into text. Passing the int to
            // setText directly would be treated as a string resource id.
            mPraiseCount.setText(microBlogDetail.praise + "");
            mViewCount.setText(microBlogDetail.view_num + "");
            mCommentCount.setText(microBlogDetail.comment_num + "");
            mPersonalUserProductTime.setText(microBlogDetail.intv);
            // attachment is dereferenced here, so it must be non-null. Only its dub part is
            // checked.
            DubbingShowAttach dubInfo = microBlogDetail.attachment.dub;
            if (dubInfo != null) {
                Section section = dubInfo.section_info;
                if (section != null) {
                    // The thumbnail map must contain a "690x370" entry, because get is
                    // dereferenced without a check.
                    final String photoUrl = section.thumbnail.get("690x370").getAsString();
                    // Height is the screen width minus 30dp, scaled to 9/16 with integer division.
                    // For example, a 1080 px screen where 30dp is 90 px gives a width of 990 and a
                    // height of 556.
                    int screenW = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30.0f);
                    int screenH = (screenW * 9)/16;
                    // One params instance is given to both the mask and the wrapper, so both take
                    // the full parent width and the same computed height.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenH);
                    mItemMfsVideoMask.setLayoutParams(lp);
                    mMfsCompWrapper.setLayoutParams(lp);
                    PicassoEx.with(mContext).load(photoUrl).into(mItemMfsVideoMask);
                    mMsgTitle.setText(section.name);
                }
            }

            // Null or empty content hides the text view, so a reused card shows no stale text.
            if(!TextUtils.isEmpty(microBlogDetail.content)){
                mPersonalUserContent.setText(microBlogDetail.content);
                mPersonalUserContent.setVisibility(VISIBLE);
            }else {
                mPersonalUserContent.setVisibility(GONE);
            }
        }
    }
}
