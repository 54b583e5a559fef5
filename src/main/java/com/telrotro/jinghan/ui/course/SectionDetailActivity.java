/*
 * Shows one section: video playback on a SurfaceView with subtitles and a controller bar, the
 * section's name, owner, tags and view count, and a pager of reference fragments. onCreate reads
 * the section id and starts an asynchronous detail load. Playback is bound only once both the
 * detail has arrived and the surface is usable, and whichever of these happens last calls
 * bindMediaController; on networks other than Wi-Fi it waits for a tap on the play button.
 * MEMfsDetailMediaController wraps one player per load, MPCListener drives the bar and subtitles
 * from player events, and onPause and onResume tear the player down and rebuild it around the
 * saved position v_stop_pos. A popup menu offers favourite, share and offline download.
 */
package com.telrotro.jinghan.ui.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.widget.ViewUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.media.MPCEvtListenerBase;
import com.telrotro.jinghan.media.vitamio.CommonMediaPlayerImpl;
import com.telrotro.jinghan.provider.downloader.SectionDownloadQueueManager;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.TipCard;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.ui.share.CommonShareParamsEx;
import com.telrotro.jinghan.ui.share.NewShareFragment;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ShareContentRouter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.CustomLoadingLayout;
import com.telrotro.jinghan.widget.VideoControllerView;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Every view field is filled by ButterKnife.inject in onCreate, so none of them may be touched
 * before that call.
 */
@SuppressWarnings("ALL")
public class SectionDetailActivity extends ActionBarBaseActivity {

    /**
     * Intent extra key for the section id. onCreate reads the same key as a literal, and mGotoPlay
     * passes the id on to LearningActivity under it.
     */
    public static final String LEARNING_PREPARE_SECTION_ID = "section_id";

    /**
     * Static, so it is shared by all instances of this activity. It is set when a favourite add or
     * remove request starts and cleared by the subscribers' completion or error callbacks, so taps
     * made while a request is running are dropped.
     */
    public static boolean favourite_locker = false;
    @InjectView(R.id.mfs_video_surface)
    SurfaceView mfsVideoSurface;

    @InjectView(R.id.mfs_video_mask)
    ImageView mfsVideoMask;
    @InjectView(R.id.float_return)
    LinearLayout floatReturn;
    @InjectView(R.id.mfs_section_name)
    TextView mfsSectionName;

    /**
     * Height in pixels of the video area. In portrait it is width * 9 / 16; for example, a 1080 px
     * wide screen gives 9720 / 16 = 607. In landscape it is the full screen height.
     */
    private int MEDIA_SHOW_HEIGHT = 0;

    @InjectView(R.id.float_title_bar)
    RelativeLayout floatTitleBar;

    @InjectView(R.id.video_controller_view)
    VideoControllerView videoControllerView;

    /**
     * The current player wrapper. It is null until bindMediaController runs, and null again after
     * onPause or onDestroy release it, so every use goes through a null check.
     */
    MEMfsDetailMediaController meMfsDetailMediaController;
    @InjectView(R.id.item_video_play_btn)
    ImageButton itemVideoPlayBtn;
    @InjectView(R.id.mfs_video_surface_wrapper)
    CustomLoadingLayout mfsVideoSurfaceWrapper;
    @InjectView(R.id.material_from)
    LinearLayout materialFrom;
    @InjectView(R.id.view_count)
    TextView viewCount;
    @InjectView(R.id.goto_play)
    TextView mGotoPlay;
    @InjectView(R.id.has_publish_title)
    TextView hasPublishTitle;
    @InjectView(R.id.has_publish_num)
    TextView hasPublishNum;
    @InjectView(R.id.has_publish_wrapper)
    RelativeLayout hasPublishWrapper;
    @InjectView(R.id.split)
    View split;
    @InjectView(R.id.not_publish_title)
    TextView notPublishTitle;
    @InjectView(R.id.not_publish_num)
    TextView notPublishNum;
    @InjectView(R.id.not_publish_wrapper)
    RelativeLayout notPublishWrapper;
    /**
     * The list of pager pages that FragmentViewPagerAdapter.getCount and getItem read. initView
     * creates it before the adapter, because the adapter reads it as soon as it is attached.
     */
    private List<PagerInfo> fragmentList;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    @InjectView(R.id.mofunshow_pager)
    ViewPager mofunshowPager;
    /**
     * These flags gate playback. SURFACE_IS_READY follows surfaceChanged and surfaceDestroyed.
     * DATA_IS_LOAD turns true once the detail arrives. DATA_IS_BIND marks that bindMediaController
     * found a valid surface and loaded media. Binding happens while DATA_IS_LOAD is true and
     * DATA_IS_BIND is false, from whichever of surfaceChanged or the load's completion comes
     * second.
     */
    private boolean SURFACE_IS_READY = false;
    private boolean DATA_IS_BIND = false;

