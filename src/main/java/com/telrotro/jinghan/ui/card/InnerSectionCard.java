/*
 * Shows one video section as a card: it binds a Section's title, source, counts, flags, duration,
 * uploader and tags into an inflated layout and wires the play, download, share and favourite
 * controls. Constructors inflate the layout and size the 16:9 video area in init, then setData
 * fills the views and attaches click handlers. Playing hands the card's player container to a
 * shared MEItemMediaPlayer, hides the thumbnail mask and slides the title row down. stopVideo
 * releases the player, restores the mask, slides the title back and reports progress through
 * CollectionEvent. Favourite taps call the course API and update the section's is_fav flag and the
 * button image when the reply arrives.
 */
package com.telrotro.jinghan.ui.card;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.provider.downloader.SectionDownloadQueueManager;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.telrotro.jinghan.widget.ResourceUtils;
import com.telrotro.net.ResponseResultException;
import com.squareup.picasso.PicassoEx;

import rx.android.schedulers.AndroidSchedulers;

public class InnerSectionCard extends LinearLayout {
    /**
     * All fields tagged with InjectView are assigned by ButterKnife.inject in init, so they are
     * non-null only after init has run.
     */
    @InjectView(R.id.section_name)          TextView   mSectionName;
    @InjectView(R.id.section_from)          TextView   mSectionFrom;
    @InjectView(R.id.video_player_wrapper)  FrameLayout mVideoPlayerWrapper;
    @InjectView(R.id.attendance_count)      TextView  mAttendanceCount;
    @InjectView(R.id.goto_play)             TextView  mGotoPlay;
    @InjectView(R.id.item_mfs_video_mask)   ImageView  mItemMfsVideoMask;
    @InjectView(R.id.play_button)           ImageButton mPlayButton;
    @InjectView(R.id.moyin_flag)            ImageView   mMoyinFlag;
    @InjectView(R.id.role_flag)             ImageView  mRoleFlag;
    @InjectView(R.id.duration)              TextView    mDuration;
    @InjectView(R.id.mfs_mp_component)      RelativeLayout mMfsMpComponent;

    @InjectView(R.id.download_video_player) ImageButton mDownloadVideoPlayer;
    @InjectView(R.id.download_video_wrapper) FrameLayout mDownloadVideoWrapper;
    @InjectView(R.id.fav_video_player)      public ImageButton mFavVideoPlayer;
    @InjectView(R.id.fav_video_wrapper)     FrameLayout mFavVideoWrapper;
    @InjectView(R.id.share_video_player)    ImageButton mShareVideoPlayer;
    @InjectView(R.id.share_video_wrapper)   FrameLayout mShareVideoWrapper;
    @InjectView(R.id.section_title_wrapper) RelativeLayout mSectionTitleWrapper;
    @InjectView(R.id.tips)                  TipCard mTipCard;
    @InjectView(R.id.inner_view_root) RelativeLayout innerViewRoot;

    /**
     * Chooses the card background in init: a drawable border for the first value, plain white for
     * the second. Any other value leaves the background untouched.
     */
    public static final int TYPE_WITH_OUTTER_BORDER = 0;
    public static final int TYPE_WITH_NO_BORDER = 1;

    private  Section mSection;
    private  DownLoadEvent   mDownLoadEvent;
    private  CollectionEvent mCollectionEvent;

    /**
     * Only the (Context, int) constructor changes this value, and it assigns it before calling
     * init because init reads it to pick the background.
     */
    private int mType=TYPE_WITH_OUTTER_BORDER;

    private View view;
    private Context context;
    @InjectView(R.id.section_uploader)
    TextView sectionUploader;
    /**
     * Recorded by play. stopVideo later removes the player's view root from mLastVideoComp, so the
     * player view does not stay attached to this card's container.
     */
    public ImageButton mLastClickedVideoBtn;
    public RelativeLayout mLastVideoComp;
    /**
     * The mask and play button hidden by play. stopVideo shows them again, but only when both are
     * non-null, that is, after play has run at least once.
     */
    public ImageView gImageMask;;
    public ImageButton gVideoBtn;

