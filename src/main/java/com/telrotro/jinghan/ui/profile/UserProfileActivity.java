/*
 * Shows one user's profile: a header with avatar, name, level, counters and background, above a
 * pager of tabs. onCreate reads the user id and starts fetchProfileData. OnReceiveUserData then
 * stores the result in mUserInfo and calls updateView, which fills the header, builds the pages
 * and picks the starting tab. dispatchTouchEvent tracks vertical drags and feeds viewTranslation,
 * which slides the header up by at most mTranslationHeight and cross-fades the names; doAnimation
 * snaps it to a stop on release. Follow, block and report actions patch mUserInfo and the follow
 * button in place, and a cropped photo becomes the saved and uploaded background.
 */
package com.telrotro.jinghan.ui.profile;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.teacher.Teacher;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.UserInfoReset;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.BlackListApi;
import com.telrotro.jinghan.server.api3.ReportApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.personal.FriendActivity;
import com.telrotro.jinghan.ui.photoAlbum.MPhotoPagerActivity;
import com.telrotro.jinghan.ui.primsg.PriMsgsDetailsActivity;
import com.telrotro.jinghan.ui.setting.UserInfoActivity;
import com.telrotro.jinghan.ui.setting.UserInfoShowActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.ResourceUtils;
import com.telrotro.jinghan.widget.UserAction;
import com.telrotro.photocropper.library.CropHandler;
import com.telrotro.photocropper.library.CropHelper;
import com.telrotro.photocropper.library.CropParams;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the crop callback handler, as the click listener for tab headers and hidden-bar views,
 * and as the receiver of follow results and errors from UserAction.
 */
