/*
 * Renders one explanation post as a vertical card: a header with the author, channel, tags and
 * review state, a body with one child view per content item, an album row, and a footer with tabs
 * for the comment list and the hot-dub list. setData drives the whole build: initTitleDetail fills
 * the header, addView builds the body and counts video items, and initBottom sizes the footer from
 * that count. Audio clips and section, dub and movie-clip videos share one MEItemMediaPlayer, and
 * the "last" fields remember which source is playing, so starting one stops the others. When
 * playback stops or goes full screen, stopVideo and switchFullScreen append analytics records to
 * mCollectionDatas.
 */
package com.telrotro.jinghan.ui.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.common.MovieClip;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.ui.course.NoCardLearningActivity;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.photoAlbum.MPhotoPagerActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.ui.search.SearchActivity;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioController;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.jinghan.widget.ExplTagView;
import com.telrotro.jinghan.widget.FilmVideoControllerView;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.telrotro.jinghan.widget.MyWorkDubshowControllerView;
import com.telrotro.jinghan.widget.MyWorkProgramControllerView;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the shared player's event listener, so the player reports completion, looping,
 * full-screen and repeat changes back to this card.
 */
public class ExplainDetailCard extends LinearLayout implements MEItemMediaPlayer.EventListener {
    @InjectView(R.id.microblog_title)
    TextView mMicroblogTitle;
    @InjectView(R.id.thumbnails)
    CircleImageView mThumbnails;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.publish_time)
    TextView mPublishTime;
    @InjectView(R.id.userContentWrapper)
    RelativeLayout mUserContentWrapper;
    @InjectView(R.id.channel_icon)
    ImageView mChannelIcon;
    @InjectView(R.id.channel_name)
    TextView mChannelName;
    @InjectView(R.id.channel_wrapper)
    LinearLayout mChannelWrapper;
    @InjectView(R.id.headerSplitLine)
    ImageView mHeaderSplitLine;
    @InjectView(R.id.explainTopWrapper)
    LinearLayout mExplainTopWrapper;
    @InjectView(R.id.explain_content_wrapper)
    LinearLayout mExplainContentWrapper;
    @InjectView(R.id.live_content_wrapper)
    LinearLayout mLiveContentWrapper;
    @InjectView(R.id.last_update_time)
    TextView mLastUpdateTime;
    @InjectView(R.id.praise_img)
    ImageView mPraiseImg;
    @InjectView(R.id.praise_count)
    TextView mPraiseCount;
    @InjectView(R.id.praise_wrapper)
    LinearLayout mPraiseWrapper;
    @InjectView(R.id.comment_count)
    TextView mCommentCount;
    @InjectView(R.id.split_line)
    public View mSplitLine;
    @InjectView(R.id.hot_show_count)
    public TextView mHotShowCount;
    @InjectView(R.id.tag_view)
    ExplTagView mTagView;
    @InjectView(R.id.tags_wrapper)
    LinearLayout mTagsWrapper;
    @InjectView(R.id.gender)
    ImageView mGender;
    @InjectView(R.id.photos_wrapper)
    FrameLayout mPhotosWrapper;
    @InjectView(R.id.expl_state_hidden)
    TextView mExplStateHidden;
    @InjectView(R.id.expl_state_image)
    ImageView mExplStateImage;
    @InjectView(R.id.expl_state_wrapper)
    FrameLayout mExplStateWrapper;
    @InjectView(R.id.album_name)
    TextView mAlbumName;
    @InjectView(R.id.album_subcribe_count)
    TextView mAlbumSubcribeCount;
    @InjectView(R.id.subcribe_btn)
    TextView mSubcribeBtn;
    @InjectView(R.id.album_subcribe_wrapper)
    LinearLayout mAlbumSubcribeWrapper;
    @InjectView(R.id.album_wrapper)
    RelativeLayout mAlbumWrapper;
    /**
     * The hosting context is cast to ActionBarBaseActivity (and, in initBottom, to
     * MicroblogContentActivity), so the card must live inside such an activity.
     */
    private Context mContext;
    private View mRootView;
    /**
     * Set by setData; the photo pager reads detail.msg_id from it when a picture is tapped.
     */
    private MicroBlogDetail detail;
    /**
     * Receives tab switches and taps on text items; it may be null, and each call site checks for
     * that.
     */
    private Event mEvent;
    /**
     * True only when the review status is none of in progress, failed or hidden; initTitleDetail
     * sets it.
     */
    public boolean mIsExplCheckPassed;
    /**
     * Audio controller that was last tapped; it is stopped when a video or another audio clip
     * starts.
     */
    private AudioController mLastAudio;
    /**
     * Container that currently holds the player's view; stopVideo removes the player from it.
     */
    private RelativeLayout mLastVideoComp;
    /**
     * Play button of the dub or movie clip that is playing; while it is non-null, stopVideo and
     * switchFullScreen log the playback with target type "dub".
     */
    private ImageButton mLastClickedVideoBtn;
    /**
     * Original picture URLs in body order, passed whole to the photo pager.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Picture cards whose file ends in .gif; gifScroll starts and stops them by their position on
     * screen.
     */
    public List<GifCard> mGIFViewList = new ArrayList<>();
    private String name;
    private CustomAudioPlayer audioPlayer;
    public MEItemMediaPlayer player;
    private int mUserId;
    /**
     * Analytics records that stopVideo, switchFullScreen and the download callback append;
     * switchFullScreen sends the whole list.
     */
    public List<String> mCollectionDatas = new ArrayList<>();
    /**
     * Counts section, movie_clip and dub items (not expl items). initBottom hides the hot-dub tab
     * when it is 0.
     */
    public int mSectionCount = 0;
    /**
     * Section card whose video is playing; its tag holds the map that stopVideo and repeatSwitc
     * compare with the player's id.
     */
    private InnerSectionCard lastInnerSectionCard;
    private RoleSelectPanel mSelectRolesPopupWin;
    /**
     * Set when the role panel is shown, so that onKeyDown can dismiss it and consume the back key.
     */
    private boolean isRoleSelectPanelPoped;
    private String referer;
    private long mMsgId;
    /**
     * When true, tapping the album row finishes the current activity instead of opening the album
     * list again.
     */
    private boolean isFromAlbum;
    private Album mAlbumDetail;
    /**
     * 配音秀组件
     */
    private ImageView gImageMask;
    /**
     * Parent and component wrappers of the dub item that was last played; play records them.
     */
    private MyWorkDubshowControllerView lastParentWrapper;
    private RelativeLayout lastComponentWrapper;
    /**
     * gImageMask and gVideoBtn are the cover and play button that stopVideo shows again once the
     * player is released.
     */
    private ImageButton gVideoBtn;
    /**
     * Position the video had reached when stopVideo last released it.
     */
    private long mStopPos = 0;

    public ExplainDetailCard(Context context) {
        super(context);
        init(context);
    }

    public ExplainDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExplainDetailCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Call this before the user can tap; until then, tab switches and text taps are only shown
     * locally.
     */
    public void setEvent(Event event) {
        this.mEvent = event;
    }

    /**
     * Inflates explain_header directly into this layout and binds its views. It then reads the
     * current user's id for analytics records and creates the one media player that every video
     * item on the card shares.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.explain_header, this, true);

        // Must follow the inflate, because the binding looks each id up in mRootView.
        ButterKnife.inject(this, mRootView);
        mUserId = Personalization.get().getUserAuthInfo().getId();
        player = new MEItemMediaPlayer((ActionBarBaseActivity) mContext);
        player.setEventListener(this);
    }

    /**
     * The order of the three steps matters: addView computes mSectionCount, and initBottom uses it
     * to decide whether to show the hot-dub tab. The referer, message id and audio player must be
     * stored first, because the header and the item builders read them. A null detail leaves the
     * card unchanged apart from the stored arguments.
     */
    public void setData(MicroBlogDetail detail, CustomAudioPlayer audioPlayer, String referer, long msgId, boolean isFromAlbum) {
        this.referer = referer;
        this.mMsgId = msgId;
        this.audioPlayer = audioPlayer;
        this.detail = detail;
        this.isFromAlbum = isFromAlbum;
        if (detail != null) {
            initTitleDetail(detail);
            addView(detail);
            initBottom(detail);
        }
    }

    /**
     * Live-room cards go into their own container, so that addView's removeAllViews on the content
     * container does not remove them.
     */
    public void addLiveView(LiveRoomCard view) {
        mLiveContentWrapper.addView(view);
    }

    public void clearLiveView() {
        mLiveContentWrapper.removeAllViews();
    }

    /**
     * Fills the footer. It colours whichever tab matches the activity's current list type blue
     * (#00a2f8) and the other one grey. Tapping a tab recolours both tabs and asks mEvent to
     * switch lists. The hot-dub count is always shown as 0 here.
     */
    private void initBottom(final MicroBlogDetail detail) {
        mCommentCount.setText(String.format(mContext.getString(R.string.microblog_comment_count), detail.comment_num));
        mLastUpdateTime.setText("最后修改时间：" + detail.attachment.expl.update_time);
        mHotShowCount.setText(String.format(mContext.getString(R.string.hotdub_comment_count), 0));

        // If the list type is neither comments nor dubs, both tabs keep the colours from the
        // layout.
        if (((MicroblogContentActivity) mContext).mShowListType == MicroblogContentActivity.LIST_COMMENT) {
            mCommentCount.setTextColor(Color.parseColor("#00a2f8"));
            mHotShowCount.setTextColor(Color.parseColor("#3f3f3f"));
        } else if (((MicroblogContentActivity) mContext).mShowListType == MicroblogContentActivity.LIST_DUBSHOW) {
            mHotShowCount.setTextColor(Color.parseColor("#00a2f8"));
            mCommentCount.setTextColor(Color.parseColor("#3f3f3f"));
        }
        mCommentCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentCount.setTextColor(Color.parseColor("#00a2f8"));
                mHotShowCount.setTextColor(Color.parseColor("#3f3f3f"));
                if (mEvent != null) {
                    mEvent.switchList(MicroblogContentActivity.LIST_COMMENT);
                }
            }
        });

        mHotShowCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("detail_hot_dubshow_detail_program_7_0");
                mHotShowCount.setTextColor(Color.parseColor("#00a2f8"));
                mCommentCount.setTextColor(Color.parseColor("#3f3f3f"));
                if (mEvent != null) {
                    mEvent.switchList(MicroblogContentActivity.LIST_DUBSHOW);
                }
            }
        });

        // With no video items (mSectionCount 0), the hot-dub tab and its divider are hidden, so
        // only the comment count shows.
        if (mSectionCount == 0) {
            mHotShowCount.setVisibility(GONE);
            mSplitLine.setVisibility(GONE);
        } else {
            mHotShowCount.setVisibility(VISIBLE);
            mSplitLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns true as soon as any content item has the section type; an empty content list gives
     * false.
     */
    public boolean hasSections(MicroBlogDetail detail) {
        for (ExplanationShowAttach.ContentInfo content : detail.attachment.expl.content) {
            if (content.type.equals(ExplanationShowAttach.ContentInfo.SECTIONTYPE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the body from scratch: it clears the container, the photo and GIF lists and the
     * video count, then adds one view per content item in order. It returns early, without
     * clearing anything, unless the post is an explanation whose content list is present.
     */
    private void addView(MicroBlogDetail detail) {
        if (detail.attachment_type != MicroBlogDetail.EXPL_SHOW || detail.attachment == null || null == detail.attachment.expl || detail.attachment.expl.content == null) {
            return;
        }
        ExplanationShowAttach attachment = detail.attachment.expl;

        mExplainContentWrapper.removeAllViews();
        photos.clear();
        mGIFViewList.clear();
        mSectionCount = 0;
        // Counts only picture items; each picture card keeps its count as a tag, and the photo
        // pager opens at that index.
        int i = 0;
        for (final ExplanationShowAttach.ContentInfo info : attachment.content) {
            if (info.type.equals("text")) {
                addTextView(info);
            } else if (info.type.equals("audio")) {
                addAudioView(info);
            } else if (info.type.equals("pic")) {
                addPicView(i, info);
                i++;
            } else if (info.type.equals("section")) {
                mSectionCount++;
                final Section section = info.value.section_info;
                if (null != section) {
                    addSectionView(section);
                } else {
                    addNoDataView(info.type);
                }
            } else if (info.type.equals("movie_clip")) {
                mSectionCount++;
                MovieClip movieClip = info.value.movie_clip_info;
                if (null != movieClip) {
                    addMovieClipView(movieClip);
                } else {
                    addNoDataView(info.type);
                }
            } else if (info.type.equals("dub")) {
                mSectionCount++;
                final MicroBlogDetail innerDetail = info.value.msg_info;
                if (null != innerDetail) {
                    addDubbingView(innerDetail);
                } else {
                    addNoDataView(info.type);
                }
            } else if (info.type.equals("expl")) {
                if (info.value == null || info.value.msg_info == null) {
                    addNoDataView(info.type);
                } else {
                    addProgramView(info);
                }
            }

        }

        initAlbumVIew(detail, attachment);
    }

    /**
     * Configures the album row. A free album (price 0) shows the subscriber count; the subscribe
     * button stays visible only while the user is not subscribed. A paid album hides the button
     * and shows the purchase-type text instead. A post without album info hides the whole row.
     */
    private void initAlbumVIew(MicroBlogDetail detail, ExplanationShowAttach attachment) {
        if (detail.album_info != null) {
            this.mAlbumDetail = detail.album_info;
            mAlbumName.setText(mAlbumDetail.name);
            if (mAlbumDetail.price == 0) {
                mSubcribeBtn.setVisibility(VISIBLE);
                mAlbumSubcribeCount.setText(String.format(mContext.getString(R.string
                                        .expl_subscribe_count),
                        mAlbumDetail.subscription_count));
                if (mAlbumDetail.is_subscribed == 0) {
                    changeUnSubscribedState();
                } else {
                    mSubcribeBtn.setVisibility(GONE);
                }
            } else {
                mSubcribeBtn.setVisibility(GONE);
                mAlbumSubcribeCount.setText(mContext.getString(R.string.album_buy_type));
            }

            mSubcribeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection only a toast is shown. A tap while already
                    // subscribed does nothing.
                    if (NetworkUtil.isNetConnecting()) {
                        if (mAlbumDetail.is_subscribed == 0) {
                            // Reloads the user's info before subscribing. A guest is sent to
                            // account management, and an inactive account gets the binding dialog.
                            // Only an active account reaches createSubscribe; any error in the
                            // lookup is dropped.
                            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<UserInfo>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(UserInfo userInfo) {
                                            Personalization.get().setUserInfo(userInfo);
                                            if (Personalization.get().getAuthInfo().isGuest()) {
                                                mContext.startActivity(new Intent(mContext,
                                                                AccountManagementActivity.class)
                                                );
                                                return;
                                            }

                                            if (!Personalization.get().getAuthInfo().isActive()) {
                                                UserBindFragment.newInstance()
                                                        .show((
                                                                (ActionBarBaseActivity) mContext)
                                                                        .getSupportFragmentManager(),
                                                                "binding"
                                                        );
                                                return;
                                            }

                                            createSubscribe();
                                        }
                                    });
                        }
                    } else {
                        NoWebConfig.noWebToast();
                    }

                }
            });

            // Opened from the album list, the row goes back to it by finishing this activity.
            // Otherwise it starts the album list, passing the caller's class name and the album
            // id.
            mAlbumWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromAlbum) {
                        ((ActionBarBaseActivity) mContext).finish();
                        return;
                    }
                    Intent intent = new Intent(mContext, AlbumMicroblogListActivity_7_2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("album_top", ((ActionBarBaseActivity) mContext).getClass().getSimpleName());
                    bundle.putInt("album_id", mAlbumDetail.id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            mAlbumWrapper.setVisibility(GONE);
        }

    }

    /**
     * Shows a loading dialog while the subscribe request runs. When the request completes, the
     * count is raised by 1 and the subscribed flag set locally, without a reload, and the button
     * is hidden. On error, only the loading dialog is hidden.
     */
    private void createSubscribe() {
        ((ActionBarBaseActivity) mContext).showLoadingDialog();
        AlbumApi.subscribe(mAlbumDetail.id + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mAlbumDetail.subscription_count += 1;
                        mAlbumDetail.is_subscribed = 1;
                        changeSubscribedState();
                        ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        ((ActionBarBaseActivity) mContext).hideLoadingDialog();

                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }

    /**
     * Asks for confirmation first; only the left button unsubscribes. After success the local
     * count drops by 1, the flag returns to 0, and the unsubscribed look is restored.
     */
    private void removeSubscribe() {
        ExplianDialog.getInstance(mContext, false, true)
                .setTileAndDes(mContext.getString(R.string.confirm_remove_subcribe), "")
                .setLeftAndRightName(mContext.getString(R.string.subcribe_ok), mContext.getString(R.string.subcribe_no))
                .setLeftAndRightColor(Color.parseColor("#2a8ffe"), Color.parseColor("#2a8ffe"))
                .setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doLeft() {
                        ((ActionBarBaseActivity) mContext).showLoadingDialog();
                        AlbumApi.unSubscribe(mAlbumDetail.id + "")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<HashMap>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                        mAlbumDetail.subscription_count -= 1;
                                        mAlbumDetail.is_subscribed = 0;
                                        changeUnSubscribedState();
                                        ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                        ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                                    }

                                    @Override
                                    public void doOnNext(HashMap item) {
                                        super.doOnNext(item);
                                    }
                                });
                    }

                    @Override
                    public void doRight() {

                    }
                })


        ;
    }

    /**
     * Refreshes the count text from mAlbumDetail, so the count must be updated before this is
     * called.
     */
    private void changeSubscribedState() {
        mAlbumSubcribeCount.setText(String.format(mContext.getString(R.string
                                .expl_subscribe_count),
                mAlbumDetail.subscription_count));
        mSubcribeBtn.setVisibility(GONE);
    }

    /**
     * Resets the button to its unsubscribed text and unselected state and refreshes the count.
     */
    private void changeUnSubscribedState() {
        mAlbumSubcribeCount.setText(String.format(mContext.getString(R.string
                                .expl_subscribe_count),
                mAlbumDetail.subscription_count));
        mSubcribeBtn.setSelected(false);
        mSubcribeBtn.setText(mContext.getString(R.string.album_un_subcribed_state));
    }

    /**
     * Fills the header: tags, title, author, review state, channel and publish time. The tag view
     * is shown only when expl_tags is non-empty, and tapping a tag opens a channel search for it.
     */
    private void initTitleDetail(MicroBlogDetail detail) {
        if (!TextUtils.isEmpty(detail.expl_tags)) {
            mTagsWrapper.setVisibility(VISIBLE);
            mTagView.add(detail.expl_tags);
            if (detail.attachment != null && detail.attachment.expl != null) {
                final ExplanationShowAttach expl = detail.attachment.expl;
                mTagView.setEvent(new ExplTagView.Event() {
                    @Override
                    public void onItemClick(String tag) {
                        Intent intent = new Intent(mContext, SearchActivity.class);
                        intent.putExtra("type", "channel");
                        intent.putExtra("type", SearchActivity.TYPECHANNEL);
                        intent.putExtra("keyword", tag);
                        // The channel filter is added only when the explanation has channel info.
                        if (expl.channel_info != null) {
                            intent.putExtra("channel", expl.channel_info.id);
                        }
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        mMicroblogTitle.setText(Html.fromHtml(detail.content));
        // A long press copies the title's plain text to the system clipboard and shows a toast. It
        // returns false, so the long press is not marked as consumed.
        mMicroblogTitle.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)
                        mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("primsg_content", ((TextView) v).getText().toString());
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);

                ToastUtils.show(mContext.getString(R.string.primsg_copyed_sysclipboard), Toast.LENGTH_SHORT);
                return false;
            }
        });
        mMicroblogTitle.setText(Html.fromHtml(detail.content));
        if (detail.user_info != null) {
            final UserInfo mUserInfo = detail.user_info;
            name = mUserInfo.getName();
            mName.setText(name);
            // The approve flag, not gender, decides whether the image bound as mGender is shown:
            // only a value of 1 shows it.
            if (mUserInfo.getApprove() == 1) {
                mGender.setVisibility(View.VISIBLE);
            } else {
                mGender.setVisibility(View.GONE);
            }
            // The avatar uses the "80x80" entry of the photo map; the placeholder is used while it
            // loads and if it fails.
            String photo = mUserInfo.photo.get("80x80").getAsString();
            PicassoEx.with(mContext.getApplicationContext())
                    .load(photo)
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(mThumbnails);
            mThumbnails.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, UserProfileActivity.class);
                    intent.putExtra("user_id", mUserInfo.getId());
                    mContext.startActivity(intent);
                }
            });
        }
        mLastUpdateTime.setText("最后修改时间：" + detail.attachment.expl.update_time);

        // The review-state views are hidden first, and each status then shows at most one of them.
        if (detail.attachment_type == MicroBlogDetail.EXPL_SHOW && detail.attachment != null && null != detail.attachment.expl) {
            final ExplanationShowAttach expl = detail.attachment.expl;
            mExplStateImage.setVisibility(View.GONE);
            mExplStateHidden.setVisibility(View.GONE);
            if (expl.check_status == ExplanationShowAttach.CHECK_PROGRESS) {
                mExplStateImage.setVisibility(View.VISIBLE);
                mExplStateImage.setBackgroundResource(R.drawable.pic_explanationlist_reviewing);
                mIsExplCheckPassed = false;
            } else if (expl.check_status == ExplanationShowAttach.CHECK_FAILED) {
                mExplStateImage.setVisibility(View.VISIBLE);
                mExplStateImage.setBackgroundResource(R.drawable.pic_explanationlist_failure);
                mIsExplCheckPassed = false;
            } else if (expl.check_status == ExplanationShowAttach.CHECK_HIDDEN) {
                mExplStateHidden.setVisibility(View.VISIBLE);
                mIsExplCheckPassed = false;
            } else {
                mExplStateImage.setVisibility(View.GONE);
                mExplStateHidden.setVisibility(View.GONE);
                mIsExplCheckPassed = true;
            }

            // The channel row is shown only for an approved explanation with channel info when no
            // referer was passed. It links to that channel's post list.
            if (expl.channel_info != null && TextUtils.isEmpty(referer) && expl.check_status == ExplanationShowAttach.CHECK_PASS) {
                mChannelWrapper.setVisibility(View.VISIBLE);
                if (expl.channel_info.thumbnail != null) {
                    // This uses toString on the thumbnail entry, while the avatar above uses
                    // getAsString.
                    String thumb = expl.channel_info.thumbnail.get("57x57").toString();
                    if (!TextUtils.isEmpty(thumb)) {
                        PicassoEx.with(mContext).load(thumb).into(mChannelIcon);
                    }
                }
                mChannelName.setText(expl.channel_info.name);
                mChannelWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("forum_name_detail_program_7_0");
                        Intent intent = new Intent(mContext, ChannelMicroblogListActivity_7_2.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("channel_id", expl.channel_info.id);
                        bundle.putString("channel_title", expl.channel_info.name);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                mChannelWrapper.setVisibility(View.GONE);
            }
        }
        mPublishTime.setText(String.format(mContext.getString(R.string.microblog_last_update_time), detail.intv));
    }


    /**
     * Adds a selectable text item with a 20 dp bottom margin; tapping it is forwarded to
     * mEvent.onTextClick.
     */
    private void addTextView(ExplanationShowAttach.ContentInfo info) {
        TextView mTextType = (TextView) LayoutInflater.from(mContext).inflate(R.layout.explain_type_text, null);
        mTextType.setTextIsSelectable(true);
        mTextType.setText(info.value.content);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        mTextType.setLayoutParams(lp);

        mTextType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.onTextClick();
                }
            }
        });

        mExplainContentWrapper.addView(mTextType);
    }

    /**
     * The controller is added before its layout params are set; the params replace any that
     * addView assigned.
     */
    private void addAudioView(ExplanationShowAttach.ContentInfo info) {
        final AudioController mAudioType = (AudioController) LayoutInflater.from(mContext).inflate(R.layout.explain_type_audio, null);
        mExplainContentWrapper.addView(mAudioType);
        mAudioType.setMediaPath(info.value.file);
        // time_length is treated as milliseconds; see formatLongToTimeStr.
        mAudioType.setWholeTimeText(formatLongToTimeStr((long) info.value.time_length));
        mAudioType.setAudioPlayer(audioPlayer);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        mAudioType.setLayoutParams(lp);

        mAudioType.setVideoControlListener(new AudioController.VideoControlListener() {
            @Override
            public void onThumbClick(AudioController view) {
                if (mLastAudio != null && mLastAudio != mAudioType) {
                    mLastAudio.stopPlay();
                    mAudioType.startPlay();
                }
                if (lastInnerSectionCard != null) {
                    stopVideo();
                }
                mLastAudio = mAudioType;
            }
        });
    }

    /**
     * Wraps a nested explanation as a ProgramCard. Its message id, intro and title are copied into
     * a new Program, plus the thumbnail's "file" entry when a thumbnail is present.
     */
    private void addProgramView(ExplanationShowAttach.ContentInfo info) {
        MyWorkProgramControllerView layout = (MyWorkProgramControllerView) ((ActionBarBaseActivity) mContext).getLayoutInflater().inflate(R.layout.my_work_program_item, null);
        ProgramCard card = (ProgramCard) layout.findViewById(R.id.program_card);

        Program program = new Program();
        program.msg_id = info.value.msg_id;
        program.intro = info.value.msg_info.intro;
        program.title = info.value.msg_info.title;
        if (info.value.msg_info.thumbnail != null) {
            Program.Image thumbnail = new Program.Image();
            thumbnail.file = info.value.msg_info.thumbnail.get("file").getAsString();
            program.thumbnail = thumbnail;
        }
        card.setData(program, false);
        card.setEventListener(new ProgramCard.EventListener() {

            @Override
            public void OnNeedPaid() {

            }

            @Override
            public void onClickCallBack() {
                AppEvent.onEvent("program_detail_program_7_0");
            }
        });

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        layout.setLayoutParams(llp);

        mExplainContentWrapper.addView(layout);
    }


    /**
     * Adds a picture card. A card counts for the pager and for GIF play only when its original
     * file name is non-empty.
     */
    private void addPicView(int i, ExplanationShowAttach.ContentInfo info) {
        final GifCard card = new GifCard(mContext);

        card.setData(info);
        mExplainContentWrapper.addView(card);

        ExplanationShowAttach.ImageDetail origin = info.value.origin;
        if (origin != null && !TextUtils.isEmpty(origin.file)) {
            // The extension check ignores case, so ".GIF" also marks the card for playback while
            // scrolling.
            if (origin.file.toLowerCase().endsWith(".gif")) {
                mGIFViewList.add(card);
            }
            photos.add(origin.file);
            card.setTag(i);
            card.setPhotoPageListener(new GifCard.PhotoPageListener() {
                @Override
                public void showPhotoPage() {
                    Intent intent = new Intent(mContext, MPhotoPagerActivity.class);
                    // Opens the pager at this card's picture index, with the full photo list and
                    // the post id.
                    intent.putExtra("current_item", (int) card.getTag());
                    intent.putExtra("photos", photos);
                    intent.putExtra("report_type", 2);
                    intent.putExtra("msgid", detail.msg_id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Adds a section card that plays through the shared player. The "go to play" button is hidden
     * when the section has no card (has_card 0).
     */
    private void addSectionView(final Section section) {
        final InnerSectionCard card = new InnerSectionCard(mContext, section, player);
        if (section.has_card == 0) {
            card.mGotoPlay.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        card.setLayoutParams(lp);
        mExplainContentWrapper.addView(card);

        card.setOnInnerSectionActionListener(new InnerSectionCard.OnInnerSectionAction() {
            @Override
            public void OnPlayClicked(View v) {
                stopVideo();
                lastInnerSectionCard = card;
                HashMap<String, Object> map = CollectorApi.getTagMap(false, section.id + "");
                lastInnerSectionCard.setTag(map);
                mLastClickedVideoBtn = null;
                if (mLastAudio != null) {
                    mLastAudio.stopPlay();
                }

            }
        });
        card.setOnActioinEventListener(new InnerSectionCard.OnInnerCardActionEvent() {
            @Override
            public void OnShare() {

            }

            @Override
            public void OnGotoPlayButtonClicked(View v) {
                AppEvent.onEvent("play_detail_program_7_0");
                // Sections with several roles open a role panel at the bottom of the screen and
                // record that it is open, for onKeyDown. Otherwise LearningActivity (with the
                // explanation id) opens for sections that have a card, and NoCardLearningActivity
                // opens for the rest.
                if (section.has_multi_role == 1) {
                    mSelectRolesPopupWin = new RoleSelectPanel(mContext, section.id, section.role_list
                            , new RoleSelectPanel.OnSelectListener() {
                        @Override
                        public void onSelected() {

                        }
                    });
                    mSelectRolesPopupWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    mSelectRolesPopupWin.update();
                    isRoleSelectPanelPoped = true;
                } else {
                    if (section.has_card == 1) {
                        Intent intent = new Intent(mContext, LearningActivity.class);
                        intent.putExtra("section_id", section.id);
                        intent.putExtra("key_expl_msg_id", mMsgId);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, NoCardLearningActivity.class);
                        intent.putExtra("section_id", section.id);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void OnBlackClicked(View v) {
                AppEvent.onEvent("post_detail_click_clips_7_1_4");
                Intent intent = new Intent(mContext, SectionDetailActivity.class);
                intent.putExtra("section_id", section.id);
                mContext.startActivity(intent);
            }

            @Override
            public void click() {
            }
        });

        card.setDownLoadEvent(new InnerSectionCard.DownLoadEvent() {
            @Override
            public void collecData(String section_id) {
                String data = CollectorApi.makeData("user_cache", "" + mUserId, "" + (System.currentTimeMillis()) / 1000, "section", section_id, "");
                mCollectionDatas.add(data);
            }
        });

    }

    /**
     * Adds a dub item: author, time, section thumbnail as the cover, and a link to the dub's
     * detail page. Its play button routes through play.
     */
    private void addDubbingView(final MicroBlogDetail innerDetail) {

        final MyWorkDubshowControllerView layout = (MyWorkDubshowControllerView) ((ActionBarBaseActivity) mContext).getLayoutInflater().inflate(R.layout.my_work_dubshow_item, null);
        CircleImageView userPhoto = (CircleImageView) layout.findViewById(R.id.audio_card_user_photo);
        TextView userName = (TextView) layout.findViewById(R.id.audio_card_username);
        TextView time = (TextView) layout.findViewById(R.id.audio_card_time);
        TextView showDetails = (TextView) layout.findViewById(R.id.show_details);

        final RelativeLayout componentWrapper = (RelativeLayout) layout.findViewById(R.id.mp_component_wrapper);
        final ImageView mImageMask = (ImageView) layout.findViewById(R.id.item_mfs_video_mask);
        final RelativeLayout mVideoComp = (RelativeLayout) layout.findViewById(R.id.mfs_mp_component);
        final ImageButton mVideoBtn = (ImageButton) layout.findViewById(R.id.item_video_play_btn);


        if (innerDetail.user_info != null) {
            PicassoEx.with(mContext).load(GsonHelper.getAsString(innerDetail.user_info.photo, "130x130")).into(userPhoto);
            userName.setText(innerDetail.user_info.getName());
        }

        time.setText(innerDetail.intv);
        if (innerDetail.section_info != null) {
            PicassoEx.with(mContext).load(innerDetail.section_info.getThumbnail_690x370()).into(mImageMask);
        }


        showDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DubbingShowActivity.class);
                intent.putExtra("msg_id", innerDetail.msg_id);
                mContext.startActivity(intent);
            }
        });


        // For example, on a 1080 px wide screen where dip2px(20) gives 60, width = 1080 - 120 =
        // 960. Height = 960 * 9 / 16 + dip2px(60) = 540 + 180 = 720, which leaves room below the
        // 16:9 video.
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 20) * 2;
        int height = (int) (width * 9f / 16f) + DisplayAdapter.dip2px(mContext, 60);
        Log.e("size", "addDubbingView:width " + width + "," + "height:" + height);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, height);
        llp.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        layout.setLayoutParams(llp);

        // The video area and the cover share one params object, sized to the same width and height
        // as the whole item.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
        mVideoComp.setLayoutParams(rp);
        mImageMask.setLayoutParams(rp);


        // The tag starts as the message id; play replaces it with a map of analytics flags.
        mVideoBtn.setTag(innerDetail.msg_id);
        mVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cellular-data prompt appears only on a mobile network while the first-open
                // flag is set. Choosing "continue" clears that flag and plays, so later taps play
                // directly. Choosing "cancel" does nothing.
                if (NetworkUtil.isConectMobile(mContext) && Personalization.get().isFirstOpen()) {
                    ExplianDialog.getInstance(mContext, true, true)
                            .setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "")
                            .setTitleGP(Gravity.LEFT, 40, 0, 40, 0)
                            .setLeftAndRightName("取消", "继续")
                            .setListener(new ExplianDialog.DoAction() {

                                @Override
                                public void doLeft() {

                                }

                                @Override
                                public void doRight() {
                                    Personalization.get().setFirstOpened();
                                    play(mVideoComp, innerDetail, mImageMask, mVideoBtn, componentWrapper, layout);
                                }
                            });
                } else {
                    play(mVideoComp, innerDetail, mImageMask, mVideoBtn, componentWrapper, layout);
                }
            }
        });

        mExplainContentWrapper.addView(layout);
    }

    /**
     * Stops any audio and logs and stops the previous video before the dub starts in its
     * container. Clearing lastInnerSectionCard makes later records treat this play as a "dub". The
     * video URL comes from the "file" entry of the dub's video map.
     */
    private void play(RelativeLayout mVideoComp, final MicroBlogDetail innerDetail, final ImageView mImageMask, final ImageButton mVideoBtn, final RelativeLayout componentWrapper, MyWorkDubshowControllerView layout) {
        if (mLastAudio != null) {
            mLastAudio.stopPlay();
        }
        stopVideo();
        lastInnerSectionCard = null;

        player.playOn(mVideoComp, innerDetail.video.get("file").getAsString(), null, innerDetail.msg_id, null, 0, -1, "fav_dubshow");
        gImageMask = mImageMask;
        gVideoBtn = mVideoBtn;

        mImageMask.setVisibility(GONE);
        mVideoBtn.setVisibility(View.GONE);

        mLastClickedVideoBtn = mVideoBtn;
        mLastVideoComp = mVideoComp;
        lastComponentWrapper = componentWrapper;
        lastParentWrapper = layout;
        // The tag is replaced with the map built from the dub's msg_id.
        mLastClickedVideoBtn.setTag(CollectorApi.getTagMap(false, "" + innerDetail.msg_id));
    }


    /**
     * The input is in milliseconds. For example, 125000 gives 125 s, which becomes minute 2 and
     * second 5, formatted as "02:05". Each part is padded only below 10, so 100 minutes or more
     * prints three digits.
     */
    private String formatLongToTimeStr(Long l) {
        int minute = 0;
        int second = 0;
        second = l.intValue() / 1000;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * Ends the current playback in three steps. First it builds at most one analytics record; the
     * section branch runs second, so its record replaces a dub's. Then it pauses and releases the
     * player's controller, keeps the stop position and shows the cover and play button again.
     * Finally it detaches the player's view and stops the section card's own video. A record is
     * made only when the source's tag id equals the player's current id.
     */
    public void stopVideo() {
        String data = "";
        String action_type = "video_progress";
        String target_type = "";
        if (player != null) {

            if (mLastClickedVideoBtn != null) {
                target_type = "dub";
                HashMap map = (HashMap) mLastClickedVideoBtn.getTag();
                if (map != null && map.get("id") != null) {
                    String id = map.get("id").toString();
                    if (!TextUtils.isEmpty(id) && id.equals(player.getSectionId() + "")) {
                        // The loop entry must be a Boolean. A looping source gets a "single_loop"
                        // record without progress; otherwise "video_progress" carries the player's
                        // progress.
                        if ((boolean) map.get("loop")) {
                            action_type = "single_loop";
                            data = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis()) / 1000 + "", target_type, player.getSectionId() + "", "");
                        } else {
                            data = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis()) / 1000 + "", target_type, player.getSectionId() + "", player.getPlayProgress() + "");
                        }
                    }
                }
            }
            if (lastInnerSectionCard != null) {
                target_type = "section";
                HashMap map = (HashMap) lastInnerSectionCard.getTag();
                if (map != null && map.get("id") != null) {
                    String id = map.get("id").toString();
                    if (!TextUtils.isEmpty(id) && id.equals(player.getSectionId() + "")) {

                        if ((boolean) map.get("loop")) {
                            action_type = "single_loop";
                            data = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis()) / 1000 + "", target_type, player.getSectionId() + "", "");
                        } else {
                            data = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis()) / 1000 + "", target_type, player.getSectionId() + "", player.getPlayProgress() + "");
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(data)) {
                mCollectionDatas.add(data);
            }
        }


        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().pauseVideo();
            mStopPos = player.getMfsDetailMediaController().getCurrentVideoPosition();
            player.getMfsDetailMediaController().releaseVideo();

            if (gImageMask != null && gVideoBtn != null) {
                gImageMask.setVisibility(View.VISIBLE);
                gVideoBtn.setVisibility(View.VISIBLE);
            }
        }

        // Removing the player's view lets the next playOn put it into a different container.
        if (mLastVideoComp != null && player != null) {
            mLastVideoComp.removeView(player.getViewRoot());
        }

        if (lastInnerSectionCard != null)
            lastInnerSectionCard.stopVideo();
    }

    /**
     * Adds a movie-clip item. The video area has a 16:9 height, and the item adds dip2px(40) below
     * it for the film name.
     */
    private void addMovieClipView(MovieClip movieClip) {
        FilmVideoControllerView layout = (FilmVideoControllerView) ((ActionBarBaseActivity) mContext).getLayoutInflater().inflate(R.layout.explain_video_item, null);
        final ImageButton mVideoBtn = (ImageButton) layout.findViewById(R.id.item_video_play_btn);
        final ImageView mImageMask = (ImageView) layout.findViewById(R.id.item_mfs_video_mask);
        final RelativeLayout mVideoComp = (RelativeLayout) layout.findViewById(R.id.mfs_mp_component);
        final TextView mFilmName = (TextView) layout.findViewById(R.id.film_name);
        TextView filmFrom = (TextView) layout.findViewById(R.id.film_from);

        // For example, with a 1080 px screen and dip2px(30) = 90, width = 990 and height = 990 * 9
        // / 16 = 556, because integer division drops the fraction.
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30);
        int height = width * 9 / 16;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height + DisplayAdapter.dip2px(mContext, 40));
        lp.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        layout.setLayoutParams(lp);


        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
        mVideoComp.setLayoutParams(rp);
        mImageMask.setLayoutParams(rp);

        mExplainContentWrapper.addView(layout);


        if (null != movieClip) {
            // The cover is loaded only if the thumbnail map has a "690x368" entry; otherwise the
            // mask keeps its layout image.
            if (movieClip.thumbnail.has("690x368")) {
                PicassoEx.with(mContext).load(movieClip.thumbnail.get("690x368").getAsString())
                        .placeholder(R.drawable.pic_16x9)
                        .error(R.drawable.pic_16x9)
                        .into(mImageMask);
            }

            mVideoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops and logs the previous video first. Unlike play, this does not stop
                    // audio or replace the button's tag.
                    stopVideo();
                    lastInnerSectionCard = null;

                    player.playOn(mVideoComp, movieClip.video_subtitle_mp4.file, movieClip.movie_clip_id, null, (ActionBarBaseActivity) mContext);

                    gImageMask = mImageMask;
                    gVideoBtn = mVideoBtn;

                    mImageMask.setVisibility(GONE);
                    mVideoBtn.setVisibility(View.GONE);

                    mLastClickedVideoBtn = mVideoBtn;
                    mLastVideoComp = mVideoComp;
                }
            });
            mFilmName.setText(movieClip.movie_name);
        }
    }

    /**
     * Adds a placeholder for an item whose payload is missing. Movie clips and unknown types leave
     * the name null, so the view keeps its default type name.
     */
    private void addNoDataView(String type) {
        String name = null;
        if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.equals(type)) {
            name = mContext.getString(R.string.expl_section_type);
        } else if (ExplanationShowAttach.ContentInfo.MOVECLIPTYPE.equals(type)) {
        } else if (ExplanationShowAttach.ContentInfo.DUBSHOW.equals(type)) {
            name = mContext.getString(R.string.expl_dub_type);
        } else if (ExplanationShowAttach.ContentInfo.EXPLSHOW.equals(type)) {
            name = mContext.getString(R.string.expl_expl_type);
        }

        ProgramNoDataView view = new ProgramNoDataView(mContext);
        if (!TextUtils.isEmpty(name)) {
            view.setTypeName(name);
        }

        mExplainContentWrapper.addView(view);
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    /**
     * Only entering full screen is handled. It appends a "full_screen" record, again with the
     * section replacing the dub, and sends the whole mCollectionDatas list; leaving full screen
     * does nothing.
     */
    @Override
    public void switchFullScreen(boolean isEnter) {

        if (isEnter) {
            String data = "";
            String target_type = null;
            if (player != null) {
                if (mLastClickedVideoBtn != null) {
                    target_type = "dub";
                    data = CollectorApi.makeData("full_screen", mUserId + "", (System.currentTimeMillis()) / 1000 + "", target_type, player.getSectionId() + "", "");
                }
                if (lastInnerSectionCard != null) {
                    target_type = "section";
                    data = CollectorApi.makeData("full_screen", mUserId + "", (System.currentTimeMillis()) / 1000 + "", target_type, player.getSectionId() + "", "");
                }

                if (!TextUtils.isEmpty(data)) {
                    mCollectionDatas.add(data);
                    CollectorApi.sendData(mCollectionDatas);
                }
            }
        }
    }

    @Override
    public void playComplete() {
        // A finished video is handled like a manual stop: it is logged, released and its cover
        // restored.
        stopVideo();
    }

    /**
     * Replays by clicking the current source's play button. For a dub this goes through its click
     * listener again, including the cellular-data check.
     */
    @Override
    public void loop() {
        if (mLastClickedVideoBtn != null) {
            mLastClickedVideoBtn.performClick();
        }

        if (lastInnerSectionCard != null) {
            lastInnerSectionCard.getPlayButton().performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    /**
     * Sets loop to isChecked in the current source's tag map, but only when its id matches the
     * player's current id. While it is true, stopVideo logs "single_loop".
     */
    @Override
    public void repeatSwitc(boolean isChecked) {
        // The two sources are checked independently, so both tags can change if both match the
        // player's id.
        if (lastInnerSectionCard != null && player != null) {
            HashMap map = (HashMap) lastInnerSectionCard.getTag();
            if (map != null && map.get("id") != null) {
                String id = map.get("id").toString();
                if (!TextUtils.isEmpty(id) && id.equals(player.getSectionId() + "")) {
                    map.put("loop", isChecked);
                    lastInnerSectionCard.setTag(map);
                }
            }
        }
        if (mLastClickedVideoBtn != null && player != null) {

            HashMap map = (HashMap) mLastClickedVideoBtn.getTag();
            if (map != null && map.get("id") != null) {
                String id = map.get("id").toString();
                if (!TextUtils.isEmpty(id) && id.equals(player.getSectionId() + "")) {
                    map.put("loop", isChecked);
                    mLastClickedVideoBtn.setTag(map);
                }
            }
        }
    }

    /**
     * Reloads the current section's details and copies its rel_status onto the card, so the
     * favourite icon reflects changes made in another screen. Any exception thrown while parsing
     * the id or subscribing is caught and ignored, and request errors are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (lastInnerSectionCard != null) {
            HashMap map = (HashMap) lastInnerSectionCard.getTag();
            if (map != null) {
                String id = map.get("id").toString();

                if (!TextUtils.isEmpty(id)) {
                    try {
                        Long section_id = Long.parseLong(id);
                        CourseApi.getSectionDetail(section_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Section>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Section sectionDetail) {
                                if (sectionDetail != null) {
                                    lastInnerSectionCard.getSection().rel_status = sectionDetail.rel_status;
                                    if (sectionDetail.rel_status.is_fav == 1) {
                                        lastInnerSectionCard.mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                    } else {
                                        lastInnerSectionCard.mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Returns true only when it closed the role panel, so the caller can consume the back key;
     * otherwise it returns false.
     */
    public boolean onKeyDown() {
        boolean result = false;
        if (isRoleSelectPanelPoped) {
            mSelectRolesPopupWin.dismiss();
            isRoleSelectPanelPoped = false;
            result = true;
        }

        return result;
    }

    /**
     * Called while scrolling. A GIF plays only while it lies fully inside the screen, with its top
     * above 0 and its bottom above the screen height; otherwise it is stopped. For example, y =
     * 200 and h = 400 on a 1920 px screen gives a bottom of 600, so the GIF plays. Nothing runs
     * while the content area is not shown.
     */
    public void gifScroll() {
        if (null == mExplainContentWrapper || !mExplainContentWrapper.isShown()) {
            return;
        }


        for (int i = 0; i < mGIFViewList.size(); i++) {
            int[] location = new int[2];
            GifCard picView = mGIFViewList.get(i);
            picView.getLocationOnScreen(location);
            int y = location[1];
            int h = picView.getHeight();
            int bottomY = y + h;

            if (y > 0 && bottomY < DisplayAdapter.getHeightPixels()) {
                if (!picView.isPlay) {
                    picView.startGif();
                }
            } else {
                if (picView.isPlay) {
                    picView.stopGif();
                }
            }
        }

    }


    /**
     * Lets the host activity switch the list shown under the card and react to taps on text items.
     */
    public interface Event {
        void switchList(int listType);

        void onTextClick();
    }
}
