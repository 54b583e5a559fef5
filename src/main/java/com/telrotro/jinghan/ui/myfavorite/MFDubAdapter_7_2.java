/*
 * Drives a RecyclerView list of favorited dub-show posts, each row showing the author, counts, a
 * thumbnail with a play button, and a delete control. onCreateViewHolder inflates a row and
 * DubShowViewHolder binds its views. onBindViewHolder fills the row from a MyFavorite and wires
 * clicks that open the post, play its video inline, or remove the favorite through
 * MyFavoritiesApi. One shared MEItemMediaPlayer serves every row: mSelectedItem and
 * mSelectedFavorite track the playing row, and the player calls back into playComplete and loop,
 * which lead to stopVideo and the play button. Callers must set the EventListener before any play
 * click, and may set a RecordPositionEvent to learn which row was opened.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.DubbingShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers itself as the player's event listener in the constructor, so player events arrive in
 * the overridden callbacks below.
 */
public class MFDubAdapter_7_2 extends RecyclerView.Adapter<MFDubAdapter_7_2.DubShowViewHolder> implements MEItemMediaPlayer.EventListener {
    /**
     * The constructor stores the caller's list itself, so this list is shared with the caller. A
     * successful delete removes items from it in place.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    private Context mContext;
    private MEItemMediaPlayer player;
    /**
     * Holds the row currently hosting the player and the favorite it was bound to when play was
     * pressed. Comparing both lets onBindViewHolder tell when a recycled holder now shows a
     * different item.
     */
    private DubShowViewHolder mSelectedItem;
    private MyFavorite mSelectedFavorite;
    /**
     * When true, every bound row's content is shifted left. setDeleteState only changes the flag,
     * so rows keep their old offset until they are rebound.
     */
    public boolean isDeleteState;
    private boolean isLastPage = false;
    public interface EventListener {
        void setOnClickItem(int position);
    }
    RecordPositionEvent event;
    /**
     * Maps a bound position to its holder through a weak reference, so the map does not keep a
     * recycled holder alive. Entries here are overwritten but never removed.
     */
    private HashMap<Long, WeakReference<DubShowViewHolder>> sectionWeakViewMap = new HashMap<>();
    ActionBarBaseActivity mActivity;
    /**
     * Because this is static, the last computed thumbnail height is shared by every adapter
     * instance.
     */
    static int height;
    private EventListener mEventListener;

    protected MFDubAdapter_7_2(ActionBarBaseActivity activity, List<MyFavorite> list, boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
        mContext = activity;
        mActivity = activity;
        this.myFavorites = list;
        // The player is created once per adapter and reused for every row. The container it plays
        // in is chosen when play is pressed.
        player = new MEItemMediaPlayer(activity);
        player.setEventListener(this);
        setHasStableIds(true);
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setDeleteState(boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
    }

    public HashMap<Long, WeakReference<DubShowViewHolder>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }


    @Override
    public long getItemId(int position) {
        // Each id equals the row's current index, so after a removal the items below take new ids.
        return position;
    }

