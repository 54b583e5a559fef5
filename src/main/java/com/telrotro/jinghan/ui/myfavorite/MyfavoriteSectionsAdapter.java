/*
 * Fills a RecyclerView with the user's favorite sections, with a header row and a footer row
 * around the items, and wires each row's buttons: inline video preview, favorite toggle, share,
 * download, open detail, start learning and remove. Position 0 is the header, so item position p
 * reads myFavorites.get(p - 1). All rows share one MEItemMediaPlayer; mSelectedItem and
 * mSelectedItemPosition record which row owns it, and stopVideo plus the player callbacks give
 * that row back its thumbnail mask. A favorite is removed from the list only after the server
 * reports success, and the list is then redrawn. Learning screens are started through the hosting
 * fragment with request code 1, and the fragment's back-key handling can call onBack to close an
 * open role panel.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.provider.downloader.SectionDownloadQueueManager;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.card.TipCard;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.ui.course.NoCardLearningActivity;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.telrotro.jinghan.widget.ResourceUtils;
import com.squareup.picasso.PicassoEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MyfavoriteSectionsAdapter extends HeadFooterAdapterEdit implements MEItemMediaPlayer.EventListener {

    /**
     * The constructor replaces this empty list with the caller's list without copying it, so the
     * removals done here also change the caller's list.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    /**
     * Set when the role selection panel is shown and cleared only by onBack, so back closes the
     * panel before it does anything else.
     */
    private boolean isRoleSelectPanelPoped = false;
    private TipsPopupWin mTipPopupWin;
    private RoleSelectPanel mSelectRolesPopupWin;
    /**
     * The single player shared by every row; playOn moves it into whichever row's surface wrapper
     * was tapped.
     */
    private MEItemMediaPlayer player = null;
    /**
     * Holder of the row that last started a video; it is null until the first play tap and stays
     * set after stopVideo, which only resets the position.
     */
    private ViewHolder mSelectedItem = null;
    /**
     * Overwritten on every bind, so it only holds the most recent row's URL and is read right
     * after it is set.
     */
    private String thumbnail;
    /**
     * Keyed by adapter position (header included), not by section id. The weak values let recycled
     * holders be collected, and a rebind at the same position replaces the entry.
     */
    private HashMap<Long, WeakReference<ViewHolder>> sectionWeakViewMap = new HashMap<>();
    private JsonArray roles;
    /**
     * -1 means no row is playing. Bind compares it with the row position to decide whether to show
     * the thumbnail mask.
     */
    private int mSelectedItemPosition = -1;
    /**
     * Row video height from the last bind; every row gets the same value because it depends only
     * on screen width.
     */
    int height;
    private RecordPositionEvent event;
    private ShowContentFragment fragment;
    private EventListener mEventListener;

    /**
     * super sets mContext from the fragment's activity before the player is built, so the fragment
     * must be attached when this runs. The cast to Activity relies on mContext being that
     * activity.
     */
    protected MyfavoriteSectionsAdapter(List<MyFavorite> myFavorites, ShowContentFragment fragment,boolean isDeleteState) {
        super(fragment.getActivity(),isDeleteState);
        this.myFavorites = myFavorites;
        this.fragment = fragment;
        this.player = new MEItemMediaPlayer((Activity)mContext);
        this.player.setEventListener(this);
        this.setHasStableIds(true);
    }

    public HashMap<Long, WeakReference<ViewHolder>> getSectionWeakViewMap() {
        return this.sectionWeakViewMap;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setEvent(RecordPositionEvent event) {
        this.event = event;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_top_item, parent, false);
        return new MyfavoriteSectionsAdapter.HeadViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_end_item, parent, false);
        return new HeadFooterAdapter.FootViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorites_section_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHeadViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The cast only checks the holder type; the header shows fixed content and nothing is
        // bound here.
        MyfavoriteSectionsAdapter.HeadViewHolder holder = (MyfavoriteSectionsAdapter.HeadViewHolder)viewHolder;

    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // root must point at the content view before super.onBindItemViewHolder runs, so the base
        // binding works on this row's view.
        final ViewHolder vh = (ViewHolder) viewHolder;
        vh.root = vh.mContentView;
        super.onBindItemViewHolder(vh, position);
        // Shifted by one for the header: position 1 reads index 0, position 5 reads index 4.
        final MyFavorite myFavorite = myFavorites.get(position - 1);
        final SectionItem section = myFavorite.section_info;
        // A null section_info means the favorited section is gone; the else branch shows the
        // deleted placeholder and only offers removal.
        if (section != null) {
            vh.mWorkDeletedWrapper.setVisibility(View.GONE);
            vh.mSectionWrapper.setVisibility(View.VISIBLE);
            if (section != null) {
                vh.mTxtSectionName.setText(section.name);
                List<ImageView> images = ResourceUtils.getDifficultyIndicator(mContext, section.difficulty_level);
                vh.mDifficultyIndicator.removeAllViews();
                for (ImageView img : images) {
                    vh.mDifficultyIndicator.addView(img);
                }
                // The text is the count followed by a localized suffix, e.g. preview_count 120
                // gives "120" plus the fav_attendance_count string.
                vh.mAttendanceCount.setText(section.preview_count + mContext.getResources().getString(R.string.fav_attendance_count));
                // Caps the name at half the screen width, e.g. 540 px on a 1080 px screen, so a
                // long name does not push the icons beside it off the row.
                vh.mTxtSectionName.setMaxWidth(DisplayAdapter.getWidthPixels() / 2);
            }
            // has_bg_audio of 1 shows the indicator with a tap tip; any other value hides it and
            // leaves no listener in use.
            if (section.has_bg_audio == 1) {
                vh.mMoyinIndicator.setVisibility(View.VISIBLE);
                vh.mMoyinIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTipPopupWin = new TipsPopupWin(mContext,"moyin");
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Puts the tip above the icon, centered on the icon's left edge plus 7dp.
                        // At density 2 with the icon at x 300: width 408 px, so x = 300 - 204 + 14
                        // = 110, and y is the icon top minus the 106 px height.
                        mTipPopupWin.showAtLocation(v, Gravity.NO_GRAVITY,
                                location[0] - mTipPopupWin.getWidth() / 2+ DisplayAdapter.dip2px(mContext, 7),
                                location[1] - mTipPopupWin.getHeight());
                        mTipPopupWin.update();
                    }
                });
            } else {
                vh.mMoyinIndicator.setVisibility(View.GONE);
            }
            // Made visible here for every row, then hidden again below unless has_multi_role is 1.
            vh.mCategoryRole.setVisibility(View.VISIBLE);
            vh.mCategoryRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTipPopupWin = new TipsPopupWin(mContext,"roles");
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mTipPopupWin.showAtLocation(v, Gravity.NO_GRAVITY,
                            location[0] - mTipPopupWin.getWidth() / 2+ DisplayAdapter.dip2px(mContext, 7),
                            location[1] - mTipPopupWin.getHeight());
                    mTipPopupWin.update();
                }
            });
            // A tap anywhere on the row content opens the section detail screen.
            vh.mContentView.setOnClickListener(new MyOnClickListener(section));

            // has_card picks the button label, background and which count is shown. Both branches
            // show the tags and hide the difficulty indicator, so the images added above stay
            // hidden. The attendance text is set again here with the same value.
            if (section.has_card == 1) {
                vh.mBtnPlay.setText(mContext.getString(R.string.fav_attendance_title));
                vh.mBtnPlay.setBackgroundResource(R.drawable.go_play_button_bg);
                vh.mTags.setVisibility(View.VISIBLE);
                vh.mDifficultyIndicator.setVisibility(View.GONE);
                vh.mAttendanceCount.setVisibility(View.VISIBLE);
                vh.mWatchCount.setVisibility(View.GONE);
                vh.mAttendanceCount.setText(section.preview_count + mContext.getResources().getString(R.string.fav_attendance_count));
            } else {
                vh.mBtnPlay.setText(mContext.getString(R.string.fav_watch_title));
                vh.mBtnPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
                vh.mTags.setVisibility(View.VISIBLE);
                vh.mDifficultyIndicator.setVisibility(View.GONE);
                vh.mAttendanceCount.setVisibility(View.GONE);
                vh.mWatchCount.setVisibility(View.VISIBLE);
                vh.mWatchCount.setText(section.preview_count + mContext.getResources().getString(R.string.fav_watch_count));
            }

            // Clears the tag container before adding a new TipCard, so a recycled row does not
            // pile up cards from earlier binds.
            vh.mTags.removeAllViews();
            TipCard tipCard = new TipCard(mContext);
            tipCard.addTips(section.tags);
            vh.mTags.addView(tipCard);
            vh.mBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-role sections open the role panel, whose selection callback does
                    // nothing here. Other sections record the position if a listener is set, then
                    // start the card or no-card learning screen through the fragment with request
                    // code 1, so the result goes back to the fragment.
                    if (section.has_multi_role == 1) {
                        mSelectRolesPopupWin = new RoleSelectPanel(mContext, section.id, section.role_list, new RoleSelectPanel.OnSelectListener() {
                            @Override
                            public void onSelected() {

                            }
                        });
                        mSelectRolesPopupWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        mSelectRolesPopupWin.update();
                        isRoleSelectPanelPoped = true;
                    } else {
                        if (event != null) {
                            event.recordPosition(position);
                        }
                        if (section.has_card == 1) {
                            Intent intent = new Intent(fragment.getActivity(), LearningActivity.class);
                            intent.putExtra("section_id", section.id);
                            fragment.startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(fragment.getActivity(), NoCardLearningActivity.class);
                            intent.putExtra("course_id", section.course_id);
                            intent.putExtra("section_id", section.id);
                            fragment.startActivityForResult(intent, 1);
                        }
                    }

                }
            });
            if (section.has_multi_role == 1) {
                vh.mCategoryRole.setVisibility(View.VISIBLE);
            } else {
                vh.mCategoryRole.setVisibility(View.GONE);
            }
            // Takes the 690x370 entry of the section's thumbnail map as the mask image URL.
            thumbnail = section.thumbnail.get("690x370").getAsString();
            // The video box is 16:9 of the screen width minus 30dp. At 1080 px and density 3: 1080
            // - 90 = 990, and 990 * 9 / 16 = 556 after integer division.
            int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30);
            height = width * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            vh.mMfsVideoMask.setLayoutParams(lp);
            vh.mMfsVideoSurfaceWrapper.setLayoutParams(lp);


            // Only the row at the playing position hides its mask and play button, so rebinding it
            // while scrolling keeps the player surface in view.
            if (mSelectedItemPosition != position) {
                vh.mMfsVideoMask.setVisibility(View.VISIBLE);
                vh.mVideoPlayBtn.setVisibility(View.VISIBLE);
                PicassoEx.with(mContext).load(thumbnail).into(vh.mMfsVideoMask);
            } else {
                vh.mMfsVideoMask.setVisibility(View.GONE);
                vh.mVideoPlayBtn.setVisibility(View.GONE);
            }
            // Play tap: gives the previous row back its mask, marks this row and position as
            // selected, moves the shared player into this row's wrapper, hides this row's mask,
            // then tells the listener which position was tapped.
            vh.mVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedItem != null) {
                        mSelectedItem.mMfsVideoMask.setVisibility(View.VISIBLE);
                        mSelectedItem.mVideoPlayBtn.setVisibility(View.VISIBLE);
                    }
                    mSelectedItem = vh;
                    mSelectedItemPosition = position;
                    player.playOn(mSelectedItem.mMfsVideoSurfaceWrapper,
                            section.video_mp4.file,
                            section.name,
                            section.id,
                            null,
                            position,
                            1,
                            "fav_section");
                    vh.mMfsVideoMask.setVisibility(View.GONE);
                    vh.mVideoPlayBtn.setVisibility(View.GONE);
                    getEventListener().setOnClickItem(position);
                }
            });

            vh.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal goes to the server, and its reply is observed on the main thread
                    // because onNext changes the list and the adapter. The reply's "result" entry
                    // must be a Boolean. On true, a video playing in this row is stopped first,
                    // then the entry is removed by identity and the whole list is redrawn.
                    MyFavoritiesApi.removeFavSection(section.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionUtil.handleException(MyfavoriteSectionsAdapter.this.mContext, e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            if (hashMap != null) {
                                boolean result = (Boolean) hashMap.get("result");
                                if (result) {
                                    if (mSelectedItem == vh) {
                                        if (player.getMfsDetailMediaController().isVideoPlaying()) {
                                            stopVideo();
                                        }
                                    }
                                    myFavorites.remove(myFavorite);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });

            // The favorite icon follows is_fav, where 1 means favorited.
            if (myFavorite.section_info.rel_status.is_fav == 1) {
                vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
            } else {
                vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
            }

            vh.mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is set at once, then the server reply decides the final icon and
                    // writes is_fav back through the bound position. The player is told the new
                    // state only when the request succeeds.
                    if (myFavorite.section_info.rel_status.is_fav == 1) {
                        // 已经收藏,取消收藏
                        vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
                        // A true reply means the section is no longer a favorite: is_fav becomes
                        // 0. A false reply restores 1 and the filled icon.
                        Api2.Course().removeFavSection(section.id).subscribe(new SubscriberBase<Boolean>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(Boolean hashMap) {
                                if (hashMap) {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 0;
                                    player.setSectionFavStat(myFavorites.get(position - 1).section_info.rel_status.is_fav);
                                } else {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 1;
                                }
                            }
                        });

                    } else {
                        // 未收藏,进行收藏
                        vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
                        // A true reply marks the section as a favorite with is_fav 1. A false
                        // reply resets it to 0 and shows the outline icon.
                        Api2.Course().addSectionToFav(section.id).subscribe(new SubscriberBase<Boolean>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(Boolean hashMap) {
                                if (hashMap) {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 1;
                                    player.setSectionFavStat(myFavorites.get(position - 1).section_info.rel_status.is_fav);
                                } else {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 0;
                                }
                            }
                        });

                    }
                }
            });
            // Sharing is passed to the listener, and a tap does nothing if no listener is set.
            vh.mShareSectionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getEventListener() != null) {
                        getEventListener().share(section);
                    }

                }
            });
            // Records this holder under its adapter position so outside code can reach the row's
            // views through getSectionWeakViewMap.
            sectionWeakViewMap.put(Long.valueOf(position), new WeakReference<ViewHolder>(vh));

            // Reads the stored detail from a file on every bind. A non-null result means the
            // section is already saved, so the download button is hidden.
            SectionDetail ret = SectionDetail.syncRestoreFromFile(section.id);
            if (ret != null) {
                vh.mDownloadVideoWrapper.setVisibility(View.GONE);
            } else {
                vh.mDownloadVideoWrapper.setVisibility(View.VISIBLE);
            }
            // Download tap: hides the button and shows a toast at once, copies the fields the
            // download queue needs into a new SectionItem, and enqueues it. If a downloader for
            // this section exists with an event bus, the context is registered on it; the
            // isRegistered check keeps it from being registered twice.
            vh.mDownloadVideoWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.mDownloadVideoWrapper.setVisibility(View.GONE);
                    ToastUtils.show(mContext.getString(R.string.downloaded), Toast.LENGTH_SHORT);
                    SectionItem sectionItem = new SectionItem();
                    sectionItem.section_id = section.id;
                    sectionItem.has_multi_role = section.has_multi_role;
                    sectionItem.video = section.video_mp4.file;
                    sectionItem.thumbnail = section.thumbnail;
                    sectionItem.has_bg_audio = section.has_bg_audio;

                    SectionDownloadQueueManager.get().addToQueue(sectionItem);
                    SectionDownloader downloader = SectionDownloader.get(section.id);
                    if (downloader != null && downloader.getEventBus() != null && !downloader.getEventBus().isRegistered(mContext)) {
                        downloader.getEventBus().register(mContext);
                    }
                }
            });

        } else {
            // section_info is null here, so removal uses the favorite's own section_id; success
            // handling is the same as the delete button above.
            vh.mWorkDeletedWrapper.setVisibility(View.VISIBLE);
            vh.mSectionWrapper.setVisibility(View.GONE);
            vh.mCancelFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyFavoritiesApi.removeFavSection(myFavorite.section_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionUtil.handleException(MyfavoriteSectionsAdapter.this.mContext, e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            if (hashMap != null) {
                                boolean result = (Boolean) hashMap.get("result");
                                if (result) {
                                    if (mSelectedItem == vh) {
                                        if (player.getMfsDetailMediaController().isVideoPlaying()) {
                                            stopVideo();
                                        }
                                    }
                                    myFavorites.remove(myFavorite);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onBindFootViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

    }


    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter then shows no item rows.
        return myFavorites == null ? 0 : myFavorites.size();
    }


    /**
     * Header holder; its only view is bound by ButterKnife in the constructor.
     */
    public static class HeadViewHolder extends HeadFooterAdapter.HeadViewHolder {
        @InjectView(R.id.head_item)
        LinearLayout mHeadItem;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Item row holder; every field is filled by ButterKnife.inject in the constructor before
     * onBindItemViewHolder reads it.
     */
    static class ViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {
        @InjectView(R.id.mfs_mp_component)
        RelativeLayout mMfsVideoSurfaceWrapper;
        @InjectView(R.id.txtSectionName)
        TextView mTxtSectionName;
        @InjectView(R.id.moyinIndicator)
        ImageButton mMoyinIndicator;
        @InjectView(R.id.categoryRole)
        ImageButton mCategoryRole;
        @InjectView(R.id.contentWrapper)
        LinearLayout mContentWrapper;
        @InjectView(R.id.txtSectionLvlName)
        LinearLayout mTags;
        @InjectView(R.id.difficulty_indicator)
        LinearLayout mDifficultyIndicator;
        @InjectView(R.id.attendanceCount)
        TextView mAttendanceCount;
        @InjectView(R.id.btnPlay)
        Button mBtnPlay;
        @InjectView(R.id.mfs_comp_wrapper)
        RelativeLayout mMfsCompWrapper;
        @InjectView(R.id.item_mfs_video_mask)
        ImageView mMfsVideoMask;
        @InjectView(R.id.item_video_play_btn)
        ImageButton mVideoPlayBtn;
        @InjectView(R.id.tvShowMoreSectionBtn)
        LinearLayout mTvShowMoreSectionBtn;
        @InjectView(R.id.watch_count)
        TextView mWatchCount;
        @InjectView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @InjectView(R.id.contentView)
        RelativeLayout mContentView;
        @InjectView(R.id.fav_section_wrapper)
        LinearLayout mFavSectionWrapper;
        @InjectView(R.id.fav_dubbing_show)
        ImageView mFavDubbingShow;
        @InjectView(R.id.share_section_wrapper)
        LinearLayout mShareSectionWrapper;
        @InjectView(R.id.download_video_player)
        ImageButton mDownloadVideoPlayer;
        @InjectView(R.id.download_video_wrapper)
        FrameLayout mDownloadVideoWrapper;
        @InjectView(R.id.cancel_fav)
        TextView mCancelFav;
        @InjectView(R.id.work_deleted_wrapper)
        LinearLayout mWorkDeletedWrapper;
        @InjectView(R.id.section_wrapper)
        FrameLayout mSectionWrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Releases the video, marks no row as playing, gives the last selected row back its mask and
     * play button, and detaches the player view from that row. It does nothing if the player or
     * its controller is null.
     */
    public void stopVideo() {
        if (player != null) {
            if (player.getMfsDetailMediaController() != null) {
                player.getMfsDetailMediaController().releaseVideo();
                mSelectedItemPosition = -1;
                if (mSelectedItem != null) {
                    mSelectedItem.mMfsVideoMask.setVisibility(View.VISIBLE);
                    mSelectedItem.mVideoPlayBtn.setVisibility(View.VISIBLE);
                    mSelectedItem.mMfsVideoSurfaceWrapper.removeView(player.getViewRoot());
                }
            }
        }
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    @Override
    public void playComplete() {
        // When a video ends, the row returns to its thumbnail state.
        stopVideo();
    }

    @Override
    public void loop() {
        // Replays by simulating a tap on the selected row's play button, which runs the play
        // listener again with that row's section and position.
        mSelectedItem.mVideoPlayBtn.performClick();
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }

    /**
     * Small popup of fixed size 204 x 53 dp that closes on an outside touch. Only the tip image
     * that matches type is made visible here; any other string leaves the three images as the
     * layout sets them.
     */
    private class TipsPopupWin extends PopupWindow {

        private View mTipView;

        private ImageView mMoyinTip;
        private ImageView mTeachTip;
        private ImageView mRolesTip;


        public TipsPopupWin(Context context,String type) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.section_tips, null);
            mMoyinTip = (ImageView) mTipView.findViewById(R.id.moyinTip);
            mTeachTip = (ImageView) mTipView.findViewById(R.id.teachTip);
            mRolesTip = (ImageView) mTipView.findViewById(R.id.rolesTip);

            setOutsideTouchable(true);
            setContentView(mTipView);
            setWidth(DisplayAdapter.dip2px(context, 204));
            setHeight(DisplayAdapter.dip2px(context, 53));
            setBackgroundDrawable(new BitmapDrawable());

            if(type.equals("moyin")){
                mMoyinTip.setVisibility(View.VISIBLE);
            }else if(type.equals("teach")){
                mTeachTip.setVisibility(View.VISIBLE);
            }else if(type.equals("roles")){
                mRolesTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the row's section so the detail screen opens with that section's id.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private final SectionItem section;

        public MyOnClickListener(SectionItem section) {
            this.section = section;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SectionDetailActivity.class);
            intent.putExtra("section_id", section.id);
            mContext.startActivity(intent);
        }
    }

    /**
     * Host callbacks: the position of a row whose video started, and the section to share.
     */
    public interface EventListener {
        public void setOnClickItem(int position);
        public void share(SectionItem sectionItem);
    }

    /**
     * Consumes the back key only while the role panel is open: it closes the panel and returns
     * true. Otherwise it returns false so the caller handles the key.
     */
    public boolean onBack(int keyCode){
        if (keyCode == KeyEvent.KEYCODE_BACK && isRoleSelectPanelPoped) {
            mSelectRolesPopupWin.dismiss();
            isRoleSelectPanelPoped = false;
            return true;
        }
        return false;
    }


}