    /**
     * Optional callbacks. Every use in this class checks for null first, so leaving them unset
     * only silences the events.
     */
    public OnInnerCardActionEvent mEventListener;
    public OnInnerSectionAction mInnerSectionEventListener;
    /**
     * Shared player passed in by the caller. When it is null, play does nothing and stopVideo
     * skips the release and the progress report.
     */
    public MEItemMediaPlayer player;

    public Section getSection() {
        return mSection;
    }

    public InnerSectionCard(Context context) {
        super(context);
        this.context=context;
        init();
    }
    public InnerSectionCard(Context context,int type) {
        super(context);
        this.context=context;
        this.mType=type;
        init();
    }

    public InnerSectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    /**
     * setData runs after init because it writes to the views that init injects.
     */
    public InnerSectionCard(Context context, Section section) {
        super(context);
        this.context=context;
        init();
        setData(section);
    }

    /**
     * The player is stored before init, so it is already set when setData wires the play button.
     */
    public InnerSectionCard(Context context, Section section, MEItemMediaPlayer player) {
        super(context);
        this.context=context;
        this.player = player;
        init();
        setData(section);
    }

    /**
     * Inflates the layout, injects the views, applies the border type and gives the video area a
     * width-derived 16:9 size.
     */
    public void init(){

        // With attachToRoot true, inflate returns the root, so `view` is this card itself and the
        // background below is set on the card.
        view = LayoutInflater.from(context).inflate(R.layout.inner_section_card, this, true);
        ButterKnife.inject(this, view);
        if(mType==TYPE_WITH_OUTTER_BORDER)
        {
            view.setBackgroundResource(R.drawable.inner_section_bg);
        }else if(mType==TYPE_WITH_NO_BORDER){
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Width is the screen width minus 30dp, and height is width*9/16 with integer division.
        // For example, on a 1080px screen where 30dp is 90px, width is 990 and height is 8910/16 =
        // 556.
        int lpWidth  = DisplayAdapter.getWidthPixels()- DisplayAdapter.dip2px(context,30);
        int lpHeight = lpWidth * 9 / 16;
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(lpWidth, lpHeight);
        mVideoPlayerWrapper.setLayoutParams(rp);

        // The same LayoutParams object is given to both the player container and the thumbnail
        // mask, so both get the identical size computed above.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(lpWidth, lpHeight);
        mMfsMpComponent.setLayoutParams(fp);

        mItemMfsVideoMask.setLayoutParams(fp);

    }

    /**
     * Ends playback on this card and restores its idle look. It is also called at the start of
     * play, so starting a new video first cleans up the last one.
     */
    public void stopVideo(){
        // Progress is read before the controller is released below. A value of 0 or less, or a
        // null player, suppresses the report at the end.
        double progress=0;
        if(player!=null) {
            progress=player.getPlayProgress();
        }
        if(player!=null&&player.getMfsDetailMediaController()!=null){
            player.getMfsDetailMediaController().releaseVideo();
            if(gImageMask!=null&&gVideoBtn!=null) {
                gImageMask.setVisibility(View.VISIBLE);
                gVideoBtn.setVisibility(View.VISIBLE);
            }
            if(mLastVideoComp!=null)
            {
                mLastVideoComp.removeView(player.getViewRoot());
            }
        }

        // The animated value goes from -120dp to 0 and is negated, so the title's translationY
        // goes from +120dp back to 0 over 600ms. This reverses the slide that play starts.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                DisplayAdapter.dip2px(context, -120),
                DisplayAdapter.dip2px(context, 0));
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSectionTitleWrapper.setTranslationY(-(float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
        // The timestamp is in whole seconds, from currentTimeMillis/1000. When the repeat switch
        // is on, the action becomes single_loop and the progress argument is empty; otherwise
        // video_progress carries the progress value.
        if(progress>0&&mCollectionEvent!=null) {
            String action="video_progress";
            if(player.getVideoControllerView()!=null&&player.getVideoControllerView().mVideoControllerRepeatSwitch.isChecked()) {
                action="single_loop";
                mCollectionEvent.collecData(action, ""+(System.currentTimeMillis()/1000),"section",""+mSection.id,"");
            }else{
                mCollectionEvent.collecData(action,""+(System.currentTimeMillis()/1000),"section",""+mSection.id,""+progress);
            }
        }
    }

    public ImageButton getPlayButton(){
        return mPlayButton;
    }

    public void setPlayButtonVisible(boolean isVisible){
        mGotoPlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * A null section leaves the card untouched. Each call sets fresh click listeners, which
     * replace those from an earlier call, so a reused card acts on the latest section.
     */
    public void setData(final Section section){
        if(section != null){
            // A failure inside Section.wrap is only printed. Binding goes on with the section as
            // it stands.
            try {
                Section.wrap(section);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // The thumbnail loads only when that size key exists, with pic_16x9 as the placeholder
            // and the error image. Without the key, the mask keeps its previous drawable.
            if (section.thumbnail.has("690x370")) {
                PicassoEx.with(context).load(section.thumbnail.get("690x370").getAsString())
                        .placeholder(R.drawable.pic_16x9)
                        .error(R.drawable.pic_16x9).into(mItemMfsVideoMask);

            }
            mSection = section;
            mGotoPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventListener!=null)
                    {
                        mEventListener.OnGotoPlayButtonClicked(v);
                    }
                }
            });

            innerViewRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventListener!=null)
                    {
                        mEventListener.OnBlackClicked(v);
                    }
                }
            });

            mPlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // On a mobile connection while isFirstOpen is true, a two-button dialog asks
                    // before playing. The left button does nothing; the right button continues.
                    if (NetworkUtil.isConectMobile(context)  && Personalization.get().isFirstOpen()) {
                            final ExplianDialog dialog = ExplianDialog.getInstance(context, true, true);
                            dialog.setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "").setTitleGP(Gravity.LEFT, 40, 0, 40, 0).setLeftAndRightName("取消", "继续").setListener(
                                    new ExplianDialog.DoAction() {
                                        @Override
                                        public void doLeft() {
                                        }

                                        @Override
                                        public void doRight() {
                                            // setFirstOpened runs before play, so once the user
                                            // continues, later taps skip the dialog as long as
                                            // isFirstOpen then reports false.
                                            Personalization.get().setFirstOpened();
                                            play(v,section);
                                        }
                                    });
                    } else {
                        play(v,section);
                    }
                }
            });

            // A detail restored from a file for this id counts as already downloaded, so the
            // download control is hidden; otherwise it is shown.
            SectionDetail ret = SectionDetail.syncRestoreFromFile(section.id);
            if(ret != null){
                mDownloadVideoWrapper.setVisibility(View.GONE);
            }else {
                mDownloadVideoWrapper.setVisibility(View.VISIBLE);
            }

            mDownloadVideoWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The control hides at once and a toast appears when the tap queues the item.
                    // The queue item copies the id, role flag, mp4 file, thumbnail and
                    // background-audio flag from the section.
                    mDownloadVideoWrapper.setVisibility(View.GONE);
                    ToastUtils.show(context.getString(R.string.downloaded),Toast.LENGTH_SHORT);

                    SectionItem sectionItem = new SectionItem();
                    sectionItem.section_id = section.id;
                    sectionItem.has_multi_role = section.has_multi_role;
                    sectionItem.video = section.video_mp4.file;
                    sectionItem.thumbnail = section.thumbnail;
                    sectionItem.has_bg_audio = section.has_bg_audio;
                    SectionDownloadQueueManager.get().addToQueue(sectionItem);

                    SectionDownloader sectionDownloader = SectionDownloader.get(section.id);
                    // The context is registered on the downloader's event bus only when the
                    // downloader and its bus exist and the context is not already registered, so
                    // repeated taps never register it twice.
                    if(sectionDownloader != null && sectionDownloader.getEventBus() != null && !sectionDownloader.getEventBus().isRegistered(context)){
                        sectionDownloader.getEventBus().register(context);
                    }
                    if(mDownLoadEvent!=null)
                    {
                        mDownLoadEvent.collecData(""+sectionItem.section_id);
                    }

                }
            });

            // Both branches show the goto-play button. has_card == 1 picks the play label,
            // background and learn-count text; any other value picks the watch variants. Both
            // count texts are formatted with preview_count.
            if (section.has_card == 1) {
                mGotoPlay.setVisibility(View.VISIBLE);
                mGotoPlay.setText(context.getString(R.string.goto_play));
                mGotoPlay.setBackgroundResource(R.drawable.go_play_button_bg);
                mAttendanceCount.setText(String.format(context.getString(R.string.section_learn_count), section.preview_count));
            } else {
                mGotoPlay.setVisibility(View.VISIBLE);
                mGotoPlay.setText(context.getString(R.string.goto_watch));
                mGotoPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
                mAttendanceCount.setText(String.format(context.getString(R.string.section_watch_count), section.preview_count));
            }
            mSectionName.setText(section.name);
            mSectionFrom.setText(section.movie_name);

            ResourceUtils.getDifficultyIndicator(context, section.difficulty_level);
            if(section.has_multi_role == 1){
                mRoleFlag.setVisibility(View.VISIBLE);
            }else{
                mRoleFlag.setVisibility(View.GONE);
            }

            if (section.has_bg_audio == 1) {
                mMoyinFlag.setVisibility(View.VISIBLE);

            }else{
                mMoyinFlag.setVisibility(View.GONE);
            }

            mShareVideoWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventListener!=null)
                    {
                        mEventListener.OnShare();
                    }
                }
            });

            // The favourite image and click handler are set only when rel_status is present.
            // Otherwise the fav control keeps any handler and image from an earlier bind.
            if(section.rel_status != null) {
                if (section.rel_status.is_fav == 1) {
                    mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                } else {
                    mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                }

                mFavVideoWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads mSection at click time and checks rel_status again, so
                        // it acts on the section bound last, not the one captured here.
                        if (mSection.rel_status == null) {
                            return;
                        }
                        if (mSection.rel_status.is_fav == 1) {
                            removeFav(v, mSection);
                        } else {
                            addFav(v, mSection);
                        }
                    }
                });
            }
            // time_length is formatted as milliseconds into mm:ss; see formatLongToTimeStr.
            mDuration.setText(formatLongToTimeStr(section.video_mp4.time_length));
            // An empty or null owner_name leaves the uploader text unchanged.
            if(!TextUtils.isEmpty(section.owner_name))
            {
                sectionUploader.setText("上传者："+section.owner_name);
            }
            mTipCard.addTips(section.tags);
        }
    }

    /**
     * Starts the section's video in this card's container. With no player set, the tap does
     * nothing at all.
     */
    private void play(View v, Section section) {
        if(player!=null) {
            // stopVideo runs before playOn, so the previous playback is released and reported
            // before the shared player moves here.
            stopVideo();
            if(mEventListener!=null)
            {
                mEventListener.click();
            }
            if(mInnerSectionEventListener!=null)
            {
                mInnerSectionEventListener.OnPlayClicked(v);
            }
            // The fav flag passed to the player defaults to 0 when rel_status is null.
            player.playOn(mMfsMpComponent, section.video_mp4.file,
                    section.name, section.id,
                    null,0,section.rel_status != null ? section.rel_status.is_fav : 0,"fav_section");
            // These references let the next stopVideo show the mask and button again and detach
            // the player view from this container.
            gImageMask=mItemMfsVideoMask;
            gVideoBtn=mPlayButton;
            mItemMfsVideoMask.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
            mLastClickedVideoBtn=mPlayButton;
            mLastVideoComp=mMfsMpComponent;
            // This is the inverse of the stopVideo animation: the negated value moves the title's
            // translationY from 0 to +120dp over 600ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                    DisplayAdapter.dip2px(context, 0),
                    DisplayAdapter.dip2px(context, -120));
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSectionTitleWrapper.setTranslationY(-(float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }
    /**
     * Converts milliseconds to an mm:ss string, padding each part below 10 with a zero. Minutes
     * are not capped: 125000 gives 125s, which becomes 02:05, and 3723000 gives 3723s, which
     * becomes 62:03. Input under 1000 gives 00:00.
     */
    private String formatLongToTimeStr(int l) {
        int minute = 0;
        int second = l/1000;
        if (second >= 60) {
            minute = second/60;          //取整
            second = second % 60;        //取余
        }
        return (minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
    }

    /**
     * Card-level actions forwarded to the host: share tap, goto-play tap, tap on the root view,
     * and click, which play fires just before OnPlayClicked.
     */
    public interface OnInnerCardActionEvent {
        public void OnShare();
        public void OnGotoPlayButtonClicked(View view);
        public void OnBlackClicked(View view);
        public void click();
    }
    /**
     * Called with the section id after a download is queued.
     */
    public interface DownLoadEvent {
        public void collecData( String id);
    }
    /**
     * Called from play with the tapped view, after click on the other listener.
     */
    public interface OnInnerSectionAction{
        public void OnPlayClicked(View view);
    }
    /**
     * Receives the playback report from stopVideo: the action name, the epoch time in seconds, the
     * type "section", the section id and the progress (empty for single_loop).
     */
    public interface CollectionEvent {
        public void collecData(String action,String time, String type,String id,String progress);
    }


    public void setOnActioinEventListener(OnInnerCardActionEvent event)
    {
        mEventListener=event;
    }
    public void setOnInnerSectionActionListener(OnInnerSectionAction listener)
    {
        mInnerSectionEventListener=listener;
    }


    /**
     * Asks the server to remove the favourite. Callbacks run on the main thread, and the tapped
     * view is made clickable again after completion or error.
     */
    private void removeFav(final View v, final Section section) {
        Api2.Course().removeFavSection(section.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Boolean>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        v.setClickable(true);
                    }

                    @Override
                    public void doOnError(Throwable e) {

                        // A ResponseResultException shows its own message; any other error shows
                        // the generic cancel-failed string.
                        if(e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }else {
                            ToastUtils.show(getResources().getString(R.string.fav_cancel_failed), Toast.LENGTH_SHORT);
                        }

                        v.setClickable(true);
                    }

                    @Override
                    public void doOnNext(Boolean item) {
                        // A true reply clears is_fav and shows the unselected image. A false reply
                        // sets is_fav to 1 and keeps the selected image, so the flag tracks the
                        // server's answer.
                        if(item) {
                            section.rel_status.is_fav = 0;
                            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                        }else {
                            section.rel_status.is_fav = 1;
                            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        }
                    }
                });
    }
    /**
     * Mirror of removeFav: it adds the favourite, handles errors the same way and re-enables the
     * view after completion or error.
     */
    private void addFav(final View v, final Section section) {
        Api2.Course().addSectionToFav(section.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Boolean>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        v.setClickable(true);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        if(e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }else {
                            ToastUtils.show(getResources().getString(R.string.fav_failed), Toast.LENGTH_SHORT);

                        }
                        v.setClickable(true);
                    }

                    @Override
                    public void doOnNext(Boolean item) {
                        // A true reply marks the section as favourite and shows the selected
                        // image; false resets it to not favourite.
                        if(item) {
                            section.rel_status.is_fav = 1;
                            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        }else {
                            section.rel_status.is_fav = 0;
                            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                        }
                    }
                });
    }

    /**
     * Must be set before stopVideo runs, or the progress report is skipped.
     */
    public void setCollectionEvent(CollectionEvent collectionEvent) {
        this.mCollectionEvent = collectionEvent;
    }

    /**
     * Must be set before the download control is tapped, or the queued id is not reported.
     */
    public void setDownLoadEvent(DownLoadEvent downLoadEvent) {
        this.mDownLoadEvent = downLoadEvent;
    }
}