    @Override
    public DubShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfavorities_dubshow_item, parent, false);
        return new DubShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DubShowViewHolder holder, final int position) {
        // In delete state the content row slides left by dip2px(mContext, 60) pixels. Otherwise
        // the offset is reset to 0, which recycled holders need.
        if (isDeleteState) {
            int tx = DisplayAdapter.dip2px(mContext, 60);
            holder.mContentViewShow.setTranslationX(-tx);
        } else {
            holder.mContentViewShow.setTranslationX(0);
        }
        final MyFavorite item = myFavorites.get(position);
        final MicroBlogDetail microBlogDetail = item.msg_info;
        // Clears the listeners, title and thumbnail left from the holder's previous item. A row
        // whose post data is null then shows no stale title or thumbnail and ignores taps.
        holder.mContentViewShow.setOnClickListener(null);
        holder.mDeleteBtn.setOnClickListener(null);
        holder.mItemVideoPlayBtn.setOnClickListener(null);
        holder.mMsgTitle.setText("");
        holder.mItemMfsVideoMask.setImageDrawable(null);
        // A recycled holder that was playing another favorite loses its video: stopVideo releases
        // the player and restores the mask, then the selection is dropped.
        if (mSelectedItem == holder && mSelectedFavorite != item) {
            stopVideo();
            mSelectedItem = null;
        }
        // Only the row still playing its own favorite keeps its mask and play button hidden.
        if (mSelectedItem != holder) {
            holder.mItemMfsVideoMask.setVisibility(View.VISIBLE);
            holder.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
        }
        if (microBlogDetail != null) {
            // Records the tapped position, then opens the post by msg_id and expects a result
            // tagged MFDubFragment.REFRESH_CODE.
            holder.mContentViewShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.recordPosition(position);
                    }
                    Intent intent = new Intent(mContext, DubbingShowActivity.class);
                    intent.putExtra("msg_id", microBlogDetail.msg_id);
                    mActivity.startActivityForResult(intent, MFDubFragment.REFRESH_CODE);
                }
            });
            UserInfo userInfo = microBlogDetail.user_info;
            if (userInfo != null) {
                // Requests the photo entry for the 130x130 size through GsonHelper and loads it
                // into the round avatar.
                String userPhotoUrl = GsonHelper.getAsString(microBlogDetail.user_info.photo,
                        "130x130");
                PicassoEx.with(mContext).load(userPhotoUrl).into(holder.mUserPhoto);
                holder.mPersonalUserName.setText(microBlogDetail.user_info.getName());
                // Only an approve value of 1 shows the teacher icon. Any other value hides it,
                // which also undoes the icon on a recycled row.
                if (userInfo.getApprove() == 1) {
                    holder.userTeacherIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.userTeacherIcon.setVisibility(View.GONE);
                }
            }
            // 点赞/评论/浏览
            holder.mPraiseCount.setText(microBlogDetail.praise + "");
            holder.mViewCount.setText(microBlogDetail.view_num + "");
            holder.mCommentCount.setText(microBlogDetail.comment_num + "");
            holder.mPersonalUserProductTime.setText(microBlogDetail.intv);
            // attachment must be non-null here. dub and section_info may be null, and then the row
            // gets no thumbnail, play action or title.
            final DubbingShowAttach dubbingShowAttach = microBlogDetail.attachment.dub;
            if (dubbingShowAttach != null) {
                Section sectionInfo = dubbingShowAttach.section_info;
                if (sectionInfo != null) {
                    // Takes the thumbnail URL stored under the 690x370 key.
                    String mfsThumbUrl = sectionInfo.thumbnail.get("690x370")
                            .getAsString();
                    // The thumbnail fills the screen width minus 30 dip at a 16:9 ratio. With a
                    // 1080-pixel screen and 90 pixels for 30 dip, imgWidth is 990 and height is
                    // 9*990/16 = 556 after integer division.
                    int imgWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext,
                            30);
                    height = 9 * imgWidth / 16;
                    // One LayoutParams object sizes both the mask and the player wrapper, so the
                    // video area matches the thumbnail.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    holder.mItemMfsVideoMask.setLayoutParams(lp);
                    holder.mMfsCompWrapper.setLayoutParams(lp);
                    PicassoEx.with(mContext).load(mfsThumbUrl).into(holder.mItemMfsVideoMask);
                    // On a play click, reveal the wrapper and restore the previous row's mask and
                    // button. Then make this row the selection before handing its container to the
                    // player.
                    holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.mMfsCompWrapper.setVisibility(View.VISIBLE);
                            if (mSelectedItem != null) {
                                mSelectedItem.mItemMfsVideoMask.setVisibility(View
                                        .VISIBLE);
                                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                            }
                            mSelectedItem = holder;
                            mSelectedFavorite = item;
                            // Starts the dub video inside this row's mMfsMpComponent, passing the
                            // section name, position and the fav_dubshow tag. stopVideo later
                            // removes the player's view from this same container.
                            player.playOn(mSelectedItem.mMfsMpComponent, dubbingShowAttach.video
                                    .file, dubbingShowAttach.section_info.name, 0L, null, position, 0, "fav_dubshow");
                            holder.mItemMfsVideoMask.setVisibility(View.GONE);
                            holder.mItemVideoPlayBtn.setVisibility(View.GONE);
                            // The listener is called without a null check, so setEventListener
                            // must be called before any play click.
                            getEventListener().setOnClickItem(position);
                        }
                    });
                    holder.mMsgTitle.setText(sectionInfo.name);
                }
            }

            // Empty or null content hides the text view instead of leaving a blank gap.
            if (!TextUtils.isEmpty(microBlogDetail.content)) {
                holder.mPersonalUserContent.setText(microBlogDetail.content);
                holder.mPersonalUserContent.setVisibility(View.VISIBLE);
            } else {
                holder.mPersonalUserContent.setVisibility(View.GONE);
            }
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the favorite on the server for the signed-in user and handles the
                    // reply on the main thread, where the list and views may be changed.
                    final UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
                    MyFavoritiesApi.removeFavMsg(userAuthInfo.getId(), item.msg_id).observeOn
                            (AndroidSchedulers
                                    .mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ExceptionUtil.handleException(mContext, e);
                                }

                                @Override
                                public void onNext(HashMap result) {
                                    // Only a map whose result entry equals ok changes the list.
                                    // Any other reply leaves the row in place.
                                    if (result != null && "ok".equals(result.get("result"))) {
                                        // Stops playback first when the deleted row is the one
                                        // playing, so the player's view is not left in a removed
                                        // row.
                                        if (mSelectedItem == holder && player
                                                .getMfsDetailMediaController()
                                                .isVideoPlaying()) {
                                            stopVideo();
                                        }
                                        // Removes by object rather than by position, so a stale
                                        // captured position cannot remove the wrong item.
                                        // notifyDataSetChanged then rebinds every row.
                                        myFavorites.remove(item);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
            // Stored only for rows with post data, keyed by position, and readable through
            // getSectionWeakViewMap.
            sectionWeakViewMap.put((long) position, new WeakReference<>(holder));
            holder.mInnerDubshowInsert.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return myFavorites.size();
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean toFullScreen) {

    }

    @Override
    public void playComplete() {
        // When a video ends, the player is released and the thumbnail and play button come back.
        stopVideo();
    }

    @Override
    public void loop() {
        if (mSelectedItem != null) {
            // Looping replays by re-running the selected row's play click, which calls playOn
            // again for the same video.
            mSelectedItem.mItemVideoPlayBtn.performClick();
        }
    }

    @Override
    public void favIcon(boolean isFavored) {

    }

    @Override
    public void repeatSwitc(boolean isRepeat) {

    }


    /**
     * Holds the row's views. The constructor fills all of them through the ViewInjector class.
     */
    static class DubShowViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @InjectView(R.id.user_photo)
        CircleImageView mUserPhoto;
        @InjectView(R.id.personal_user_name)
        TextView mPersonalUserName;
        @InjectView(R.id.personal_user_product_time)
        TextView mPersonalUserProductTime;
        @InjectView(R.id.user_name_wrapper)
        LinearLayout mUserNameWrapper;
        @InjectView(R.id.msg_title)
        TextView mMsgTitle;
        @InjectView(R.id.expl_state)
        ImageView mExplState;
        @InjectView(R.id.personal_msg_publish_time_others)
        TextView mPersonalMsgPublishTimeOthers;
        @InjectView(R.id.personal_user_more)
        ImageView mPersonalUserMore;
        @InjectView(R.id.mfs_mp_component)
        RelativeLayout mMfsMpComponent;
        @InjectView(R.id.item_mfs_video_mask)
        ImageView mItemMfsVideoMask;
        @InjectView(R.id.item_video_play_btn)
        ImageButton mItemVideoPlayBtn;
        @InjectView(R.id.mfs_comp_wrapper)
        RelativeLayout mMfsCompWrapper;
        @InjectView(R.id.personal_user_content)
        TextView mPersonalUserContent;
        @InjectView(R.id.comment)
        ImageView mComment;
        @InjectView(R.id.comment_count)
        TextView mCommentCount;
        @InjectView(R.id.view)
        ImageView mView;
        @InjectView(R.id.view_count)
        TextView mViewCount;
        @InjectView(R.id.praise)
        ImageView mPraise;
        @InjectView(R.id.praise_count)
        TextView mPraiseCount;
        @InjectView(R.id.content_view_show)
        LinearLayout mContentViewShow;
        @InjectView(R.id.inner_dubshow_insert)
        TextView mInnerDubshowInsert;
        @InjectView(R.id.user_teacher_icon)
        ImageView userTeacherIcon;
        @InjectView(R.id.hidden_tag)
        TextView hiddenTag;

        public DubShowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    public void setEvent(RecordPositionEvent event) {
        this.event = event;
    }

    /**
     * Releases the video and returns the selected row to its thumbnail state by removing the
     * player's root view from its container. It leaves mSelectedItem set; onBindViewHolder clears
     * that itself after calling here.
     */
    public void stopVideo() {
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if (mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }
        }
    }
}