public class UserProfileActivity extends ActionBarBaseActivity implements
        CropHandler, View.OnClickListener, UserAction.OnAttention, UserAction.OnException {
    /**
     * Intent extra holding the profile owner's id; onCreate reads it as an int, and a missing or
     * zero value ends the activity.
     */
    public static final String USER_ID = "user_id";
    /**
     * Pager positions of the three tabs. The album page exists only when album_count is non-zero,
     * so the pager holds two or three pages.
     */
    public static final int PROFILE_TAB_PRODUCT = 0;
    public static final int PROFILE_TAB_MICROBLOG = 1;
    public static final int PROFILE_TAB_ALBUM = 2;
    /**
     * Request code for the edit screen; its result triggers a fresh profile fetch in
     * onActivityResult.
     */
    public static final int TO_EDIT_INFORMATION_CODE = 3;
    /**
     * Tab selected after data loads. updateView recomputes it from the counts and keeps the
     * previous value when all three counts are zero.
     */
    private int DEFAULT_TAB_INDEX = PROFILE_TAB_PRODUCT;
    public int mUserId = 0;
    public int mDeviceHeight = 0;
    public int mDeviceWidth = 0;
    /**
     * Header background height in pixels, derived from the screen width in onCreate.
     */
    public int mBackgroundHeight = 0;
    /**
     * Distance in pixels the header can slide up. It stays 0 until the first touch down measures
     * it, and viewTranslation divides by it.
     */
    public float mTranslationHeight = 0;
    /**
     * Bottom button bar height, re-read from its layout params on every translation and used as
     * the bar's full slide-down distance.
     */
    public float mBottomBtnWrapperHeight = 0;
    /**
     * Touch bookkeeping for dispatchTouchEvent: mPosX and mPosY hold the previous event so each
     * move yields a per-event delta, mMovePosX and mMovePosY hold the anchor a drag is measured
     * from, and mTranslationLast is the header offset when the drag began.
     */
    float mPosX = 0, mPosY = 0, mCurrentPosX = 0, mCurrentPosY = 0, mMovePosX = 0, mMovePosY = 0,mTranslationLast = 0;
    /**
     * True once the header is pushed fully up; while it is set and isAllowScroll is false,
     * dispatchTouchEvent stops driving the header.
     */
    boolean isTranslationToTop = false;
    /**
     * Set from outside through setIsAllowScroll; when true, drags keep moving the header even
     * after it has reached the top.
     */
    private boolean isAllowScroll = false;

    /**
     * Gesture flags: touchLock and isLocked mark a gesture judged horizontal on a dominant
     * sideways move, touchScrollLock blocks header moves while the pager scrolls, isSetY records
     * that the drag threshold was crossed and the anchor reset, and directionUp is the last
     * vertical direction seen beyond 10 pixels.
     */
    boolean touchLock = false, touchScrollLock = false, touchTransLock = false,XScrollFlag = false, isXFlagSetted = false, isLocked = false,isSetY = false, directionUp = false;



    /**
     * pageView容器
     */
    private List<PagerInfo> fragmentList = new ArrayList<>();
    /**
     * 已创建的Fragment缓存
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();
    /**
     * Each injected view must match an id and widget type bound in
     * UserProfileActivity$$ViewInjector, which fills these fields during ButterKnife.inject in
     * onCreate.
     */
    @InjectView(R.id.profile_background)
    SimpleDraweeView mProfileBackground;
    @InjectView(R.id.am_num)
    TextView amNum;
    @InjectView(R.id.btn_profile_return)
    ImageView mBtnProfileReturn;
    @InjectView(R.id.report)
    FrameLayout mReport;
    @InjectView(R.id.profile_edit)
    TextView mProfileEdit;
    @InjectView(R.id.btn_profile_return_hide)
    ImageView mBtnProfileReturnHide;
    @InjectView(R.id.btn_profile_more_hide)
    ImageView mBtnProfileMoreHide;
    @InjectView(R.id.user_name_hide)
    TextView mUserNameHide;
    @InjectView(R.id.title_bar_hide)
    RelativeLayout mTitleBarHide;
    @InjectView(R.id.profile_pager_wrapper)
    RelativeLayout mProfilePagerWrapper;
    @InjectView(R.id.profile_background_split)
    View mProfileBackgroundSplit;
    @InjectView(R.id.profile_head_image)
    CircleImageView mProfileHeadImage;
    @InjectView(R.id.gender)
    ImageView mGender;
    @InjectView(R.id.user_name)
    TextView mUserName;
    @InjectView(R.id.level_icon)
    ImageView mLevelIcon;
    @InjectView(R.id.level_icon_wrapper)
    RelativeLayout mLevelIconWrapper;
    @InjectView(R.id.decade)
    TextView mDecade;
    @InjectView(R.id.level)
    TextView mLevel;
    @InjectView(R.id.moshi_level_icon)
    ImageView mMoshiLevelIcon;
    @InjectView(R.id.moshi_level)
    TextView mMoshiLevel;
    @InjectView(R.id.moshi_level_wrapper)
    LinearLayout mMoshiLevelWrapper;
    @InjectView(R.id.moshi_decade)
    TextView mMoshiDecade;
    @InjectView(R.id.moshi_gender)
    ImageView mMoshiGender;
    @InjectView(R.id.moshi_extinfo_wrapper)
    LinearLayout mMoshiExtinfoWrapper;
    @InjectView(R.id.follow_count)
    TextView mFollowCount;
    @InjectView(R.id.fans_count)
    TextView mFansCount;
    @InjectView(R.id.fo_wrapper)
    LinearLayout mFoWrapper;
    @InjectView(R.id.profile_motto)
    TextView mProfileMotto;
    @InjectView(R.id.product_num)
    TextView mProductNum;
    @InjectView(R.id.profile_product_wrapper)
    RelativeLayout mProfileProductWrapper;
    @InjectView(R.id.profile_gallery_split)
    View mProfileGallerySplit;
    @InjectView(R.id.mb_num)
    TextView mMbNum;
    @InjectView(R.id.profile_mb_wrapper)
    RelativeLayout mProfileMbWrapper;
    @InjectView(R.id.album_num)
    TextView mAlbumNum;
    @InjectView(R.id.profile_album_cursor)
    View mProfileAlbumCursor;
    @InjectView(R.id.profile_album_wrapper)
    RelativeLayout mProfileAlbumWrapper;
    @InjectView(R.id.profile_tabs_wrapper)
    LinearLayout mProfileTabsWrapper;
    @InjectView(R.id.profile_info_wrapper)
    RelativeLayout mProfileInfoWrapper;
    @InjectView(R.id.top_wrapper)
    RelativeLayout mTopWrapper;
    @InjectView(R.id.profile_pager)
    ViewPager mProfilePager;
    @InjectView(R.id.follow_title)
    TextView mFollowTitle;
    @InjectView(R.id.follow)
    RelativeLayout mFollow;
    @InjectView(R.id.primsg)
    RelativeLayout mPrimsg;
    @InjectView(R.id.album_title)
    TextView albumTitle;
    @InjectView(R.id.bottom_btn_wrapper)
    LinearLayout mBottomBtnWrapper;
    @InjectView(R.id.hide_user_name)
    TextView mHideUserName;
    @InjectView(R.id.personal_home)
    FrameLayout mPersonalHome;
    @InjectView(R.id.profile_am_wrapper)
    RelativeLayout profileAmWrapper;
    @InjectView(R.id.product_title)
    TextView mProductTitle;
    @InjectView(R.id.program_title)
    TextView mProgramTitle;
    /**
     * Created in onCreate, where it registers this activity for both follow results and
     * user-friendly errors.
     */
    private UserAction mUserAction;
    /**
     * Rebuilt on every report tap; the block and report callbacks dismiss whichever instance is
     * current.
     */
    private TipsPopupWin mTipPopupWin;

    /**
     * Static handle to the most recently created instance. onDestroy clears it only if it still
     * points to the instance being destroyed, so an older screen closing does not wipe a newer
     * one.
     */
    private static Activity mActivity;

    /**
     * Describes one pager page by the Fragment class to instantiate; the adapter creates the
     * instance from the class name.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    public void setIsAllowScroll(boolean isAllowScroll) {
        this.isAllowScroll = isAllowScroll;
    }

    /**
     * Returns the loaded profile, which stays null until the first fetch delivers a result.
     */
    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    /**
     * Latest server copy of the profile. Each fetch replaces it whole, and the follow and block
     * callbacks patch it locally.
     */
    public UserInfo mUserInfo;
    /**
     * Current snap animation, kept so a new touch down can cancel it before the next drag starts.
     */
    private ValueAnimator animation;
    /**
     * Opens the friend list of this user in followed mode. Before the profile has loaded, it only
     * shows a not-ready toast.
     */
    @OnClick(R.id.follow_count)
    public void followList() {
        if (mUserInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, FriendActivity.class);
            intent.putExtra("owner_user_id", mUserInfo.getId());
            intent.putExtra("type", "focus");
            startActivity(intent);
        } else {
            ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Same as followList, but opens the list with type fans.
     */
    @OnClick(R.id.fans_count)
    public void fansList() {
        if (mUserInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, FriendActivity.class);
            intent.putExtra("owner_user_id", mUserInfo.getId());
            intent.putExtra("type", "fans");
            startActivity(intent);
        } else {
            ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
        }
    }

    /**
     * On the viewer's own profile, opens the avatar in the photo pager as the only item at
     * position 0, using the 240x240 entry of the photo JSON; it does nothing while the photo is
     * not loaded. On another user's profile it logs an event and opens the info screen, with the
     * id passed as a long.
     */
    @OnClick(R.id.profile_head_image)
    public void showUserImage() {
        if (mUserId == Personalization.get().getAuthInfo().getId()) {

            if (mUserInfo != null && mUserInfo.photo != null) {
                String photo = GsonHelper.getAsString(mUserInfo.photo,
                        "240x240");
                ArrayList<String> photos = new ArrayList<>();
                photos.add(photo);
                Intent intent = new Intent(this, MPhotoPagerActivity.class);
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", photos);
                startActivity(intent);
            }
        } else {
            AppEvent.onEvent("others_personal_homepage_photo_8_0");
            Intent intent = new Intent(this, UserInfoShowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", mUserId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Maps the relation status to an action: 0 and 2 are followed states and unfollow, while 1 and
     * -1 are not followed and follow. Any other value, or unloaded data, does nothing. The button
     * changes only in onAdded or onRemoved, once UserAction reports back.
     */
    @OnClick(R.id.follow)
    public void follow() {
        if (mUserInfo != null) {
            int status = mUserInfo.getViewer_relation_status();
            if (status == 2) {
                mUserAction.removeAttention(mUserId);
            } else if (status == 1) {
                mUserAction.addAttention(mUserId);
            } else if (status == 0) {
                mUserAction.removeAttention(mUserId);
            } else if (status == -1) {
                mUserAction.addAttention(mUserId);
            }
        }

    }


    /**
     * Needs both the user data and rel_status, otherwise the tap is ignored. A fresh TipsPopupWin
     * is built on every tap, labelled from is_black and shown under the report button.
     */
    @OnClick(R.id.report)
    public void report(View v) {
        if (mUserInfo != null && mUserInfo.rel_status != null) {
            mTipPopupWin = new TipsPopupWin(this, mUserInfo.rel_status.is_black);
            mTipPopupWin.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_black 0 offers blocking: the dialog's left button calls addBlackCall and
                    // the right one only closes. When offline, a no-network toast appears instead
                    // of the dialog.
                    if (mUserInfo.rel_status.is_black == 0) {
                        if (NetworkUtil.isNetConnecting()) {
                            ExplianDialog.getInstance(UserProfileActivity.this, false)
                                    .setTileAndDes(getString(R.string.add_black_user), "")
                                    .setListener(new ExplianDialog.DoAction() {
                                        @Override
                                        public void doLeft() {
                                            addBlackCall();
                                        }

                                        @Override
                                        public void doRight() {

                                        }

                                    });
                        } else {
                            NoWebConfig.noWebToast();
                        }
                    }

                    // is_black 1 offers unblocking through delBlackCall. The branch above leaves
                    // is_black unchanged, so at most one dialog opens per tap.
                    if (mUserInfo.rel_status.is_black == 1) {
                        if (NetworkUtil.isNetConnecting()) {
                            ExplianDialog.getInstance(UserProfileActivity.this, false)
                                    .setTileAndDes(getString(R.string.remove_black_user), "")
                                    .setListener(new ExplianDialog.DoAction() {
                                        @Override
                                        public void doLeft() {
                                            delBlackCall();
                                        }

                                        @Override
                                        public void doRight() {

                                        }

                                    });
                        } else {
                            NoWebConfig.noWebToast();
                        }
                    }

                }
            });

            mTipPopupWin.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting also asks for confirmation first. When offline, this branch closes
                    // the popup before showing the no-network toast.
                    if (NetworkUtil.isNetConnecting()) {
                        ExplianDialog.getInstance(UserProfileActivity.this, false)
                                .setTileAndDes(getString(R.string.report_confirm_user), "")
                                .setListener(new ExplianDialog.DoAction() {
                                    @Override
                                    public void doLeft() {
                                        reportCall();
                                    }

                                    @Override
                                    public void doRight() {

                                    }

                                });
                    } else {
                        mTipPopupWin.dismiss();
                        NoWebConfig.noWebToast();
                    }
                }
            });
            // update() re-applies the window's current settings now that it is showing.
            mTipPopupWin.showAsDropDown(mReport);
            mTipPopupWin.update();
        }
    }

    @OnClick(R.id.profile_background)
    public void changeBackground() {
    }

    /**
     * Opens a private message screen with the user's id and name once data has loaded; offline,
     * only a toast appears. The id goes in as an int here, unlike the long used for the info
     * screens.
     */
    @OnClick(R.id.primsg)
    public void primsg() {
        if (mUserInfo != null) {
            if (!NetworkUtil.isNetConnecting()) {
                NoWebConfig.noWebToast();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, PriMsgsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", mUserId);
                bundle.putString("recipient_name", mUserInfo.getName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Started for a result so that returning from the editor refetches the profile in
     * onActivityResult; the id travels as a long.
     */
    @OnClick(R.id.profile_edit)
    public void editProfile() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", mUserId);
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_EDIT_INFORMATION_CODE);
    }

    /**
     * Injection must come before anything touches the view fields, and the adapter built below
     * calls setAdapter on mProfilePager from its constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // A zero id, including a missing extra, finishes the activity and skips setup, so no
        // UserAction, adapter or fetch is created.
        mUserId = getIntent().getIntExtra(USER_ID, 0);
        if (mUserId == 0)
            finish();
        else {

            mUserAction = new UserAction();
            mUserAction.setOnAttention(this);
            mUserAction.setOnException(this);
            // Own profile hides the report button and shows edit; another user's profile shows the
            // bottom follow and message bar plus the report button.
            if (mUserId == Personalization.get().getUserAuthInfo().getId()) {
                mReport.setVisibility(View.GONE);
                mProfileEdit.setVisibility(View.VISIBLE);
                AppEvent.onEvent("myself_page_7_0");
            } else {
                mBottomBtnWrapper.setVisibility(View.VISIBLE);
                mReport.setVisibility(View.VISIBLE);
                mProfileEdit.setVisibility(View.GONE);
                AppEvent.onEvent("others_page_7_0");
            }
            fragmentViewPagerAdapter = new FragmentViewPagerAdapter();
            mDeviceHeight = DisplayAdapter.getHeightPixels();
            mDeviceWidth = DisplayAdapter.getWidthPixels();

            // Integer division runs first, so the height is a whole multiple of 38: a 1080-pixel
            // width gives 1080 / 75 = 14, then 14 * 38 = 532 pixels rather than 547.
            mBackgroundHeight = mDeviceWidth / 75 * 38;

            mProfileGallerySplit.setVisibility(View.VISIBLE);
            initLayout();
            // The fetch is asynchronous; until it delivers, mUserInfo is null and the click
            // handlers guard against that.
            fetchProfileData();

            mActivity = this;
        }

    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    private void initLayout() {
        // Keeps two pages on each side alive, so all three tabs can stay created together.
        mProfilePager.setOffscreenPageLimit(2);
        mProfileBackground.getLayoutParams().height = mBackgroundHeight;
        mProfilePager.getLayoutParams().height = getListHeight();
        // Marks the pager as scrolling so dispatchTouchEvent stops moving the header during a page
        // swipe, and selecting a page releases that lock. updateView later installs its own page
        // listener, which replaces this one.
        mProfilePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                touchScrollLock = true;
            }

            @Override
            public void onPageSelected(int position) {
                touchScrollLock = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Returning false leaves every touch to the pager's own handling.
        mProfilePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public int getListHeight() {
        return mDeviceHeight - DisplayAdapter.dip2px(this, 125);
    }

    /**
     * Snaps the header to the top when directionUp is true, and back to 0 otherwise.
     */
    public void followAnimation(boolean directionUp) {
        doAnimation(directionUp, false);
    }
    /**
     * Always animates the header back down to 0, even when it rests at the top.
     */
    public void autoAnimation(){
        doAnimation(false, true);
    }
    /**
     * Runs unless the wrapper already sits exactly at -mTranslationHeight, and isAuto bypasses
     * that check. A plain followAnimation therefore does nothing once the header is at the top,
     * whatever the direction. Every frame feeds the animated value to viewTranslation, so the 200
     * ms decelerating slide follows the same layout rules as a drag.
     */
    public void doAnimation(boolean directionUp, boolean isAuto) {
        if((mProfilePagerWrapper.getTranslationY() != -mTranslationHeight)||isAuto) {
            if (directionUp) {
                // Starting from the current offset keeps the animation continuous with wherever
                // the drag left the header.
                animation = ValueAnimator.ofFloat(mProfilePagerWrapper.getTranslationY(), -mTranslationHeight);
            } else {
                animation = ValueAnimator.ofFloat(mProfilePagerWrapper.getTranslationY(), 0);
            }
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    viewTranslation((Float) animation.getAnimatedValue());
                }
            });
            animation.start();
        }
    }

    /**
     * Applies one header offset touchY, where 0 is fully down and -mTranslationHeight fully up;
     * the last two branches clamp values outside that range. Inside the range the background moves
     * at two thirds speed and the names fade. For example, with mTranslationHeight 300, touchY
     * -150 and a 120-pixel bar, alpha is 0.5, the background moves -100 and the bottom bar slides
     * down 60.
     */
    public void viewTranslation(float touchY) {
        mBottomBtnWrapperHeight = mBottomBtnWrapper.getLayoutParams().height;
        float alpha = Math.abs(touchY / mTranslationHeight);
        float transBottom = Math.abs(mBottomBtnWrapperHeight / mTranslationHeight * touchY);
        if(touchY > -mTranslationHeight && touchY < 0) {
            mProfileBackground.setTranslationY(touchY / 1.5f);
            mProfilePagerWrapper.setTranslationY(touchY);
            mProfileInfoWrapper.setTranslationY(touchY);
            mProfilePager.setTranslationY(touchY);
            mBottomBtnWrapper.setTranslationY(transBottom);
            mHideUserName.setAlpha(alpha);
            mUserName.setAlpha(1 - alpha);
            mProfileMotto.setAlpha(1 - alpha);
            mFoWrapper.setAlpha(1-alpha);
            mProfileBackgroundSplit.setTranslationY(touchY);
        }
        // Clamped at the top: all layers sit at the full offset, the bottom bar is pushed down by
        // its whole height, and only the small hidden-bar name stays visible.
        if(touchY <= -mTranslationHeight) {
            mProfileBackground.setTranslationY(-mTranslationHeight/1.5f);
            mProfilePagerWrapper.setTranslationY(-mTranslationHeight);
            mProfileInfoWrapper.setTranslationY(-mTranslationHeight);
            mProfilePager.setTranslationY(-mTranslationHeight);
            mProfileBackgroundSplit.setTranslationY(-mTranslationHeight);
            mBottomBtnWrapper.setTranslationY(mBottomBtnWrapperHeight);
            mHideUserName.setAlpha(1);
            mProfileMotto.setAlpha(0);
            mUserName.setAlpha(0);
            mFoWrapper.setAlpha(0);
            isTranslationToTop = true;
            mTranslationLast = -mTranslationHeight;
            initHideListener(isTranslationToTop);
        }
        // Clamped at rest: all offsets reset, and the large name, motto and counters become fully
        // opaque again.
        if(touchY >= 0) {
            mProfileBackground.setTranslationY(0);
            mProfilePagerWrapper.setTranslationY(0);
            mProfileInfoWrapper.setTranslationY(0);
            mProfilePager.setTranslationY(0);
            mProfileBackgroundSplit.setTranslationY(0);
            mBottomBtnWrapper.setTranslationY(0);
            mProfileMotto.setAlpha(1);
            mUserName.setAlpha(1);
            mFoWrapper.setAlpha(1);
            mHideUserName.setAlpha(0);
            isTranslationToTop = false;
            mTranslationLast = 0;
            initHideListener(isTranslationToTop);
        }
    }

    /**
     * The hidden title bar's return, more and name views respond to clicks only while the header
     * is at the top; otherwise their listeners are removed, so taps on them do nothing while the
     * header is down.
     */
    private void initHideListener(boolean isTranslationToTop) {
        if(isTranslationToTop) {
            mBtnProfileReturnHide.setOnClickListener(this);
            mBtnProfileMoreHide.setOnClickListener(this);
            mHideUserName.setOnClickListener(this);
        } else {
            mBtnProfileReturnHide.setOnClickListener(null);
            mBtnProfileMoreHide.setOnClickListener(null);
            mHideUserName.setOnClickListener(null);
        }
    }

    /**
     * Decides for each event whether the gesture moves the header, and still passes every event to
     * normal dispatch so child views keep working. Horizontal gestures and pager swipes leave the
     * header alone.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent = false;
        // With the header at the top and scrolling not allowed, events pass straight through and
        // none of the bookkeeping runs.
        if(isTranslationToTop &&!isAllowScroll) {
            return super.dispatchTouchEvent(event);
        }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPosX = event.getX();
            mPosY = event.getY();
            mMovePosX = event.getX();
            mMovePosY = event.getY();
            touchLock = false;
            isLocked = false;
            touchScrollLock = false;
            mTranslationLast = mProfilePagerWrapper.getTranslationY();
            // mTranslationHeight is measured on the first touch, once layout has placed the tabs
            // wrapper: tabs at y=600 with a 150-pixel hidden title bar give 450.
            if(mTranslationHeight==0){
                mTranslationHeight = mProfileTabsWrapper.getY()-mTitleBarHide.getLayoutParams().height;
            }
            // Cancelling stops a running snap, so the new drag starts from the offset read just
            // above.
            if(animation!=null){
                animation.cancel();
            }
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // The deltas are per event because mPosX and mPosY advance on every move, so the lock
            // test compares only the latest step.
            mCurrentPosX = event.getX() - mPosX;
            mCurrentPosY = event.getY() - mPosY;
            mPosX = event.getX();
            mPosY = event.getY();
            // a mostly sideways move locks the gesture to horizontal scrolling
            if (!isLocked) {
                if( Math.abs(mCurrentPosX) > Math.abs(mCurrentPosY) ){
                    if(!touchLock){
                        touchLock = true;
                    }
                    isLocked = true;
                }
            }
            // 横向滑动时只分发事件，不平移页面
            if(touchLock) {
                dispatchTouchEvent = super.dispatchTouchEvent(event);
            }else {
                // Direction changes only when the finger is more than 10 pixels from the anchor,
                // so small jitter keeps the previous direction.
                if (event.getY() - mMovePosY > 10) {
                    directionUp = false;
                }
                if (event.getY() - mMovePosY < -10) {
                    directionUp = true;
                }
                // The first 50 pixels from touch down move nothing, and crossing them moves the
                // anchor to the current Y. The same 50-pixel test then applies to the new anchor,
                // so the header moves by the full distance once the finger is past it. Down at
                // 400, a move to 460 sets the anchor with no motion, 480 still does nothing, and
                // 520 offsets the header by 60 from mTranslationLast.
                if(!touchScrollLock &&  Math.abs(event.getY()
                        - mMovePosY) > 50) {
                    if (!isSetY) {
                        mMovePosY = event.getY();
                        isSetY = true;
                    }
                    float newPostion = (event.getY() - mMovePosY);
                    viewTranslation(newPostion + mTranslationLast);
                }
                dispatchTouchEvent = super.dispatchTouchEvent(event);
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // After a vertical drag, or while the header rests between the stops, both branches
            // snap the same way: up to the top if the last direction was up, otherwise back to 0.
            float restY = mProfilePagerWrapper.getTranslationY();
            if (isSetY || (restY < 0 && restY > -mTranslationHeight)) {
                if (event.getY() - mMovePosY > 10) {
                    followAnimation(directionUp);
                } else {
                    followAnimation(directionUp);
                }
            }
            // Cleared on every release, so the next gesture must cross the threshold again.
            isSetY = false;
            if (touchLock) {
            }
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        }else {
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        }
        return dispatchTouchEvent;
    }

    /**
     * Returning from the editor refetches the profile. Every request code except 2 is also handed
     * to CropHelper, including the edit code 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_EDIT_INFORMATION_CODE) {
            fetchProfileData();
        }
        if (requestCode != 2) {
            CropHelper.handleResult(this, requestCode, resultCode, data);
        }
    }

    private void fetchProfileData() {
        // The request runs on the io scheduler and results arrive on the main thread, where
        // OnReceiveUserData touches views.
        UserApi.getUserInfo(mUserId, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnReceiveUserData(this));
    }

    /**
     * The cropped image is first written and shown, then save uploads the stored file.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        setPicToView(uri);
        save();
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {

    }

    /**
     * Crop settings handed to the crop library through getCropParams; its uri is also where
     * itemsOnClick asks the camera to write.
     */
    private CropParams mCropParams = new CropParams("._____.jpg", true, 2, 1, 750, 380);

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Counts render in parentheses, so 7 becomes (7), the same format updateView uses.
     */
    public void setUserDubCount(int count) {
        mProductNum.setText("(" + String.valueOf(count) + ")");
    }

    public void setUserProgramCount(int count) {
        mMbNum.setText("(" + String.valueOf(count) + ")");
    }

    public void setUserAlbumCount(int count) {
        amNum.setText("(" + String.valueOf(count) + ")");
    }

    private FragmentViewPagerAdapter fragmentViewPagerAdapter;

    /**
     * Called from OnReceiveUserData right after mUserInfo is assigned. The avatar loads the
     * 240x240 entry of the photo JSON, with the thumbnail background drawable shown while loading
     * and on error.
     */
    private void updateView() {
        if (mUserInfo != null && mUserInfo.photo != null) {
            String photo = GsonHelper.getAsString(mUserInfo.photo,
                    "240x240");
            if (photo != null) {

                PicassoEx.with(this)
                        .load(photo)
                        .error(R.drawable.user_thumbnails_bg)
                        .placeholder(R.drawable.user_thumbnails_bg)
                        .into(mProfileHeadImage);
            }
        }

        // The birth year defaults to 2000 and comes from the first four characters only when
        // birthday is longer than four. For example, 1992-05-01 gives 1992 and the 90后 label; a
        // year outside 1970 to 2019 gets the same label as the 2000s.
        int subBirthday = 2000;

        if(mUserInfo.birthday != null && mUserInfo.birthday.length() > 4){
            subBirthday = Integer.parseInt(mUserInfo.birthday.substring(0, 4));
        }

        String decade;
        if (subBirthday >= 1970 && subBirthday <= 1979) {
            decade = "70后";
        } else if (subBirthday >= 1980 && subBirthday <= 1989) {
            decade = "80后";
        } else if (subBirthday >= 1990 && subBirthday <= 1999) {
            decade = "90后";
        } else if (subBirthday >= 2000 && subBirthday <= 2009) {
            decade = "00后";
        } else if (subBirthday >= 2010 && subBirthday <= 2019) {
            decade = "10后";
        } else {
            decade = "00后";
        }

        mDecade.setText(decade);
        mLevel.setText("Lv" + mUserInfo.getScore_level());

        // Approved accounts swap the ordinary decade, level and gender badge for the moshi block,
        // whose level is read from the teacher JSON inside approve_info. Other accounts get the
        // plain badges, where gender 1 selects the male image.
        if (mUserInfo.getApprove() == 1) {
            mMoshiExtinfoWrapper.setVisibility(View.VISIBLE);
            mDecade.setVisibility(View.GONE);
            mLevel.setVisibility(View.GONE);
            mLevelIconWrapper.setVisibility(View.GONE);
            mGender.setImageResource(R.drawable.icon_profile_moteacher_badge);

            if (mUserInfo.approve_info != null) {
                Teacher teacher = Api.apiGson().fromJson(mUserInfo.approve_info.get("teacher"), Teacher.class);
                if (teacher != null) {
                    mMoshiLevel.setText(""+teacher.level);
                }
                mMoshiDecade.setText(decade);
            }
            mMoshiGender.setImageResource(mUserInfo.getGender() == 1 ?
                    R.drawable.icon_profile_moteacher_male :
                    R.drawable.icon_profile_moteacher_female);

        } else {
            mMoshiExtinfoWrapper.setVisibility(View.GONE);
            mDecade.setVisibility(View.VISIBLE);
            mLevel.setVisibility(View.VISIBLE);
            mLevelIconWrapper.setVisibility(View.VISIBLE);
            mGender.setImageResource(mUserInfo.getGender() == 1 ? R.drawable.pic_mine_gender_male
                    : R.drawable.pic_mine_gender_female);
        }

        mUserName.setText(String.valueOf(mUserInfo.getName()));

        mUserNameHide.setText(String.valueOf(mUserInfo.getName()));
        mHideUserName.setText(String.valueOf(mUserInfo.getName()));

        mLevelIcon.setImageResource(ResourceUtils.getLevelResourceId(mUserInfo.getScore_level()));
        mMoshiLevelIcon.setImageResource(ResourceUtils.getLevelResourceId(mUserInfo.getScore_level()));
        mMbNum.setText("(" + String.valueOf(mUserInfo.getExpl_count()) + ")");
        mProductNum.setText("(" + String.valueOf(mUserInfo.getDub_count()) + ")");
        mFollowCount
                .setText(String.format(getString(R.string.profile_follow_count),
                        mUserInfo.getFollow_count()));
        mFansCount
                .setText(String.format(getString(R.string.profile_fans_count),
                        mUserInfo.getFans_count()));


        mAlbumNum.setText(String.valueOf(mUserInfo.photo_count));
        // The parentheses are concatenated inside valueOf, so the album counter also reads (n).
        amNum.setText(String.valueOf("(" + mUserInfo.album_count) + ")");


        // Picks the first tab from the dub, program and album counts. The loop leaves the index at
        // the last non-zero count; all three non-zero gives tab 0, otherwise dub plus program
        // forces 0 and album plus program forces 1. For counts 0, 5, 3 the loop picks 2 and the
        // album-plus-program rule changes it to 1; counts 4, 0, 0 stay at 0.
        List<Integer> list = new ArrayList<>();
        list.add(mUserInfo.getDub_count());
        list.add(mUserInfo.getExpl_count());
        list.add(mUserInfo.album_count);
        int indexCount = 0;
        for(int i=0;i<list.size();i++){
            if(list.get(i)!=0){
                DEFAULT_TAB_INDEX = i;
                indexCount++;
            }
        }
        if(indexCount != list.size()){
            if(mUserInfo.getDub_count()>0&&mUserInfo.getExpl_count()>0){
                DEFAULT_TAB_INDEX=PROFILE_TAB_PRODUCT;
            }else if(mUserInfo.album_count>0&&mUserInfo.getExpl_count()>0){
                DEFAULT_TAB_INDEX=PROFILE_TAB_MICROBLOG;
            }

        }else{
            DEFAULT_TAB_INDEX=PROFILE_TAB_PRODUCT;
        }

        // The motto is the intro, or the default text when the intro is null or empty. For
        // approved users with a non-empty teacher certification, the auth format string built from
        // that certification replaces it.
        String intro = mUserInfo.getIntro() == null ? null : String.valueOf(mUserInfo.getIntro());
        if (TextUtils.isEmpty(intro)) {
            intro = getString(R.string.moto_default);
        }

        if(mUserInfo.getApprove() == 1 && mUserInfo.approve_info != null) {
            Teacher teacher = Api.apiGson().fromJson(mUserInfo.approve_info.get("teacher"), Teacher.class);
            if(teacher != null && !TextUtils.isEmpty(teacher.certification)) {
                intro = String.format(getString(R.string.moto_auth_Info), teacher.certification);
            }
        }
        mProfileMotto.setText(intro);

        // Clearing fragmentList and re-adding pages rebuilds the pager on every fetch. addItem
        // notifies the adapter each time, and getItemPosition returning POSITION_NONE makes the
        // pager recreate the pages it shows.
        fragmentList.clear();
        PagerInfo pagerInfo = new PagerInfo(ProductFragment.class);
        fragmentViewPagerAdapter.addItem(pagerInfo);
        PagerInfo pagerInfo1 = new PagerInfo(ProgramFragment.class);
        fragmentViewPagerAdapter.addItem(pagerInfo1);
        // The album page and its header entry appear only when album_count is non-zero.
        if (mUserInfo.album_count!= 0) {
            PagerInfo pagerInfo2 = new PagerInfo(AlbumFragment.class);
            fragmentViewPagerAdapter.addItem(pagerInfo2);
            profileAmWrapper.setOnClickListener(this);
            profileAmWrapper.setVisibility(View.VISIBLE);
        }else{
            profileAmWrapper.setVisibility(View.GONE);
        }


        // Replaces the listener installed in initLayout, so from here on page selection only
        // recolours the tab headers.
        mProfilePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onSwitchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mProfilePager.setCurrentItem(DEFAULT_TAB_INDEX);
        mProfileMbWrapper.setOnClickListener(this);
        mProfileAlbumWrapper.setOnClickListener(this);
        mProfileProductWrapper.setOnClickListener(this);
        mBtnProfileReturn.setOnClickListener(this);


        // The own profile prefers the local file written by setPicToView, then the server bg_pic,
        // then the app default; both remote cases use a Fresco controller that autoplays
        // animations. Another user's profile shows bg_pic directly, or the same default.
        if (Personalization.get().getAuthInfo().getId() == mUserId) {
            String mHomeBgPath = AppConfig.getHomebg();
            File f = new File(mHomeBgPath);
            if (f.exists()) {
                Uri uri = Uri.fromFile(f);
                mProfileBackground.setImageURI(uri);
            } else {
                if(mUserInfo.bg_pic != null && !mUserInfo.bg_pic.equals("")) {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(mUserInfo.bg_pic))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .build();
                    mProfileBackground.setController(controller);
                } else {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(AppConfig.getUserHomeBgImage()))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .build();
                    mProfileBackground.setController(controller);
                }
            }
        } else {
            if(mUserInfo.bg_pic != null && !mUserInfo.bg_pic.equals("")) {
                mProfileBackground.setImageURI(Uri.parse(mUserInfo.bg_pic));
            } else {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(AppConfig.getUserHomeBgImage()))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                mProfileBackground.setController(controller);
            }
        }

        // 0 and 2 show the followed labels in grey with the button selected; 1 and -1 show the add
        // label in dark text, unselected. Other values leave the button as it was.
        int mRelationStatus = mUserInfo.getViewer_relation_status();
        if (mRelationStatus == 0) {
            mFollowTitle.setText(getString(R.string.focus_by));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        } else if (mRelationStatus == 1) {
            mFollowTitle.setText(getString(R.string.add_focus));
            mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
            mFollow.setSelected(false);
        } else if (mRelationStatus == -1) {
            mFollowTitle.setText(getString(R.string.add_focus));
            mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
            mFollow.setSelected(false);
        } else if (mRelationStatus == 2) {
            mFollowTitle.setText(getString(R.string.each_focus));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        }

        // A blocked user gets no follow button at all.
        if (mUserInfo.rel_status != null && mUserInfo.rel_status.is_black == 1) {
            mFollow.setVisibility(View.GONE);
        } else {
            mFollow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * State pager adapter over fragmentList that keeps its own position-to-fragment map in
     * fragmentWeakContainer. Constructing it attaches it to mProfilePager at once, so it must be
     * created after injection.
     */
    public class FragmentViewPagerAdapter extends
            FragmentStatePagerAdapter {
        /**
         * Titles are resolved once, when the adapter is built; two entries are defined.
         */
        private final String TITLES[] = {
                getString(R.string.profile_mofunshow_title),
                getString(R.string.home_title_section)
        };

        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mProfilePager.setAdapter(this);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale on notifyDataSetChanged, so the
            // rebuild in updateView recreates them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Keys are boxed Integer positions, matching what instantiateItem stores; on a miss, a
            // new instance of the page's class is created by name.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);


            if (mWeakFragment == null) {

                mWeakFragment = Fragment.instantiate(getApplicationContext(),
                        fragmentList.get(position).aClass.getName());
            }
            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            // The cached fragment is reused only once the map holds at least three entries. Until
            // then super.instantiateItem runs every time, and its result overwrites the cache
            // entry for this position.
            if (mWeakFragment == null
                    || fragmentWeakContainer.size() < 3) {
                Fragment mFragment = (Fragment) super
                        .instantiateItem(container, position);
                fragmentWeakContainer.put(position, mFragment);
                mWeakFragment = mFragment;
            }
            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            super.destroyItem(container, position, object);
            // A destroyed page also leaves the cache, so recreating it later goes through super
            // again.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        /**
         * Every added page notifies the pager at once, so adding three pages triggers three
         * refreshes.
         */
        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            this.notifyDataSetChanged();
        }

    }


    /**
     * Receives the profile fetch for the host activity passed to SubscriberWithWeakHost. Errors go
     * to ExceptionUtil with the host as context, and each result replaces mUserInfo before
     * updateView redraws.
     */
    private static class OnReceiveUserData extends SubscriberWithWeakHost<UserInfo, UserProfileActivity> {
        public OnReceiveUserData(UserProfileActivity host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            ExceptionUtil.handleException(getHost(), e);
        }

        @Override
        public void doOnNext(UserInfo userInfo) {
            getHost().mUserInfo = userInfo;
            getHost().updateView();
        }
    }

    /**
     * Shared handler for the return buttons, tab headers and hidden-bar name. Tab headers move the
     * pager to their fixed index, and tapping the hidden name animates the header back down.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile_return:
            case R.id.btn_profile_return_hide:
                finish();
                break;
            case R.id.profile_product_wrapper:
                mProfilePager.setCurrentItem(PROFILE_TAB_PRODUCT);
                break;
            case R.id.profile_mb_wrapper:
                mProfilePager.setCurrentItem(PROFILE_TAB_MICROBLOG);
                break;
            case R.id.profile_am_wrapper:
                mProfilePager.setCurrentItem(PROFILE_TAB_ALBUM);
                break;
            case R.id.hide_user_name:
                autoAnimation();
                break;

        }
    }

    /**
     * Shows the selected tab's title and count in the accent colour and resets the other two tabs
     * to the dark text colour; other indexes change nothing.
     */
    private void onSwitchTab(int index) {
        switch (index) {
            case PROFILE_TAB_PRODUCT:
                mProductTitle.setTextColor(Color.parseColor("#0fa2f8"));
                mProductNum.setTextColor(Color.parseColor("#0fa2f8"));
                mProgramTitle.setTextColor(Color.parseColor("#3f3f3f"));
                mMbNum.setTextColor(Color.parseColor("#3f3f3f"));
                albumTitle.setTextColor(Color.parseColor("#3f3f3f"));
                amNum.setTextColor(Color.parseColor("#3f3f3f"));
                break;
            case PROFILE_TAB_MICROBLOG:
                mProgramTitle.setTextColor(Color.parseColor("#0fa2f8"));
                mMbNum.setTextColor(Color.parseColor("#0fa2f8"));
                mProductTitle.setTextColor(Color.parseColor("#3f3f3f"));
                mProductNum.setTextColor(Color.parseColor("#3f3f3f"));
                albumTitle.setTextColor(Color.parseColor("#3f3f3f"));
                amNum.setTextColor(Color.parseColor("#3f3f3f"));
                break;
            case PROFILE_TAB_ALBUM:
                albumTitle.setTextColor(Color.parseColor("#0fa2f8"));
                amNum.setTextColor(Color.parseColor("#0fa2f8"));
                mProductTitle.setTextColor(Color.parseColor("#3f3f3f"));
                mProductNum.setTextColor(Color.parseColor("#3f3f3f"));
                mProgramTitle.setTextColor(Color.parseColor("#3f3f3f"));
                mMbNum.setTextColor(Color.parseColor("#3f3f3f"));
                break;
        }
    }



    /**
     * Decodes the content at uri into a bitmap and returns null if the content cannot be opened;
     * the stream is closed on every path once it has been opened.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private File bgPicFile;

    /**
     * Writes the cropped image to the home background file as a full-quality JPEG, records its
     * path in AppConfig and shows it. Nothing happens if decoding fails. If the file cannot be
     * opened for writing, the method returns before saving the path or updating the view, though
     * bgPicFile is already assigned by then.
     */
    private void setPicToView(Uri uri) {
        Bitmap bitmap = decodeUriAsBitmap(uri);

        ByteArrayOutputStream out = null;
        if (bitmap != null) {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            // A missing file is created, and a failed create is only logged; the open below
            // decides whether writing can go on.
            bgPicFile = AppConfig.getHomePageBgImage();
            if (bgPicFile.exists() == false) {
                try {
                    bgPicFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream outfile = null;
            try {
                outfile = new FileOutputStream(bgPicFile.getAbsolutePath());
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return;
            }
            try {
                outfile.write(out.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outfile != null) {
                    try {
                        outfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // updateView checks this saved path first on the owner's own profile, so the local
            // image wins over the server one on later fetches.
            AppConfig.setHomebg(bgPicFile.getAbsolutePath());
            Uri uri1 = Uri.fromFile(bgPicFile);
            mProfileBackground.setImageURI(uri1);
        }

    }


    private PhotoPopupWindow photoPopupWindow;

    /**
     * Full-screen popup with camera, gallery and cancel buttons; the first two share the
     * itemsOnClick listener.
     */
    private class PhotoPopupWindow extends PopupWindow {
        private View mMenuView;
        private Button takePhoto;
        private Button selectPhoto;
        private Button cancel;

        public PhotoPopupWindow(Activity context, OnClickListener itemsOnClick) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.setting_photo, null);
            takePhoto = (Button) mMenuView.findViewById(R.id.take_photo);
            selectPhoto = (Button) mMenuView.findViewById(R.id.select_photo);
            cancel = (Button) mMenuView.findViewById(R.id.cancel);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPopupWindow.this.dismiss();
                }
            });
            takePhoto.setOnClickListener(itemsOnClick);
            selectPhoto.setOnClickListener(itemsOnClick);

            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setFocusable(true);

            // Translucent dark backdrop that dims everything behind the menu, since the window
            // fills the screen.
            ColorDrawable dw = new ColorDrawable(0x46000000);
            this.setBackgroundDrawable(dw);

            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A release above the top edge of pop_layout, on the dimmed area, dismisses
                    // the popup; the menu view consumes every touch.
                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) motionEvent.getY();
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }
    }

    //为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {

        // Closes the popup first, then starts either a camera capture into mCropParams.uri or the
        // gallery crop flow; both results arrive in onActivityResult and go to CropHelper.
        public void onClick(View v) {
            photoPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.take_photo:
                    Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
                    startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                    break;
                case R.id.select_photo:
                    startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams), CropHelper.getGalleryCode());
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Uploads the background through UserInfoReset together with the user's name, but only when
     * setPicToView has set bgPicFile.
     */
    public void save() {
        if (bgPicFile != null) {
            UserInfoReset userInfoReset = new UserInfoReset();
            userInfoReset.retBackgroundImage(bgPicFile, mUserInfo.getName());
        }
    }

    /**
     * Follow succeeded: status 1 becomes 2 and -1 becomes 0, and the button switches to the
     * matching followed label. Other statuses are left unchanged.
     */
    @Override
    public void onAdded(HashMap result) {

        int status = mUserInfo.getViewer_relation_status();
        if (status == 1) {
            mUserInfo.setViewer_relation_status(2);
            mFollowTitle.setText(getString(R.string.each_focus));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        } else if (status == -1) {
            mUserInfo.setViewer_relation_status(0);
            mFollowTitle.setText(getString(R.string.focus_by));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        }

    }

    /**
     * Unfollow succeeded: 2 becomes 1 and 0 becomes -1, and both show the add label again.
     */
    @Override
    public void onRemoved(HashMap result) {
        int status = mUserInfo.getViewer_relation_status();
        if (status == 2) {
            mUserInfo.setViewer_relation_status(1);
            mFollowTitle.setText(getString(R.string.add_focus));
            mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
            mFollow.setSelected(false);
        } else if (status == 0) {
            mUserInfo.setViewer_relation_status(-1);
            mFollowTitle.setText((getString(R.string.add_focus)));
            mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
            mFollow.setSelected(false);
        }
    }

    /**
     * Errors from UserAction are shown with the application as context rather than this activity.
     */
    @Override
    public void OnError(MEException.MEUserFriendlyException e) {
        ExceptionUtil.handleException(MEApplication.get(), e);
    }

    /**
     * Unblock: a non-null response shows the success toast and sets is_black to 0, so the next
     * menu offers blocking again. Completion closes the popup.
     */
    private void delBlackCall() {
        BlackListApi.delete(mUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mTipPopupWin.dismiss();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        if (item != null) {
                            ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
                            mUserInfo.rel_status.is_black = 0;
                        } else {
                            ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Block follows the same flow and sets is_black to 1; the next fetch then hides the follow
     * button in updateView.
     */
    private void addBlackCall() {
        BlackListApi.add(mUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mTipPopupWin.dismiss();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        if (item != null) {
                            ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
                            mUserInfo.rel_status.is_black = 1;
                        } else {
                            ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * The report counts as successful only when the response's result entry equals ok; a null or
     * any other response shows the failure toast.
     */
    private void reportCall() {
        ReportApi.report(mUserId, 4, mUserId, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mTipPopupWin.dismiss();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        if (item != null && "ok".equals(item.get("result"))) {
                            ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Small dropdown with report and block actions. black_state 0 labels the action as adding to
     * the block list, and any other value as removing. The report and action views are public so
     * the activity can attach their handlers.
     */
    static class TipsPopupWin extends PopupWindow {
        public LinearLayout report;
        public LinearLayout action;
        private View mTipView;

        private TextView action_text;

        public TipsPopupWin(Context context, int black_state) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.user_report, null);
            report = (LinearLayout) mTipView
                    .findViewById(R.id.report);
            action = (LinearLayout) mTipView
                    .findViewById(R.id.black_action);
            action_text = (TextView) mTipView.findViewById(R.id.black_action_text);
            setOutsideTouchable(true);
            setContentView(mTipView);

            if (black_state == 0) {
                action_text.setText(context.getString(R.string.black_add));
            } else {
                action_text.setText(context.getString(R.string.black_delete));
            }

            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // On older Android releases, outside-touch dismissal works only when the window has a
            // background, hence the empty BitmapDrawable.
            setBackgroundDrawable(new BitmapDrawable());

        }
    }


}