    private boolean DATA_IS_LOAD = false;
    @InjectView(R.id.activity_main_root)
    FrameLayout activityMainRoot;
    // save position
    private long v_stop_pos = 0;
    /**
     * Maps a pager position (a boxed Integer) to the fragment created for it. instantiateItem
     * fills it and destroyItem removes the entry, so getItem can reuse a live fragment instead of
     * instantiating a new one.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();

    @InjectView(R.id.tips_wrapper)
    LinearLayout tipsWrapper;
    @InjectView(R.id.upload_user_name)
    TextView uploadUserName;
    /**
     * Null until initData's onNext runs. The menu, play and share actions read this detail rather
     * than loading it again.
     */
    SectionDetail sectionDetail;
    @InjectView(R.id.video_subtitle_en)
    TextView videoSubtitleEn;
    @InjectView(R.id.video_subtitle_cn)
    TextView videoSubtitleCn;
    RoleSelectPanel mSelectRolesPopupWin;
    @InjectView(R.id.btn_clip_more)
    ImageView btnClipMore;
    @InjectView(R.id.btn_clip_more_wrapper)
    LinearLayout btnClipMoreWrapper;
    private TipsPopupWin mTipPopupWin;
    private ImageView footerImage;

    /**
     * Runs when goto_play is clicked. It does nothing until the section id is known and the detail
     * has loaded. Single-role sections go straight to LearningActivity with the id; multi-role
     * sections first show a role panel anchored at the bottom of the window.
     */
    @OnClick(R.id.goto_play)
    public void mGotoPlay() {
        if (SECTION_ID != -1 && sectionDetail != null && !sectionDetail.has_multi_role) {
            Intent intent = new Intent(this, LearningActivity.class);
            intent.putExtra(LEARNING_PREPARE_SECTION_ID, SECTION_ID);
            startActivity(intent);
        }
        else if (SECTION_ID != -1 && sectionDetail != null && sectionDetail.has_multi_role) {
            //角色选择
            mSelectRolesPopupWin = new RoleSelectPanel(this, SECTION_ID, sectionDetail.role_list, new RoleSelectPanel.OnSelectListener() {
                @Override
                public void onSelected() {
                }
            });
            // showAtLocation on the decor view with Gravity.BOTTOM and zero offsets pins the panel
            // to the bottom edge. update then applies the panel's current settings.
            mSelectRolesPopupWin.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            mSelectRolesPopupWin.update();
        }
    }

    /**
     * The section id from the launching intent; -1 means none was given, and mGotoPlay refuses to
     * act on it.
     */
    public long SECTION_ID = -1;

