/*
 * Supplies list rows for a user's posts, each taken from a MicroBlogDetail list that is shared
 * with the caller. getView binds a recycled row through MofunShowViewHolder. For dubbing-show
 * posts (attachment_type 3) it sizes a 16:9 video box and wires the play button to play. play
 * drives one MEItemMediaPlayer shared by all rows and remembers the playing row in mSelectedItem.
 * stopVideo runs before each new play, on completion and on delete; it detaches the player from
 * that row and appends a statistics string to mCollectionDatas, which the caller reads through
 * getCollectionDatas. One PopupWindow, built once in the constructor, serves every row's options
 * button; its entries change visibility, pin state or delete the post through MicroBlogApi and
 * then refresh the list.
 */
package com.telrotro.jinghan.ui.personal.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.AttachMedia;
import com.telrotro.jinghan.dto.microblog.DubbingShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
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
 * Also acts as the player's event listener, so full-screen changes, completion, loop and
 * repeat-switch changes come back into this adapter.
 */
public class PersonalWorkListAdapter extends BaseAdapter implements MEItemMediaPlayer.EventListener {

    private Context context;
    private List<MicroBlogDetail> details;
    /**
     * True shows the poster's avatar and name block in each row; false hides them and shows the
     * standalone publish time instead.
     */
    private boolean mIsShowThumbnail;
    private CustomAudioPlayer audioPlayer;
    private AudioItem playAudioItem;
    /**
     * The option panel is inflated once. Its entries and separators below are shared by every list
     * row, so each options click must reset their visibility, labels and listeners for the row
     * that was tapped.
     */
    private View popupWindow;
    private RelativeLayout cooperationFriend, deleteItem, setFamous, setPublic;
    private TextView textViewFamous, textViewPublic;
    private ImageView partingLine, partingLine2, partingLine3;
    private PopupWindow mPopupWindow;
    /**
     * The signed-in user's id, read once at construction and written into every statistics entry.
     */
    private int mUserId;

    /**
     * A single player shared by all rows; it is attached to one row's mMfsMpComponent at a time.
     */
    private MEItemMediaPlayer player;
    /**
     * Maps a position to the row view that getView last returned for it. Views are recycled, so
     * one view can be stored under several positions. The weak references let rows be collected
     * once the list drops them.
     */
    private HashMap<Long, WeakReference<View>> sectionWeakViewMap = new HashMap<Long, WeakReference<View>>();
    private int playPosition = -1;
    /**
     * Holds the statistics strings built by stopVideo and switchFullScreen. Nothing in this class
     * clears the list.
     */
    private List<String> mCollectionDatas = new ArrayList<>();
    private EventListener mEventListener;
    /**
     * The holder of the row whose video is playing or was played last. stopVideo and the player
     * callbacks read the tag on its play button.
     */
    private MofunShowViewHolder mSelectedItem;


    /**
     * context must be an Activity, because the player is created with a cast to Activity. The list
     * is kept by reference, so removals made here also change the caller's list.
     */
    public PersonalWorkListAdapter(Context context, List<MicroBlogDetail> list, boolean isShowThumbnail) {
        player = new MEItemMediaPlayer((Activity) context);
        player.setEventListener(this);
        details = list;
        this.context = context;
        mIsShowThumbnail = isShowThumbnail;
        audioPlayer = new CustomAudioPlayer(context);

        //选项
        popupWindow= LayoutInflater.from(context).inflate(R.layout.mofunshow_list_item_options, null);
        cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
        setFamous = (RelativeLayout) popupWindow.findViewById(R.id.set_famous);
        setPublic = (RelativeLayout) popupWindow.findViewById(R.id.set_public);
        textViewFamous = (TextView) popupWindow.findViewById(R.id.textViewFamous);
        partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
        partingLine2 = (ImageView) popupWindow.findViewById(R.id.parting_line2);
        partingLine3 = (ImageView) popupWindow.findViewById(R.id.parting_line3);
        textViewPublic = (TextView) popupWindow.findViewById(R.id.textViewPublic);
        // WRAP_CONTENT in both directions sizes the popup to its inflated content.
        mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Focusable plus outside-touchable, together with a background drawable, lets a tap
        // outside the popup dismiss it. On older platform versions that dismissal only works when
        // a background is set.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mUserId = Personalization.get().getUserAuthInfo().getId();
    }


