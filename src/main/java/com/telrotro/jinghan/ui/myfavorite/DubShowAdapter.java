/*
 * Shows a user's favorited dub-show posts as a header row followed by one row per favorite. From
 * each row the user can play the post's video inline, open the post, remove it from favorites or,
 * in picking mode, return it to the calling screen. Item rows sit one position after their data
 * index because position 0 is the header. One MEItemMediaPlayer is shared by all rows.
 * mSelectedItem and mSelectedFavorite record which holder and which favorite it is playing on.
 * stopVideo, the bind step and the player callbacks keep that pair consistent as holders are
 * recycled.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.app.Activity;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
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
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class DubShowAdapter extends HeadFooterAdapterEdit implements MEItemMediaPlayer.EventListener{
    private List<MyFavorite> items;
    private MEItemMediaPlayer player;
    private EventListener mEventListener;
    /**
     * When true, rows show the insert button and the hidden tag, so a favorite can be chosen and
     * handed back to the calling activity.
     */
    private boolean mIsReferered = false;
    /**
     * Holder whose play button was last pressed, or null when no row owns the player. It is paired
     * with mSelectedFavorite so that a recycled holder can be recognised as now showing a
     * different item.
     */
    private DubShowViewHolder mSelectedItem;
    private MyFavorite mSelectedFavorite;
    ShowContentFragment fragment;
    /**
     * Maps adapter position, header offset included, to the holder last bound there. The weak
     * references let recycled or dropped holders be collected without this map ever being cleared.
     */
    private HashMap<Long, WeakReference<DubShowViewHolder>> sectionWeakViewMap = new HashMap<>();
    public HashMap<Long, WeakReference<DubShowViewHolder>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }
    /**
     * Ids equal adapter positions, so with stable ids on, an id follows a position rather than a
     * particular favorite.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    public interface EventListener {
        public void setOnClickItem(int position);
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }
    /**
     * The player is created once here and reused by every row. The cast requires the adapter's
     * context to be an Activity. The adapter registers itself as the player's listener to receive
     * playback callbacks.
     */
    protected DubShowAdapter(List<MyFavorite> items, ShowContentFragment fragment, boolean isDeleteState, boolean isReferered) {
        super(fragment.getActivity(),isDeleteState);
        this.items = items;
        this.fragment = fragment;
        mIsReferered = isReferered;
        player = new MEItemMediaPlayer((Activity) mContext);
        player.setEventListener(this);
        setHasStableIds(true);

    }
    /**
     * Optional. When set, it is told a row's position before that row's detail screen opens.
     */
    RecordPositionEvent event;
    public void setEvent(RecordPositionEvent event){
        this.event = event;
    }

    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DubShowAdapter.HeadViewHolder headViewHolder = (DubShowAdapter.HeadViewHolder) viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final DubShowViewHolder holder = (DubShowViewHolder) viewHolder;
        // root is pointed at the content view before the superclass bind runs, so anything that
        // call does with root applies to the content view.
        holder.root = holder.mContentViewShow;
        super.onBindItemViewHolder(viewHolder,position);
        // position - 1 skips the header at position 0; for example, position 3 shows items.get(2).
        final MyFavorite item = items.get(position - 1);
        final MicroBlogDetail microBlogDetail = item.msg_info;
        // A favorite without post data gets no rebinding, so the row keeps whatever its recycled
        // holder last showed.
        if(microBlogDetail != null) {
            holder.mContentViewShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event!=null){
                        event.recordPosition(position);
                    }
                    Intent intent = new Intent(mContext, DubbingShowActivity.class);
                    intent.putExtra("msg_id", microBlogDetail.msg_id);//传入msgid
                    // Started through the fragment with request code 1, so the result comes back
                    // to the fragment.
                    fragment.startActivityForResult(intent,1);
                }
            });
            if(microBlogDetail.user_info != null) {
                // Uses the 130x130 entry of the photo data as the avatar URL.
                String photo = GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130");
                PicassoEx.with(mContext).load(photo).into(holder.mUserPhoto);
                holder.mPersonalUserName.setText(microBlogDetail.user_info.getName());
                // An approve value of 1 shows the teacher badge. Any other value hides it, which
                // also resets a recycled holder that had the badge.
                if(microBlogDetail.user_info.getApprove()==1){
                    holder.userTeacherIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.userTeacherIcon.setVisibility(View.GONE);
                }
            }
            // Appending an empty string turns each count into text before it is passed to setText.
            holder.mPraiseCount.setText(microBlogDetail.praise + "");
            holder.mViewCount.setText(microBlogDetail.view_num + "");
            holder.mCommentCount.setText(microBlogDetail.comment_num + "");
            holder.mPersonalUserProductTime.setText(microBlogDetail.intv);
            final DubbingShowAttach dubbingShowAttach = microBlogDetail.attachment.dub;
            // A recycled holder may still own the player while now being bound to another
            // favorite. The video is stopped and the selection cleared so that playback does not
            // stay under the wrong post.
            if (mSelectedItem == holder && mSelectedFavorite != item) {
                stopVideo();
                mSelectedItem = null;
            }
            // Every row that is not the playing one gets its thumbnail mask and play button back,
            // undoing a hidden state left from earlier playback in this holder.
            if (mSelectedItem != holder) {
                holder.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                holder.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
            }
            if (dubbingShowAttach != null) {
                Section sectionInfo = dubbingShowAttach.section_info;
                if (sectionInfo != null) {
                    String thumbnail = sectionInfo.thumbnail.get("690x370").getAsString();
                    // The video area is 16:9 over the screen width minus 30dp. For example, 1080px
                    // at 3x density gives 1080 - 90 = 990 and a height of 990 * 9 / 16 = 556 after
                    // integer division. The result is stored in the static height field.
                    int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30);
                    height = (width * 9) / 16;
                    // The same params object goes to both the mask and the wrapper, so the two
                    // always have equal size.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    holder.mItemMfsVideoMask.setLayoutParams(lp);
                    holder.mMfsCompWrapper.setLayoutParams(lp);
                    PicassoEx.with(mContext).load(thumbnail).into(holder.mItemMfsVideoMask);
                    holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the wrapper and returns the previously playing row, if any, to
                            // its mask-and-button state. It then makes this holder and favorite
                            // the selection before playing into the row's mfs_mp_component.
                            holder.mMfsCompWrapper.setVisibility(View.VISIBLE);
                            if (mSelectedItem != null) {
                                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                            }
                            mSelectedItem = holder;
                            mSelectedFavorite = item;
                            player.playOn(DubShowAdapter.this.mSelectedItem.mMfsMpComponent, dubbingShowAttach.video.file, dubbingShowAttach.section_info.name, 0, null,position, 0, "fav_dubshow");
                            holder.mItemMfsVideoMask.setVisibility(View.GONE);
                            holder.mItemVideoPlayBtn.setVisibility(View.GONE);
                            // The listener must be set before any play button is pressed, because
                            // this call reads it without a check.
                            getEventListener().setOnClickItem(position);
                        }
                    });
                    holder.mMsgTitle.setText(sectionInfo.name);
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so missing content hides the text view
            // instead of leaving a blank line.
            if (!TextUtils.isEmpty(microBlogDetail.content)) {
                holder.mPersonalUserContent.setText(microBlogDetail.content);
                holder.mPersonalUserContent.setVisibility(View.VISIBLE);
            } else {
                holder.mPersonalUserContent.setVisibility(View.GONE);
            }
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {//删除
                @Override
                public void onClick(View v) {
                    // Removal asks the server first and changes the list only when the reply's
                    // result is "ok". Any other reply, including null, leaves the row in place.
                    UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
                    MyFavoritiesApi.removeFavMsg(userAuthInfo.getId(),item.msg_id).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures go to ExceptionUtil with the context, and the list stays
                            // unchanged.
                            ExceptionUtil.handleException(mContext,e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            if (hashMap!=null && "ok".equals(hashMap.get("result"))){
                                // If this row owns the player, playback is stopped only when it is
                                // actually running. The selection is cleared either way, so no
                                // later bind treats the removed row as the playing one.
                                if (mSelectedItem==holder){
                                    if (player.getMfsDetailMediaController() != null && player.getMfsDetailMediaController().isVideoPlaying()) {
                                        stopVideo();
                                    }
                                    mSelectedItem = null;
                                }
                                items.remove(item);
                                // A full refresh is used because removing one item shifts every
                                // later position by one.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            // The key is the adapter position, not the data index, so it is one higher than the
            // item's index in items.
            sectionWeakViewMap.put((long)position, new WeakReference<DubShowViewHolder>(holder));
            if(mIsReferered){
                // is_visible 1 means the post is shown. Any other value marks it hidden and shows
                // the tag.
                if (microBlogDetail.is_visible == 1){
                    holder.hiddenTag.setVisibility(View.GONE);
                }else{
                    holder.hiddenTag.setVisibility(View.VISIBLE);
                }
                holder.mInnerDubshowInsert.setVisibility(View.VISIBLE);
                holder.mInnerDubshowInsert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(microBlogDetail.is_visible == 1){
                            // Returns the post to the calling activity as JSON under result code
                            // 21 and closes this screen. Hidden posts only get a toast instead.
                            Intent intent = new Intent();
                            intent.putExtra("request_my_fav_type","request_fav_dubshow");
                            intent.putExtra("request_my_fav_data", Api.apiGson().toJson(microBlogDetail));
                            ((Activity)mContext).setResult(21, intent);
                            ((Activity)mContext).finish();
                        }else{
                            ToastUtils.show(mContext.getString(R.string.expl_include_hidden_toast),Toast.LENGTH_SHORT);
                        }

                    }
                });
            }else{
                // Outside picking mode the insert button stays hidden. Its listener from an
                // earlier bind is left in place but cannot be reached.
                holder.mInnerDubshowInsert.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent still
        // supplies the layout params.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_top_item,
                parent, false);
        return new HeadViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_end_item,
                parent, false);
        return new HeadFooterAdapter.FootViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_dubshow_item,
                parent, false);
        return new DubShowViewHolder(view);
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so HeadFooterAdapter still reports the header row.
        return items == null ? 0 : items.size();
    }

    /**
     * Static, so the last row height computed by any DubShowAdapter instance is shared. It stays 0
     * until a row with section info is bound.
     */
    static int height = 0;

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    @Override
    public void playComplete() {
        // When a clip ends, the player is released and the row gets its thumbnail and play button
        // back.
        stopVideo();
    }

    @Override
    public void loop() {
        // Restarts playback by replaying the selected row's play-button click, which runs the same
        // selection and playOn steps again. Nothing happens when no row is selected.
        if(mSelectedItem!=null){
            mSelectedItem.mItemVideoPlayBtn.performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }
    public void stopVideo(){
        // Does nothing unless the player has a media controller. Otherwise it releases the video,
        // restores the selected row's mask and button, and detaches the player's view from that
        // row. mSelectedItem is not cleared here; callers that need it cleared do so themselves.
        if (player != null && player.getMfsDetailMediaController() != null ) {
            player.getMfsDetailMediaController().releaseVideo();
            if (mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }
        }
    }
    public static class HeadViewHolder extends HeadFooterAdapter.HeadViewHolder {
        @InjectView(R.id.head_item)
        LinearLayout mHeadItem;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    static class DubShowViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {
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
}