    /**
     * One share panel serves the whole life of the activity. showSharePanel toggles it, and
     * onBackPressed closes it first when it is showing.
     */
    NewShareFragment shareFragment = new NewShareFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_detail_activity);
        // The page draws its own floating title bar over the video, so the action bar is hidden
        // whenever there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must run after setContentView, so that every @InjectView field and the goto_play click
        // are bound before anything below uses them.
        ButterKnife.inject(this);
        SECTION_ID = getIntent().getLongExtra("section_id", -1);
        // getLongExtra returns the default when the caller stored the id as an int, so the int
        // form is tried as a fallback. Both lookups default to -1.
        if (SECTION_ID == -1) {
            SECTION_ID = getIntent().getIntExtra("section_id", -1);
        }
        initVideoPart();
        mfsVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.e("surfaceCreated", "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
                Log.e("surfaceChanged", "surfaceChanged");
                // Marks the surface as usable. If the detail has already loaded but nothing is
                // bound yet, this is the second of the two events, so binding starts here.
                SURFACE_IS_READY = true;
                if (!DATA_IS_BIND && DATA_IS_LOAD) {
                    // Makes the same choice as initData's completion: Wi-Fi binds at once, and any
                    // other case shows the play button and waits for a tap.
                    if (NetworkUtil.isWifiConnecting()) {
                        bindMediaController();
                    } else {
                        itemVideoPlayBtn.setVisibility(View.VISIBLE);
                        initPlay();
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Cleared so that initData's completion does not bind to a surface that no longer
                // exists.
                SURFACE_IS_READY = false;
                Log.e("surfaceDestroyed", "surfaceDestroyed");
            }
        });
        // Without a connection the detail is never requested, and the page stays empty apart from
        // the toast. The surface callbacks then never find DATA_IS_LOAD set, so no player is ever
        // built.
        if (!NetworkUtil.isNetConnecting()) {
            ToastUtils.show(getString(R.string.network_unreachable), Toast.LENGTH_SHORT);
            return;
        } else {
            initData();
        }
    }

    /**
     * Arms the play button. On a mobile connection, while Personalization.isFirstOpen is true, a
     * cellular-data confirmation dialog comes first. Its right button calls setFirstOpened, then
     * hides the button and binds; its left button leaves everything as it is.
     */
    private void initPlay() {
        itemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (NetworkUtil.isConectMobile(SectionDetailActivity.this) && Personalization.get().isFirstOpen()) {

                    ExplianDialog.getInstance(SectionDetailActivity.this, true, true)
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
                                    v.setVisibility(View.GONE);
                                    bindMediaController();
                                }
                            });


                } else {
                    // When not on mobile data, or when isFirstOpen is false, the tap hides the
                    // button and binds straight away.
                    v.setVisibility(View.GONE);
                    bindMediaController();
                }
            }
        });
    }

    /**
     * Fills the page from a loaded detail. It stores the detail through
     * SectionDetail.updateLocalSectionDetail under its id, sets the name and owner, builds the
     * pager pages, sets the tab, tag and thumbnail views, and arms the return control. The pager
     * holds [SectionDubReferenceFragment, SectionExplReferenceFragment] when has_card is true and
     * only [SectionExplReferenceFragment] otherwise.
     */
    private void initView(final SectionDetail sectionDetail) {
        SectionDetail.updateLocalSectionDetail(sectionDetail.id, sectionDetail);

        mfsSectionName.setText(sectionDetail.name);
        uploadUserName.setText(sectionDetail.owner_name);

        uploadUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UserProfileActivity.class);
                // The profile screen gets the owner id narrowed to int, under the key user_id.
                intent.putExtra("user_id", (int) sectionDetail.owner_id);
                startActivity(intent);
            }
        });

        //添加分页
        fragmentList = new ArrayList<>();
        // Constructing the adapter also attaches it to mofunshowPager, which is why fragmentList
        // has to exist before this line.
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        PagerInfo pagerInfo = null;
        pagerInfo = new PagerInfo(SectionDubReferenceFragment.class);
        // The dub page is added only for sections with cards; without one, the explanation page
        // becomes position 0.
        if (sectionDetail.has_card) {
            myViewPagerAdapter.addItem(pagerInfo);
        }

        pagerInfo = new PagerInfo(SectionExplReferenceFragment.class);
        myViewPagerAdapter.addItem(pagerInfo);

        mofunshowPager.addOnPageChangeListener(new ViewPagerPageChangeListener());
        // goto_play and the first tab are shown only when a card page exists to match them.
        if (sectionDetail.has_card) {
            mGotoPlay.setVisibility(View.VISIBLE);
            hasPublishWrapper.setVisibility(View.VISIBLE);
        } else {
            mGotoPlay.setVisibility(View.GONE);
            hasPublishWrapper.setVisibility(View.GONE);
        }
        hasPublishWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mofunshowPager.setCurrentItem(0);
                AppEvent.onEvent("clip_detail_mofunshow_7_1_4");
            }
        });
        notPublishWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEvent.onEvent("clip_detail_reference_7_1_4");
                // The explanation page sits at index 1 when the card page exists and at index 0
                // when it does not.
                if (sectionDetail.has_card) {
                    mofunshowPager.setCurrentItem(1);
                } else {
                    mofunshowPager.setCurrentItem(0);
                }
            }
        });
        viewCount.setText(sectionDetail.view_count + "人已参与配音");
        TipCard tipCard = new TipCard(this);
        tipCard.addTips(sectionDetail.tags);
        tipsWrapper.addView(tipCard);
        // Loads the thumbnail at size 690x370 through DisplayAdapter, falling back to a random
        // placeholder resource if loading fails. It covers the surface until the first position
        // update hides it.
        PicassoEx.with(this)
                .load(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "690x370"))
                .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                .into(mfsVideoMask);
        // In landscape the return control acts like back: it requests portrait and unchecks the
        // fullscreen switch, whose listener then sees portrait and does nothing more. In portrait
        // it finishes the activity.
        floatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * onNext stores the detail and builds the views. onCompleted then picks the playback path: on
     * Wi-Fi it binds now if the surface exists (otherwise surfaceChanged does it), and on other
     * networks it shows the play button. Errors are reported to the user and leave the page unfilled.
     */
    private void initData() {
        // Observed on the main thread because every callback below touches views.
        SectionDetail.getSectionDetail(SECTION_ID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SectionDetail>() {

                    @Override
                    public void onCompleted() {
                        //播放逻辑
                        if (NetworkUtil.isWifiConnecting()) {
                            itemVideoPlayBtn.setVisibility(View.GONE);
                            // If the surface is not ready yet, surfaceChanged binds later, because
                            // onNext has already set DATA_IS_LOAD.
                            if (SURFACE_IS_READY) {
                                bindMediaController();
                            }
                            // initListener runs only after a load that completed with a
                            // connection, so the menu and tap handlers always have a detail to
                            // read.
                            initListener();
                        } else if (NetworkUtil.isNetConnecting()) {
                            itemVideoPlayBtn.setVisibility(View.VISIBLE);
                            initPlay();
                            initListener();
                        } else {
                            ToastUtils.show(getString(R.string.net_unreachable), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtil.handleException(SectionDetailActivity.this, e);
                    }

                    @Override
                    public void onNext(SectionDetail mSectionDetail) {
                        SectionDetailActivity.this.sectionDetail = mSectionDetail;
                        // Lets a later surfaceChanged know that binding may start.
                        DATA_IS_LOAD = true;
                        SectionDetailActivity.this.initView(SectionDetailActivity.this.sectionDetail);
                    }
                });
    }

    /**
     * Installs the handlers that need a loaded detail. Tapping the video toggles the controller
     * bar, the more button opens the menu popup, and dragging the progress bar seeks.
     */
    private void initListener() {
        mfsVideoSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoControllerView.isShown()) {
                    videoControllerView.show();
                } else {
                    videoControllerView.hide();
                }
            }
        });
        btnClipMoreWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap. Its labels come from the current favourite
                // flag and from whether the section's local entity file already exists.
                mTipPopupWin = new TipsPopupWin(SectionDetailActivity.this, sectionDetail.rel_status.is_fav,
                        new File(SectionDetail.getSectionEntityFilePath(sectionDetail.id)).exists());
                mTipPopupWin.setOnMenuClickListener(new TipsPopupWin.OnMenuClickListener() {
                    @Override
                    public void onFavourite() {
                        // The static locker lets only one favourite request run at a time, and the
                        // subscribers clear it. The current is_fav value chooses between removal
                        // and creation, and the subscribers rewrite is_fav from the result.
                        if (!favourite_locker) {
                            favourite_locker = true;
                            if (sectionDetail.rel_status.is_fav) {//取消收藏
                                MyFavoritiesApi.removeFavSection(sectionDetail.id)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new OnRemoveSectionFromFav());
                            } else {
                                // createFavs takes the id as a string, which is why it is
                                // concatenated with an empty string.
                                MyFavoritiesApi.createFavs(sectionDetail.id + "")
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new OnAddSectionToFav());
                            }
                        }
                    }

                    @Override
                    public void onShare() {
                        showSharePanel();
                    }

                    @Override
                    public void onOffline() {
                        // The success toast appears as soon as the item is queued, before any
                        // download runs. The SectionItem carries the id, video file and thumbnail,
                        // plus the two boolean flags stored as 1 or 0.
                        ToastUtils.show(R.string.offline_success, Toast.LENGTH_LONG);
                        SectionItem sectionItem = new SectionItem();
                        sectionItem.section_id = sectionDetail.id;
                        sectionItem.has_multi_role = sectionDetail.has_multi_role ? 1 : 0;
                        sectionItem.video = sectionDetail.video_mp4.file;
                        sectionItem.thumbnail = sectionDetail.thumbnail;
                        sectionItem.has_bg_audio = sectionDetail.has_bg_audio ? 1 : 0;
                        SectionDownloadQueueManager.get().addToQueue(sectionItem);
                    }
                });
                // Shown as a drop-down under the more button; update then re-applies the popup's
                // settings.
                mTipPopupWin.showAsDropDown(btnClipMoreWrapper);
                mTipPopupWin.update();
            }
        });
        // Only user drags seek; see OnSeekBarChangeListener.
        videoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
    }

    /**
     * Stores v_stop_pos under savePosition, and onRestoreInstanceState reads it back into the same
     * field. The player itself is not saved; onResume rebuilds it.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        if (savedInstanceState != null) {
            savedInstanceState.putLong("savePosition", v_stop_pos);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            v_stop_pos = (int) savedInstanceState.getLong("savePosition");
        }
    }


    /**
     * Releases any player still held and drops the controller before the base teardown, then
     * releases the wake lock that onResume acquired.
     */
    @Override
    protected void onDestroy() {
        Log.e("onStop", "onStop");
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }
        super.onDestroy();
        DisplayAdapter.releaseWakeLock(this);
    }

    /**
     * Applies the 16:9 portrait layout unless landscape was requested. The wrapper, surface and
     * mask get height MEDIA_SHOW_HEIGHT, and the surface gets the full screen width; on a 720 px
     * wide screen that is 720 * 9 / 16 = 405.
     */
    private void initVideoPart() {

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoControllerView.disableSubtitleSwitch();
            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            MEDIA_SHOW_HEIGHT = realScreenWitdh * 9 / 16;
            mfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoSurfaceWrapper.requestLayout();
            mfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoSurface.requestLayout();
            mfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoMask.requestLayout();
        }
    }

    public SectionDetail getSectionDetail() {
        return sectionDetail;
    }

    private void bindVideoData() {
        maybeSetSurfaceAndLoadMedia(meMfsDetailMediaController);
    }

    /**
     * Creates a fresh controller and registers MPCListener on it, then loads media only when the
     * holder's surface exists and is valid. If it does not, DATA_IS_BIND stays false and a later
     * surfaceChanged tries again.
     */
    public void bindMediaController() {
        meMfsDetailMediaController = new MEMfsDetailMediaController();
        // The listener is added before any player exists, so loadMediaInterner attaches it when it
        // creates the player.
        getMfsDetailMediaController().addListener(new MPCListener(), "media");
        if (mfsVideoSurface.getHolder() != null && mfsVideoSurface.getHolder().getSurface() != null && mfsVideoSurface.getHolder().getSurface().isValid()) {
            DATA_IS_BIND = true;
            bindVideoData();
        }
    }


    /**
     * Does nothing unless the surface is valid and a controller is given. It wires the play toggle
     * and makes the title bar follow the controller bar's visibility. It hands the surface holder
     * to the controller before loading, then hooks the fullscreen switch. Last, it loads
     * video_mp4.file when that is neither null nor empty.
     */
    private void maybeSetSurfaceAndLoadMedia(MEMfsDetailMediaController meMfsDetailMediaController) {
        final Surface surface = mfsVideoSurface.getHolder().getSurface();
        if (surface != null && surface.isValid() && meMfsDetailMediaController != null) {
            videoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);
            videoControllerView.setEventListener(new VideoControllerView.EventListener() {
                @Override
                public void onShow() {
                    floatTitleBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHide() {
                    floatTitleBar.setVisibility(View.GONE);
                }
            });
            // No player exists yet at this point, so setDisplay stores the holder for
            // loadMediaInterner to apply.
            meMfsDetailMediaController.setDisplay(mfsVideoSurface.getHolder());
            videoControllerView.disableSubtitleSwitch();
            // The switch listener is attached inside a global-layout callback registered through
            // ViewUtil. It changes orientation only when the checked state disagrees with the
            // requested orientation, so setChecked(false) after a switch to portrait causes no
            // second request.
            ViewUtil.onGlobalLayoutOnce(videoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    videoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else if (!isChecked && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    });
                }
            });


            if ((sectionDetail.video_mp4.file != null) && (!sectionDetail.video_mp4.file.equals(""))) {
                meMfsDetailMediaController.loadMedia(sectionDetail.video_mp4.file);
            }
        }
    }

    public MEMfsDetailMediaController getMfsDetailMediaController() {
        return meMfsDetailMediaController;
    }

    /**
     * The play button pauses while the video is playing and starts it only once it is prepared.
     * While preparing, or with no controller, a tap does nothing.
     */
    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getMfsDetailMediaController() != null) {
                if (getMfsDetailMediaController().isVideoPlaying()) {
                    getMfsDetailMediaController().pauseVideo();
                } else if (getMfsDetailMediaController().isVideoPrepared()) {
                    getMfsDetailMediaController().startVideo();
                }
            }
        }
    };

    /**
     * Receives player events from the current controller and keeps the controller bar, loading
     * indicator, mask and subtitles in step with playback.
     */
    class MPCListener extends MPCEvtListenerBase {
        boolean isDelayComplete;

        /**
         * Starts playback as soon as the player is prepared and shows the bar. A positive
         * v_stop_pos, saved by onPause, is sought to and shown on the progress bar, so a resumed
         * page continues where it stopped.
         */
        @Override
        public void onPrepared() {
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().startVideo();
                videoControllerView.show();
                if (v_stop_pos > 0) {
                    meMfsDetailMediaController.mVideoPlayer.seekTo(v_stop_pos);
                    videoControllerView.mVideoControllerProgress.setProgress((int) v_stop_pos);
                }
            }
        }

        @Override
        public void onStart() {
            // The first start ends the loading state that loadMediaInterner showed.
            mfsVideoSurfaceWrapper.hideLoading();
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().seekVideoTo((int) getMfsDetailMediaController().getCurrentVideoPosition());
                videoControllerView.start();
            }
        }

        @Override
        public void onPause() {
            videoControllerView.stop();
        }

        /**
         * At the end, the bar is reset to 0 and shown, and the player is rewound to 0. Playback
         * restarts at once only when the repeat switch is checked.
         */
        @Override
        public void onPlayComplete() {
            isDelayComplete = false;
            videoControllerView.mVideoControllerProgress.setProgress(0);
            videoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
            videoControllerView.show();
            videoControllerView.stop();
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().seekVideoTo(0);
            }
            Log.e("mediaplayer", "onPlayComplete");
            if (videoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
                if (getMfsDetailMediaController() != null) {
                    getMfsDetailMediaController().startVideo();
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {

        }

        @Override
        public void onError(Exception e) {
        }

        /**
         * The progress bar's max is the total duration, so it uses the same scale as current and
         * as the positions the seek listener passes to seekTo. The first update also hides the
         * thumbnail mask.
         */
        @Override
        public void onPositionUpdate(long current, long total) {
            //设置进度条
            videoControllerView.mVideoControllerProgress.setMax((int) total);
            videoControllerView.mVideoControllerProgress.setProgress((int) current);
            videoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) current));
            videoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) total));
            mfsVideoMask.setVisibility(View.GONE);
            //获取Subtitle中的字段
            //准备从对白内容那获取字幕
            if (sectionDetail.dialog_list != null) {
                // A linear search for the dialog item whose time_begin..time_end range contains
                // current. Each non-matching item before the match clears both lines. The match
                // sets the English line always and the Chinese line only when GlobalSettings
                // enables it, then the search stops. With items 0..1000 and 1000..2500 and current
                // 1200, the first clears and the second is shown; with no match, both lines end up
                // empty.
                for (DialogItem item : sectionDetail.dialog_list) {
                    if (item.time_begin <= current && item.time_end >= current) {
                        if (GlobalSettings.get().isDisplayChinese()) {
                            videoSubtitleCn.setText(item.content_cn);
                        }
                        videoSubtitleEn.setText(item.content_en);
                        break;
                    } else {
                        videoSubtitleCn.setText("");
                        videoSubtitleEn.setText("");
                    }
                }
            }

        }

        @Override
        public void onVolumeChanged(float v, float v2) {
        }

        @Override
        public void onBuffering(int i) {
        }
    }


    /**
     * Resizes the video area on orientation changes that reach the activity. Landscape goes
     * fullscreen and fills the screen with the wrapper and any loading mask view, then fits a 16:9
     * surface inside.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int realScreenWidth = getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = getResources().getDisplayMetrics().heightPixels;
            MEDIA_SHOW_HEIGHT = realScreenHeight;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(realScreenWidth, realScreenHeight);
            mfsVideoSurfaceWrapper.setLayoutParams(layoutParams);
            if (getLoadingMaskOn(mfsVideoSurfaceWrapper) != null) {
                (getLoadingMaskOn(mfsVideoSurfaceWrapper)).getLayoutParams().width = realScreenWidth;
                (getLoadingMaskOn(mfsVideoSurfaceWrapper)).getLayoutParams().height = realScreenHeight;
            }
            // When height * 16 / 9 exceeds the width, the surface takes the full width and is
            // centred vertically; otherwise it takes the full height. At 1600x1080, 1080 * 16 / 9
            // = 1920 > 1600, so the surface is 1600x900 with top margin (1080 - 900) / 2 = 90. At
            // 1920x1080 the two are equal, so the surface is 1920x1080.
            if ((realScreenHeight * 16) / 9 > realScreenWidth) {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWidth, realScreenWidth * 9 / 16);
                frameParams.topMargin = (int) ((realScreenHeight - realScreenWidth * 9 / 16) * 0.5);
                mfsVideoSurface.setLayoutParams(frameParams);
            } else {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((realScreenHeight * 16) / 9, realScreenHeight);
                mfsVideoSurface.setLayoutParams(frameParams);
            }
            mfsVideoSurface.requestLayout();
            mfsVideoMask.getLayoutParams().height = realScreenHeight;
            mfsVideoMask.requestLayout();
            mfsVideoSurfaceWrapper.requestLayout();
            mfsVideoSurfaceWrapper.getParent().requestLayout();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait clears fullscreen and sets the 16:9 height from the width. The surface gets
            // a new params object with top margin 0, which undoes the landscape margin.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControllerView.disableSubtitleSwitch();
            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            MEDIA_SHOW_HEIGHT = realScreenWitdh * 9 / 16;
            mfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoSurfaceWrapper.getLayoutParams().width = realScreenWitdh;
            mfsVideoSurfaceWrapper.requestLayout();
            if (getLoadingMaskOn(mfsVideoSurfaceWrapper) != null) {
                (getLoadingMaskOn(mfsVideoSurfaceWrapper)).getLayoutParams().width = realScreenWitdh;
                (getLoadingMaskOn(mfsVideoSurfaceWrapper)).getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            }
            mfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, MEDIA_SHOW_HEIGHT);
            frameParams.topMargin = 0;
            mfsVideoSurface.setLayoutParams(frameParams);
            mfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoMask.requestLayout();
        }

    }

    /**
     * Saves the current position into v_stop_pos and fully releases the player, so onResume has to
     * build a new one. The wake lock is released too.
     */
    @Override
    protected void onPause() {
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().pauseVideo();
            v_stop_pos = getMfsDetailMediaController().getCurrentVideoPosition();
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }
        Log.e("onPause", "onPause");
        DisplayAdapter.releaseWakeLock(this);
        super.onPause();
    }

    /**
     * With no controller but a loaded detail, the flags are reset so that bindMediaController
     * loads the media again. If the surface is not valid yet, surfaceChanged does it instead.
     * onPrepared then seeks back to v_stop_pos.
     */
    @Override
    protected void onResume() {
        Log.e("onResume", "onResume");
        super.onResume();
        hideLoadingDialog();
        DisplayAdapter.aquireWakeLock(this);
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().seekVideoTo(v_stop_pos);
            getMfsDetailMediaController().startVideo();
        } else if (sectionDetail != null) {
            DATA_IS_BIND = false;
            DATA_IS_LOAD = true;
            bindMediaController();
        }
        DisplayAdapter.aquireWakeLock(this);
    }

    /**
     * Fills the share params only when the detail and its name exist; otherwise it returns them
     * untouched. The URL is the configured base plus section_id=<id>&v=android_<versionName>, for
     * example section_id=42&v=android_<versionName> for id 42. The thumbnail is requested at
     * 100x100.
     */
    private CommonShareParamsEx getShareParams(CommonShareParamsEx commonShareParams) {
        if (sectionDetail != null && sectionDetail.name != null) {
            String shareUrl = AppConfig.getShareSectionUrl() + "section_id=" + sectionDetail.id + "&v=android_" + MEApplication.getPackageInfo().versionName;
            commonShareParams.content_type = 3;
            commonShareParams.msg_id = (int) sectionDetail.id;
            commonShareParams.section_name = sectionDetail.name;
            commonShareParams.video_name = sectionDetail.movie_name;//影片名称
            commonShareParams.setTitle(sectionDetail.name);
            commonShareParams.setThumb_url(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));
            commonShareParams.setShare_url(shareUrl);
        }
        return commonShareParams;
    }


    /**
     * toggleFragment shows or hides the single shareFragment inside activity_main_root. The share
     * callbacks do nothing here.
     */
    private void showSharePanel() {
        CommonShareParamsEx commonShareParams = new CommonShareParamsEx();
        commonShareParams = getShareParams(commonShareParams);
        shareFragment.toggleFragment(getSupportFragmentManager(), this, activityMainRoot, R.id.activity_main_root, commonShareParams, new ShareContentRouter.OnShareListener() {
            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareComplete() {
            }

            @Override
            public void onShareCancel() {
            }
        });
    }

    /**
     * Back closes the share panel first. Next it leaves landscape the same way the return control
     * does. Only after that does it finish normally.
     */
    @Override
    public void onBackPressed() {
        if (shareFragment != null && shareFragment.is_show) {
            shareFragment.removeFragment();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wraps one MediaPlayerCompat per loaded source and holds the listener list and surface holder
     * that must be applied to it. Playback calls check for a player, and most of them catch
     * exceptions. So calls made before loading or after releaseVideo do nothing, and the boolean
     * and number getters return false or 0.
     */
    public class MEMfsDetailMediaController {
        String videoUrl = "";
        public MediaPlayerCompat mVideoPlayer;
        boolean mIsPreparing;
        private SurfaceHolder mSurfaceHolder;

        public void loadMedia(String dataSource) {
            loadMediaInterner(dataSource);
        }

        /**
         * mIsPreparing is set here and cleared only when setup fails, so only the first successful
         * call on a controller builds a player; bindMediaController makes a new controller for
         * every new load.
         */
        private synchronized void loadMediaInterner(String dataSource) {
            if (!mIsPreparing) {
                try {
                    mIsPreparing = true;
                    mfsVideoSurfaceWrapper.showLoading();
                    videoUrl = dataSource;
                    mVideoPlayer = new CommonMediaPlayerImpl();
                    // Listeners registered before the player existed are attached here. The stored
                    // surface holder, if any, is applied before prepareAsync so the picture has a
                    // target.
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                    mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                    if (mSurfaceHolder != null) {
                        mVideoPlayer.setDisplay(mSurfaceHolder);
                    }
                    // Preparation runs asynchronously, and MPCListener.onPrepared starts playback
                    // when it finishes.
                    mVideoPlayer.prepareAsync();
                } catch (Exception e) {
                    // On setup failure the flag is cleared so that a later call can load again.
                    // Loading is hidden, and the play button is re-armed so the user can retry.
                    e.printStackTrace();
                    mIsPreparing = false;
                    mfsVideoSurfaceWrapper.hideLoading();
                    itemVideoPlayBtn.setVisibility(View.VISIBLE);
                    initPlay();
                    ExceptionUtil.handleException(SectionDetailActivity.this, e);
                }
            }
        }

        /**
         * Releases and drops the player; a second call finds null and does nothing. The listener
         * list and the stored holder stay on the controller.
         */
        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");
            if (mVideoPlayer != null) {
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();

        /**
         * Only the media type is stored; audio is ignored. If a player already exists, every
         * stored listener is added to it again, not only the new one.
         */
        public void addListener(MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {

            } else if (type.equals("media")) {
                mEventListeners.add(listener);
                if (mVideoPlayer != null) {
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }
        }

        public void removeListener(MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {

            } else if (type.equals("media")) {
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }
        }

        public synchronized MediaPlayerCompat getDetailMediaPlay() {
            return mVideoPlayer;
        }

        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void seekVideoTo(long v_stop_pos) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(v_stop_pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * start is called only on a prepared player, and earlier calls are ignored. That is why
         * onPrepared starts playback itself.
         */
        public void startVideo() {
            try {
                if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {

                    mVideoPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public long getVideoDuration() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getDuration();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Returns 0 when there is no player or the call throws. So if the controller exists but
         * its player is gone, onPause stores 0, and onPrepared treats 0 as no saved position.
         */
        public long getCurrentVideoPosition() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public synchronized boolean isVideoPrepared() {
            return mVideoPlayer == null ? false : mVideoPlayer.isPrepared();
        }

        /**
         * Applies the holder now if a player exists; otherwise it keeps the holder for the next
         * loadMediaInterner.
         */
        public void setDisplay(final SurfaceHolder surfaceHolder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(surfaceHolder);
                } else {
                    mSurfaceHolder = surfaceHolder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only user drags seek. The setProgress calls made by position updates report fromUser as
     * false and are ignored, which keeps those updates from feeding back into seekTo.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && meMfsDetailMediaController != null && meMfsDetailMediaController.mVideoPlayer != null && videoControllerView != null && videoControllerView.mVideoControllerProgress != null) {
                meMfsDetailMediaController.mVideoPlayer.seekTo(progress);
                videoControllerView.mVideoControllerProgress.setProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Gives the tab pair for the selected page one colour and the other pair a second colour.
     * Positions other than 0 and 1 change nothing.
     */
    private void switchTabs(int position) {
        switch (position) {
            case 0:
                hasPublishNum.setTextColor(Color.parseColor("#0fa2f8"));
                hasPublishTitle.setTextColor(Color.parseColor("#0fa2f8"));
                notPublishNum.setTextColor(Color.parseColor("#393939"));
                notPublishTitle.setTextColor(Color.parseColor("#393939"));
                break;
            case 1:
                notPublishNum.setTextColor(Color.parseColor("#0fa2f8"));
                notPublishTitle.setTextColor(Color.parseColor("#0fa2f8"));
                hasPublishNum.setTextColor(Color.parseColor("#393939"));
                hasPublishTitle.setTextColor(Color.parseColor("#393939"));
                break;
        }
    }

    /**
     * Shows the count in parentheses; for example, 12 becomes (12).
     */
    public void setMicroBlogCount(int count) {
        hasPublishNum.setText("(" + count + ")");
    }

    public void setProgramCount(int count) {
        notPublishNum.setText("");
    }

    /**
     * Only page selection matters here: it recolours the tabs through switchTabs.
     */
    class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchTabs(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Names the fragment class for one pager page; the adapter instantiates it by class name.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    /**
     * A fragment pager over fragmentList. getItemPosition returns POSITION_NONE, so each
     * notifyDataSetChanged from addItem rebuilds the pages. fragmentWeakContainer caches the live
     * fragment for each position.
     */
    @SuppressWarnings("deprecation")
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES = new String[]{
                getString(R.string.collaborate),
                getString(R.string.moreinfo_comment),
                getString(R.string.hot_dubshow),
        };

        /**
         * Attaches itself to mofunshowPager during construction, so fragmentList must already be
         * set.
         */
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mofunshowPager.setAdapter(this);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Reuses the cached fragment for the position if there is one. Otherwise it instantiates
         * the page's class by name with the application context.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                mWeakFragment = Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName());
            }
            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * While the cache holds fewer than three entries, the base class is always asked, even for
         * a cached position, and its result replaces the entry. From three entries on, a cached
         * fragment is returned as it is, and only missing positions go to the base class.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null || fragmentWeakContainer.size() < 3) {
                Fragment mFragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, mFragment);
                mWeakFragment = mFragment;
            }
            return mWeakFragment;
        }

        /**
         * Lets the base class remove the fragment, then drops its cache entry so the next request
         * builds a new one.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        /**
         * Appends a page and notifies the pager at once.
         */
        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * A drop-down menu with favourite, share and offline entries. The labels reflect the states
     * passed to the constructor. Each entry calls the OnMenuClickListener if one is set, then
     * dismisses the popup.
     */
    static class TipsPopupWin extends PopupWindow {

        private View mTipView;
        @InjectView(R.id.fav_text)
        TextView favText;
        @InjectView(R.id.fav_wrapper)
        LinearLayout favWrapper;
        @InjectView(R.id.share_wrapper)
        LinearLayout shareWrapper;
        @InjectView(R.id.offline_text)
        TextView offlineText;
        @InjectView(R.id.offline_wrapper)
        LinearLayout offlineWrapper;

        public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
            this.onMenuClickListener = onMenuClickListener;
        }

        OnMenuClickListener onMenuClickListener;

        public interface OnMenuClickListener {
            void onFavourite();

            void onShare();

            void onOffline();
        }

        /**
         * Inflates the menu layout without a parent and binds its views with ButterKnife before
         * any of them is used.
         */
        public TipsPopupWin(Context context, boolean fav_state, boolean offline_state) {
            super(context);
            // 获取自定义布局文件的视图
            mTipView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.section_detail_more_list, null);
            ButterKnife.inject(this, mTipView);
            // Lets the popup receive touches that fall outside its bounds.
            setOutsideTouchable(true);
            // 设置弹出窗体的View
            this.setContentView(mTipView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(new BitmapDrawable());

            // fav_state and offline_state only choose, for each entry, between the already-done
            // label and the action label.
            favText.setText(fav_state ? context.getString(R.string.section_detail_already_favorite) : context.getString(R.string.section_detail_favorite));
            offlineText.setText(offline_state ? context.getString(R.string.section_detail_already_offline) : context.getString(R.string.section_detail_offline));

            // A tap with no listener set still dismisses the popup.
            favWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onFavourite();
                    }
                    dismiss();
                }
            });

            shareWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onShare();
                    }
                    dismiss();
                }
            });

            offlineWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onOffline();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Handles the result of creating a favourite. A non-null response marks the section as
     * favourited, and null marks it as not. Completion and error both free favourite_locker. An
     * error with code 40307 leaves is_fav true and is not reported; any other error clears is_fav
     * and goes to ExceptionUtil.
     */
    private class OnAddSectionToFav extends SubscriberBase<HashMap> {

        @Override
        public void doOnCompleted() {
            favourite_locker = false;
        }

        @Override
        public void doOnError(Throwable e) {
            favourite_locker = false;
            if (e instanceof MEException.MEUserFriendlyException && ((MEException.MEUserFriendlyException) e).getErrorCode() == 40307) {
                sectionDetail.rel_status.is_fav = true;
            } else {
                sectionDetail.rel_status.is_fav = false;
                ExceptionUtil.handleException(SectionDetailActivity.this, e);
            }
        }

        @Override
        public void doOnNext(HashMap ret) {
            if (ret != null) {//已经喜欢
                sectionDetail.rel_status.is_fav = true;
            } else {
                sectionDetail.rel_status.is_fav = false;
            }
        }

    }

    /**
     * Handles the result of removing a favourite, the mirror of the create case. A non-null
     * response clears is_fav and null sets it. Any error clears is_fav, is reported through
     * ExceptionUtil, and frees favourite_locker.
     */
    private class OnRemoveSectionFromFav extends SubscriberBase<HashMap> {
        @Override
        public void doOnCompleted() {
            favourite_locker = false;
        }

        @Override
        public void doOnError(Throwable e) {
            favourite_locker = false;
            sectionDetail.rel_status.is_fav = false;
            ExceptionUtil.handleException(SectionDetailActivity.this, e);

        }

        @Override
        public void doOnNext(HashMap ret) {
            if (ret != null) {
                sectionDetail.rel_status.is_fav = false;
            } else {
                sectionDetail.rel_status.is_fav = true;
            }

        }
    }

}