    /**
     * @return the mCollectionDatas
     */
    public List<String> getCollectionDatas() {
        // Returns the live list, not a copy, so changes the caller makes also affect this adapter.
        return mCollectionDatas;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }


    /**
     * Returns the live map filled by getView, not a copy.
     */
    public HashMap<Long, WeakReference<View>> getSectionWeakViewMap() {

        return sectionWeakViewMap;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the post's msg_id as the row id, so an id stays with its post when other rows are
        // removed.
        return details.get(position).msg_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The listeners created below capture detail and position as they were when this row was
        // bound.
        final MicroBlogDetail detail = (MicroBlogDetail) getItem(position);
        MofunShowViewHolder holder;
        final int mPosition = position;
        // A holder is inflated and tagged only for a fresh view; a recycled view already carries
        // its holder in the tag. For that reason the row state set below is written in both
        // branches of each condition, so state from the row's previous post is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_work_item, null);
            holder = new MofunShowViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MofunShowViewHolder) convertView.getTag();
        }

        // is_visible 1 hides the private marker; any other value, such as 0, shows it.
        if (detail.is_visible == 1) {
            holder.mPrivateDub.setVisibility(View.INVISIBLE);
        } else {
            holder.mPrivateDub.setVisibility(View.VISIBLE);
        }

        // The popup views are shared, so this listener recomputes their visibility, labels and
        // listeners from this row's post before showing the popup.
        holder.mPersonalUserMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pin entry: hidden for an expl attachment whose check_status is 0 or 2, and shown
                // for any other status or when there is no expl. For example, check_status 1 shows
                // it.
                if (detail.attachment != null && detail.attachment.expl != null) {
                    if (detail.attachment.expl.check_status != 0 && detail.attachment.expl.check_status != 2) {
                        setFamous.setVisibility(View.VISIBLE);
                    } else {
                        setFamous.setVisibility(View.GONE);
                    }
                } else {
                    setFamous.setVisibility(View.VISIBLE);
                }
                // A dub attachment overrides the expl decision: a dub with is_visible 0 hides the
                // pin entry and its separator, and any other value shows both.
                if (detail.attachment != null && detail.attachment.dub != null) {
                    if (detail.is_visible == 0) {
                        //草稿不能设为精选
                        setFamous.setVisibility(View.GONE);
                        partingLine2.setVisibility(View.GONE);
                    } else {
                        setFamous.setVisibility(View.VISIBLE);
                        partingLine2.setVisibility(View.VISIBLE);
                    }
                }
                // is_top above 0 means the post is pinned, so the entry reads as unpin and passes
                // false; otherwise it reads as pin and passes true.
                if (detail.is_top > 0) {
                    textViewFamous.setText(MEApplication.get().getString(R.string.cancel_top));
                    setFamous.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setFamousByState(false, detail.msg_id, position);
                        }
                    });
                } else {
                    textViewFamous.setText(MEApplication.get().getString(R.string.set_top));
                    setFamous.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setFamousByState(true, detail.msg_id, position);
                        }
                    });
                }
                // The public entry's label offers the opposite of the post's current visibility.
                if (detail.is_visible == 0) {
                    textViewPublic.setText("所有人可见");
                } else {
                    textViewPublic.setText("所有人不可见");
                }
                setPublic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the confirmation dialog is built.
                        mPopupWindow.dismiss();
                        String content = "";
                        if (detail.is_visible == 0) {
                            content = "确定所有人可见吗?";
                        } else {
                            content = "确定所有人不可见吗?";
                        }
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setMessage(content);
                        dialogBuilder.setPositiveButton(MEApplication.get().getString(R.string.common_alert_yes),
                           new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       // The row stays in the list; only its visibility changes
                                       // when the request succeeds.
                                       notifyDataSetChanged();
                                       // Sends the flipped value: is_visible 0 sends 1 and any
                                       // other value sends 0. This matches the flip applied to
                                       // detail in doOnNext.
                                       MicroBlogApi.updateDub(detail.msg_id, detail.is_visible == 0 ? 1 : 0)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new SubscriberBase<HashMap>() {
                                                    @Override
                                                    public void doOnCompleted() {
                                                        super.doOnCompleted();
                                                    }

                                                    @Override
                                                    public void doOnError(Throwable e) {
                                                        // On failure detail keeps its old is_visible, so the
                                                        // marker and the popup label stay as they were.
                                                        super.doOnError(e);
                                                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void doOnNext(HashMap item) {
                                                        super.doOnNext(item);
                                                        if (detail.is_visible == 0) {
                                                            detail.is_visible = 1;
                                                        } else {
                                                            detail.is_visible = 0;
                                                        }
                                                        notifyDataSetChanged();
                                                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                   }
                               }).setNegativeButton(MEApplication.get().getString(R.string.common_alert_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
                if (detail.attachment_type == 3) {
                    if (detail.attachment != null && detail.attachment.dub != null) {
                        if (detail.attachment.dub.allow_dubbing == 1) {
                            cooperationFriend.setVisibility(View.VISIBLE);
                            partingLine.setVisibility(View.VISIBLE);
                        }
                    }
                } else { //图文不支持求配音
                    cooperationFriend.setVisibility(View.GONE);
                    partingLine.setVisibility(View.GONE);
                }

                cooperationFriend.setVisibility(View.GONE);
                // The offsets are in pixels: the popup opens 120 px to the left of and 40 px above
                // the button's lower-left corner.
                mPopupWindow.showAsDropDown(v, -120, -40);

                // The delete listener is set after the popup is shown. It only runs on a later
                // tap, so this order does not matter.
                deleteItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        // Playback stops before the confirmation. A playing video's statistics are
                        // recorded and the shared player is detached from its row even if the user
                        // then cancels.
                        stopAudio();
                        stopVideo();
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setMessage(MEApplication.get().getString(R.string.confirm_delete));
                        dialogBuilder.setPositiveButton(MEApplication.get().getString(R.string.common_alert_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The item is removed from the shared list at once, before
                                        // the server answers. position is the value captured when
                                        // this row was bound.
                                        details.remove(position);
                                        notifyDataSetChanged();
                                        MicroBlogApi.removeMicromsg(detail.msg_id).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<HashMap<String, String>>() {
                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        Toast.makeText(context, MEApplication.get().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onNext(HashMap<String, String> stringStringHashMap) {
                                                        notifyDataSetChanged();
                                                        Toast.makeText(context, MEApplication.get().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                }).setNegativeButton(MEApplication.get().getString(R.string.common_alert_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
            }
        });

        // The options button shows only on the signed-in user's own posts; a post without
        // user_info never shows it.
        if (detail.user_info != null && Personalization.get().getUserAuthInfo().getId() == detail.user_info.getId()) {
            holder.mPersonalUserMore.setVisibility(View.VISIBLE);
        } else {
            holder.mPersonalUserMore.setVisibility(View.GONE);
        }
        // Both time views get the same text, and mIsShowThumbnail decides which of them is
        // visible.
        holder.mPersonalUserProductTime.setText(detail.intv);
        holder.mPersonalMsgPublishTimeOthers.setText(detail.intv);
        if (mIsShowThumbnail) {
            holder.mthumbnailsWrapper.setVisibility(View.VISIBLE);
            holder.mUserPhoto.setVisibility(View.VISIBLE);
            // Loads the 80x80 entry of the poster's photo map; both the placeholder and the error
            // image fall back to the avatar placeholder.
            PicassoEx.with(context.getApplicationContext())
                    .load(detail.user_info.photo.get("80x80").getAsString())
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(holder.mUserPhoto);
            holder.mUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("user_id", detail.user_id);
                    context.startActivity(intent);
                }
            });
            holder.mUserNameWrapper.setVisibility(View.VISIBLE);
            holder.mPersonalMsgPublishTimeOthers.setVisibility(View.GONE);
        } else {
            holder.mthumbnailsWrapper.setVisibility(View.GONE);
            holder.mUserPhoto.setVisibility(View.GONE);
            holder.mUserNameWrapper.setVisibility(View.GONE);
            holder.mPersonalMsgPublishTimeOthers.setVisibility(View.VISIBLE);
        }
        // Concatenating with an empty string turns the int counts into text; setText given a bare
        // int would treat it as a string resource id.
        holder.mCommentCount.setText("" + detail.comment_num);
        holder.mViewCount.setText("" + detail.view_num);
        holder.mPraiseCount.setText("" + detail.praise);

        // A pinned post (is_top above 0) shows the pinned marker; any other row hides it.
        if (detail.is_top > 0) {
            holder.mPersonalUserMineFamous.setVisibility(View.VISIBLE);
        } else {
            holder.mPersonalUserMineFamous.setVisibility(View.GONE);
        }
        // The audio item is hidden for every row; no branch below shows it.
        holder.mSquareDetailAudio.setVisibility(View.GONE);
        if (detail.user_info != null) {
            holder.mPersonalUserName.setText(detail.user_info.getName());
        }
        if (detail.attachment != null) {
            // Only dubbing-show attachments (type 3) have a case here.
            switch (detail.attachment_type) {
                case 3: // dubbing show
                    //set visiblity
                    holder.mExplState.setVisibility(View.GONE);
                    holder.mMfsCompWrapper.setVisibility(View.VISIBLE);
                    holder.mPersonalUserContent.setVisibility(View.VISIBLE);
                    holder.mPersonalUserContent.setText(detail.content);
                    final DubbingShowAttach dub = detail.attachment.dub;
                    holder.mSquareDetailAudio.setVisibility(View.GONE);
                    final AttachMedia video = dub.video;
                    // size is the screen width minus 30dp of margin, and h gives a 16:9 ratio
                    // using integer division. For example, a 1080 px screen where 30dp is 90 px
                    // gives size 990 and h = 990*9/16 = 556.
                    final int size = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 30);

                    int h = size * 9 / 16;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, h);

                    // The same params object goes to the mask, the player area and the wrapper, so
                    // all three share the 16:9 box.
                    holder.mItemMfsVideoMask.setLayoutParams(lp);
                    holder.mMfsMpComponent.setLayoutParams(lp);
                    holder.mMfsCompWrapper.setLayoutParams(lp);

                    // With no playable file (a null video, an empty file or the literal text
                    // false), the button gets an empty listener. That replaces any play listener
                    // left over from the recycled row.
                    if (video == null || TextUtils.isEmpty(video.file) || video.file.equals("false") ) {
                        holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        // holder is reassigned on each call, so a final copy is captured for the
                        // listener.
                        final MofunShowViewHolder transHolder = holder;
                        holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                // On a mobile data connection, while Personalization reports the
                                // first open, an ExplianDialog is built with cancel and continue
                                // actions. Continue records the choice with setFirstOpened and
                                // then plays; cancel does nothing. Off mobile data, or once the
                                // choice is recorded, the video plays at once.
                                if (NetworkUtil.isConectMobile(context) && Personalization.get().isFirstOpen()) {
                                    ExplianDialog.getInstance(context, true, true).
                                            setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "").
                                            setTitleGP(Gravity.LEFT, 40, 0, 40, 0).setLeftAndRightName("取消", "继续").setListener(new ExplianDialog.DoAction() {
                                        @Override
                                        public void doLeft() {

                                        }

                                        @Override
                                        public void doRight() {
                                            Personalization.get().setFirstOpened();
                                            play(transHolder, dub, mPosition);
                                        }
                                    });
                                } else {
                                    play(transHolder, dub, mPosition);
                                }
                            }
                        });

                    }
                    // The title and cover image come only from section_info; the cover is its
                    // 690x370 thumbnail.
                    Section section = dub.section_info;
                    if (section != null) {
                        holder.mMsgTitle.setText(section.name);
                        PicassoEx.with(context)
                                .load(dub.section_info.getThumbnail_690x370())
                                .into(holder.mItemMfsVideoMask);
                    }
                    holder.mExplainAttatchImages.setVisibility(View.GONE);
                    break;
            }
        }
        //jump msgdetail
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 opens DubbingShowActivity with msg_id as an int extra. Type 4 opens
                // MicroblogContentActivity with msg_id as a long extra.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if(detail.attachment_type == 3){
                    bundle.putInt("msg_id", detail.msg_id);
                    intent.setClass(context, DubbingShowActivity.class);
                }else if(detail.attachment_type == 4){
                    bundle.putLong("msg_id", detail.msg_id);
                    intent.setClass(context, MicroblogContentActivity.class);
                }

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Stored after binding, so the map points at the view used most recently for this
        // position.
        sectionWeakViewMap.put((long) position, new WeakReference<View>(convertView));
        return convertView;
    }

    /**
     * Plays the dub's video in the given row. stopVideo runs first, so the previous row's
     * statistics are recorded and the player is detached. The previous row's mask and play button
     * are shown again, and then this row becomes mSelectedItem.
     */
    private void play(final MofunShowViewHolder transHolder, final DubbingShowAttach dub, final int mPosition) {
        stopVideo();
        if (mSelectedItem != null) {
            mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
            mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
        }
        mSelectedItem = transHolder;
        // The tag map is built with false and the dub's msg_id as text. stopVideo and
        // switchFullScreen read its "id" and "loop" keys, and repeatSwitc writes "loop".
        HashMap<String, Object> tag = CollectorApi.getTagMap(false, (dub.msg_id + ""));
        mSelectedItem.mItemVideoPlayBtn.setTag(tag);
        // The title falls back to an empty string when section_info is absent, and the video
        // surface is attached inside mMfsMpComponent.
        player.playOn(mSelectedItem.mMfsMpComponent, dub.video.file, dub.section_info != null ? dub.section_info.name : "", 0L, null, mPosition, 0, "dubshow");
        // Hiding the mask and the play button uncovers the video surface.
        transHolder.mItemMfsVideoMask.setVisibility(View.GONE);
        transHolder.mItemVideoPlayBtn.setVisibility(View.GONE);
        if (player != null && player.getVideoControllerView() != null) {
            // Each new play starts with the repeat switch off.
            player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(false);
        }
        // Reports the played position to the EventListener set with setEventListener; one must be
        // set before any video plays.
        getEventListener().setOnClickItem(mPosition);
    }

    /**
     * Records a statistics entry for the selected row and releases the shared player. A looped
     * play is logged as single_loop with no progress; otherwise it is logged as video_progress
     * with the player's current progress as drag_to. Times are whole seconds since the epoch, so
     * 1234567 ms becomes 1234.
     */
    public void stopVideo() {
        String action_type = "video_progress";
        String target_type = "";
        String target = "";
        String drag_to = "";
        String collectData = "";
        if (player != null) {
            if (mSelectedItem != null) {
                target_type = "dub";
                HashMap<String, Object> tag1 = (HashMap<String, Object>) mSelectedItem.mItemVideoPlayBtn.getTag();
                if (tag1 != null) {
                    target = tag1.get("id").toString();
                    if ((Boolean) tag1.get("loop")) {
                        action_type = "single_loop";
                        collectData = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis() / 1000) + "", target_type, target + "", "");
                    } else {
                        drag_to = player.getPlayProgress() + "";
                        collectData = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis() / 1000) + "", target_type, target + "", drag_to);
                    }

                }
            }
            // collectData stays empty when no row was selected or its tag is missing, and in that
            // case nothing is added.
            if (!TextUtils.isEmpty(collectData)) {
                mCollectionDatas.add(collectData);
            }
        }

        // Releasing and removing the view need a media controller. The selected row then gets its
        // mask and play button back and loses the player's root view.
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if (mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }
        }

    }


    public class MofunShowViewHolder {
        @InjectView(R.id.user_photo)
        CircleImageView mUserPhoto;
        @InjectView(R.id.thumbnails_wrapper)
        LinearLayout mthumbnailsWrapper;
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
        @InjectView(R.id.square_detail_audio)
        AudioItem mSquareDetailAudio;
        @InjectView(R.id.mfs_mp_component)
        RelativeLayout mMfsMpComponent;
        @InjectView(R.id.item_mfs_video_mask)
        ImageView mItemMfsVideoMask;
        @InjectView(R.id.item_video_play_btn)
        public ImageButton mItemVideoPlayBtn;
        @InjectView(R.id.mfs_comp_wrapper)
        RelativeLayout mMfsCompWrapper;
        @InjectView(R.id.personal_user_content)
        TextView mPersonalUserContent;
        @InjectView(R.id.explain_attatch_images)
        GridView mExplainAttatchImages;
        @InjectView(R.id.personal_user_mine_famous)
        ImageView mPersonalUserMineFamous;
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
        @InjectView(R.id.private_dub)
        TextView mPrivateDub;

        /**
         * The row view must already be inflated; binding fails if any annotated id is missing from
         * it.
         */
        MofunShowViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer infaceMediaPlayer) {
    }

    /**
     * Logs a full_screen entry for the selected row on both entering and leaving full screen,
     * since isEnter is not part of the entry. Nothing is logged when no row was selected or its
     * tag is missing.
     */
    @Override
    public void switchFullScreen(boolean isEnter) {
        String action_type = "full_screen";
        if (mSelectedItem != null) {

            HashMap<String, Object> tag1 = (HashMap<String, Object>) mSelectedItem.mItemVideoPlayBtn.getTag();
            if (tag1 != null) {
                String target = tag1.get("id").toString();
                String target_type = "dub";
                String collectData = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis() / 1000) + "", target_type, target + "", "");
                mCollectionDatas.add(collectData);
            }
        }

    }

    @Override
    public void playComplete() {
        // A finished video is handled like a stop: its progress is logged and the row's cover and
        // play button come back.
        stopVideo();
    }

    @Override
    public void loop() {
        // Replays by clicking the selected row's play button. This goes through the same listener
        // as a user tap, including the mobile-data prompt, and play stores a new tag.
        mSelectedItem.mItemVideoPlayBtn.performClick();
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {
        // Marks the current play as looped or not, so the next stopVideo records "single_loop" or
        // progress.
        if (mSelectedItem == null || player == null)
            return;
        HashMap<String, Object> tag1 = (HashMap<String, Object>) mSelectedItem.mItemVideoPlayBtn.getTag();
        // stopVideo reads this value back as a Boolean to choose between single_loop and progress
        // entries.
        tag1.put("loop", isChecked);
        mSelectedItem.mItemVideoPlayBtn.setTag(tag1);
    }


    /**
     * Implemented by the owner to learn which position started playing.
     */
    public interface EventListener {
        public void setOnClickItem(int position);
    }

    /**
     * Dismisses the popup, then calls the server. is_top on the item with msg_id changes only on
     * success.
     */
    private void setFamousByState(final boolean is_set_famous, final int msg_id, final int position) {
        mPopupWindow.dismiss();
        MicroBlogApi.setFamous(is_set_famous, msg_id).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error's message text is shown as it is, in a short toast.
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(HashMap<String, String> ret) {
                        // Every item with this msg_id is updated: is_top becomes 1 to pin or 0 to
                        // unpin.
                        for (MicroBlogDetail d : details) {
                            if (d.msg_id == msg_id) {
                                d.is_top = is_set_famous ? 1 : 0;
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Stops the audio player created in the constructor; the delete action calls this before
     * asking for confirmation.
     */
    public void stopAudio() {
        if(audioPlayer != null) {
            audioPlayer.stop();
        }
    }

}
