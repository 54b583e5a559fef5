/*
 * Shows the signed-in user's own profile page and routes its taps to other screens. Layout views
 * are injected into the annotated fields. onResume then refreshes the profile through
 * Personalization and asks MessageNotifier for unread notices. The notice array comes back over
 * MessageService's event bus to onEventMainThread, which sets the badge counts and keeps the array
 * for the message screen. Sign-in and profile taps first refresh the account through UserApi and
 * branch on guest or not-yet-activated accounts before acting, while mUserInfo, filled only by
 * bindPersonalInfo, gates the handlers that need the user id.
 */
package com.telrotro.jinghan.ui.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroblogDetailWrapper;
import com.telrotro.jinghan.dto.microblog.MoyoCircleDetailListWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.MessageNotifier;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.LoginActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.personal.FriendActivity;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.personal.MofunTeacherActivity;
import com.telrotro.jinghan.ui.personal.MyLiveBillboardActivity;
import com.telrotro.jinghan.ui.personal.MyMofunShowActivity;
import com.telrotro.jinghan.ui.photoAlbum.PhotoAlbumActivity;
import com.telrotro.jinghan.ui.setting.SettingActivity;
import com.telrotro.jinghan.ui.star.StarVoiceActivity;
import com.telrotro.jinghan.ui.webview.JsCallUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on BaseFragment's setContentView and getFragmentViewRoot for the view tree that
 * ButterKnife injects into; every view field below is null until that injection has run.
 */
public class MyHomePageFragment extends BaseFragment {
    /**
     * Each annotated field is filled by MyHomePageFragment$$ViewInjector by id, and its declared
     * type must match the layout's view class or injection throws.
     */
    @InjectView(R.id.header_bg)
    ImageView mHeaderBg;
    @InjectView(R.id.message)
    ImageButton mMessage;
    @InjectView(R.id.new_msg_count)
    TextView mNewMsgCount;
    @InjectView(R.id.new_msg_wrapper)
    RelativeLayout mNewMsgWrapper;
    @InjectView(R.id.message_wrapper)
    FrameLayout mMessageWrapper;
    @InjectView(R.id.next_page)
    ImageButton mNextPage;
    @InjectView(R.id.next_page_wrapper)
    FrameLayout mNextPageWrapper;
    @InjectView(R.id.user_photo)
    CircleImageView mUserPhoto;
    @InjectView(R.id.gender)
    ImageView mGender;
    @InjectView(R.id.user_name)
    TextView mUserName;
    @InjectView(R.id.user_level)
    TextView mUserLevel;
    @InjectView(R.id.mb_count)
    TextView mMbCount;
    @InjectView(R.id.record_count)
    TextView recordCount;
    @InjectView(R.id.binding_wrapper)
    TextView mBindingWrapper;
    @InjectView(R.id.user_details)
    ImageButton mUserDetails;
    @InjectView(R.id.level_icon_wrapper)
    LinearLayout mLevelIconWrapper;
    @InjectView(R.id.follow_count)
    TextView mFollowCount;
    @InjectView(R.id.follow_count_wrapper)
    LinearLayout mFollowCountWrapper;
    @InjectView(R.id.fans_count)
    TextView mFansCount;
    @InjectView(R.id.new_fans_count)
    TextView mNewFansCount;
    @InjectView(R.id.new_fans_wrapper)
    RelativeLayout mNewFansWrapper;
    @InjectView(R.id.fans_count_wrapper)
    FrameLayout mFansCountWrapper;
    @InjectView(R.id.album_count)
    TextView mAlbumCount;
    @InjectView(R.id.album_count_wrapper)
    LinearLayout mAlbumCountWrapper;
    @InjectView(R.id.sign_in_count)
    TextView mSignInCount;
    @InjectView(R.id.sign_in_title)
    TextView mSignInTitle;
    @InjectView(R.id.sign_in)
    LinearLayout mSignIn;
    @InjectView(R.id.level_wrapper)
    LinearLayout mLevelWrapper;
    @InjectView(R.id.split_line)
    View mSplitLine;
    @InjectView(R.id.moyo_circle_wrapper)
    LinearLayout mMoyoCircleWrapper;
    @InjectView(R.id.lastest_news_thumbnails)
    CircleImageView mLastestNewsThumbnails;
    @InjectView(R.id.teacher_com_split_line)
    View mTeacherComSplitLine;
    @InjectView(R.id.teacher_wrapper)
    LinearLayout mTeacherWrapper;
    @InjectView(R.id.menu_wrapper0)
    LinearLayout mMenuWrapper0;
    @InjectView(R.id.split_line2)
    View mSplitLine2;
    @InjectView(R.id.split_line3)
    View mSplitLine3;
    @InjectView(R.id.star_voice_wrapper)
    LinearLayout mStarVoiceWrapper;
    @InjectView(R.id.my_microblog_wrapper)
    LinearLayout mMyMicroblogWrapper;
    @InjectView(R.id.my_dubshow_wrapper)
    LinearLayout mMyDubshowWrapper;
    @InjectView(R.id.menu_wrapper)
    LinearLayout mMenuWrapper;
    @InjectView(R.id.split_line4)
    View mSplitLine4;
    @InjectView(R.id.split_line5)
    View mSplitLine5;
    @InjectView(R.id.my_history_wrapper)
    LinearLayout mMyHistoryWrapper;
    @InjectView(R.id.myuploader_wrapper)
    LinearLayout mMyuploaderWrapper;
    @InjectView(R.id.menu_wrapper2)
    LinearLayout mMenuWrapper2;
    @InjectView(R.id.split_line7)
    View mSplitLine7;
    @InjectView(R.id.split_line8)
    View mSplitLine8;
    @InjectView(R.id.my_setting_wrapper)
    LinearLayout mMySettingWrapper;
    @InjectView(R.id.menu_wrapper3)
    LinearLayout mMenuWrapper3;
    @InjectView(R.id.split_line9)
    View mSplitLine9;
    @InjectView(R.id.split_line10)
    View mSplitLine10;
    @InjectView(R.id.root_view)
    RelativeLayout mRootView;
    @InjectView(R.id.tab_new_msg)
    ImageView mTabNewMsg;
    @InjectView(R.id.dynamic_notice_wrapper)
    FrameLayout mDynamicNoticeWrapper;
    @InjectView(R.id.my_account_wrapper)
    LinearLayout myAccountWrapper;
    @InjectView(R.id.new_teacher_count)
    TextView newTeacherCount;
    @InjectView(R.id.new_teacher_wrapper)
    RelativeLayout newTeacherWrapper;
    @InjectView(R.id.new_subscribe_count)
    TextView newSubscribeCount;
    @InjectView(R.id.new_subscribe_wrapper)
    RelativeLayout newSubscribeWrapper;
    @InjectView(R.id.subscribe_wrapper)
    LinearLayout subscribeWrapper;
    @InjectView(R.id.my_info_micro_text)
    TextView myInfoMicroText;
    @InjectView(R.id.my_level_wrapper)
    LinearLayout myLevelWrapper;
    @InjectView(R.id.sign_in_status)
    TextView signInStatus;
    @InjectView(R.id.sign_in_info)
    TextView signInInfo;
    @InjectView(R.id.sign_in_card_wrapper)
    RelativeLayout signInCardWrapper;
    @InjectView(R.id.new_bought_count)
    TextView newBoughtCount;
    @InjectView(R.id.new_bought_wrapper)
    RelativeLayout newBoughtWrapper;
    @InjectView(R.id.teacher_comment_text)
    TextView teacherCommentText;
    @InjectView(R.id.bought_live_wrapper)
    LinearLayout boughtLiveWrapper;

    /**
     * Holds the latest profile from bindPersonalInfo's onNext and stays null until the first
     * successful fetch, so follows, fans, myMicroblogs and nextPage check it before reading the
     * id.
     */
    private UserInfo mUserInfo;

    /**
     * Records the event name through AppEvent and opens the bought live list; it needs no user
     * data, so it works before mUserInfo is loaded.
     */
    @OnClick(R.id.bought_live_wrapper)
    public void boughtLiveList() {
        AppEvent.onEvent("my_my_live_click_9_0");
        startActivity(new Intent(getActivity(),MyLiveBillboardActivity.class));
    }

    @OnClick(R.id.my_history_wrapper)
    public void learnedHistory() {
        AppEvent.onEvent("record_mypage_7_0");
        Intent intent = new Intent(getActivity(), MyHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * An account that is not active gets its info refreshed; if email_activation is false it then
     * sees the binding dialog instead of signing in. A guest is refreshed too and sent to account
     * management if still a guest afterwards. Any other account goes straight to the sign-in
     * check. Errors from either refresh are swallowed, so a failed request leaves the tap with no
     * visible effect.
     */
    @OnClick(R.id.sign_in)
    public void tryToSignIn() {
        // isActive is tested before isGuest, so an account that is both inactive and a guest
        // always takes this first branch.
        if (!Personalization.get().getAuthInfo().isActive()) {
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(UserInfo userInfo) {
                    // The refreshed info is stored before the branch, so later reads through
                    // Personalization see the server's current state.
                    Personalization.get().setUserInfo(userInfo);
                    if (!userInfo.email_activation) {
                        UserBindFragment.newInstance().show(getFragmentManager(), "binding");
                    } else {
                        checkSignInStatusAndSignIn();
                    }
                }
            });
        } else if (Personalization.get().getAuthInfo().isGuest()) {
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(UserInfo userInfo) {
                    Personalization.get().setUserInfo(userInfo);
                    // Auth info is read again after setUserInfo, so if the refresh changed guest
                    // status the tap continues to the sign-in check instead of account management.
                    if (Personalization.get().getAuthInfo().isGuest()) {
                        startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                    } else {
                        checkSignInStatusAndSignIn();
                    }
                }
            });
        } else {
            checkSignInStatusAndSignIn();
        }
    }

    /**
     * Shows the sign-in dialog and records the event. On OnSuccess(times) the sign-in count shows
     * that number (7 becomes "7"); OnFailed leaves the view unchanged.
     */
    private void signIn() {
        AppEvent.onEvent("sign_in_7_0");
        final SignInFragment signin = SignInFragment.newInstance();
        signin.show(getFragmentManager(), "sign_in");
        signin.setOnSigninCallBackEventListener(new SignInFragment.OnSigninCallBack() {
            @Override
            public void OnSuccess(int times) {
                // Concatenating with "" turns the int into text; passing the int to setText
                // directly would be read as a string resource id.
                mSignInCount.setText("" + times);
            }

            @Override
            public void OnFailed() {

            }
        });
    }

    @OnClick(R.id.moyo_circle_wrapper)
    public void moyoCircle() {
        AppEvent.onEvent("moyouquan_mypage_7_0");
        // Hides the notice that fetchDynamicFriends shows. Because that method stores the msg id
        // it displayed, the notice only returns for a newer first item.
        mDynamicNoticeWrapper.setVisibility(View.GONE);
        final Intent intent = new Intent();
        intent.setClass(getActivity(), MoyoCircleListActivity.class);
        startActivity(intent);
    }

    /**
     * Needs mUserInfo for the owner id; until bindPersonalInfo has delivered it, the tap only
     * shows a not-ready toast. fans() opens the same list screen, and the two are told apart by
     * the "type" extra.
     */
    @OnClick(R.id.follow_count_wrapper)
    public void follows() {
        if (null != mUserInfo) {
            AppEvent.onEvent("my_following_click_9_0");
            final Intent intent = new Intent();
            intent.setClass(getActivity(), FriendActivity.class);
            intent.putExtra("owner_user_id", mUserInfo.getId());
            intent.putExtra("type", "focus");
            startActivity(intent);
        } else {
            ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
        }


    }

    @OnClick(R.id.fans_count_wrapper)
    public void fans() {
        if (null != mUserInfo) {
            AppEvent.onEvent("my_follower_click_9_0");
            // The new-fans badge is cleared locally before leaving; the next notice event
            // recomputes it from the server counts.
            mNewFansCount.setText("0");
            mNewFansWrapper.setVisibility(View.GONE);
            final Intent intent = new Intent();
            intent.setClass(getActivity(), FriendActivity.class);
            intent.putExtra("owner_user_id", mUserInfo.getId());
            intent.putExtra("type", "fans");
            startActivity(intent);
        } else {
            ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
        }


    }

    /**
     * Records no AppEvent and needs no user data, so it works in any account state.
     */
    @OnClick(R.id.album_count_wrapper)
    public void albums() {
        final Intent intent = new Intent();
        intent.setClass(getActivity(), PhotoAlbumActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.subscribe_wrapper)
    public void subscribeAlbum(){
        AppEvent.onEvent("my_my_subscribed_album_click_9_0");
        final Intent intent = new Intent(getActivity(), SubscribeAlbumActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.bought_wrapper)
    public void boughtAlbum(){
        final Intent intent = new Intent(getActivity(), BoughtAlbumActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the same account branching as tryToSignIn, but the final action opens
     * UserProfileActivity with mUserInfo's id. In every branch the profile opens only when
     * mUserInfo is already set; otherwise the tap ends silently, as it also does when the refresh
     * fails.
     */
    @OnClick(R.id.next_page_wrapper)
    public void nextPage() {
        AppEvent.onEvent("my_personal_center_click_9_0");
        if (!Personalization.get().getAuthInfo().isActive()) {
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(UserInfo userInfo) {
                    Personalization.get().setUserInfo(userInfo);
                    if (!userInfo.email_activation) {
                        UserBindFragment.newInstance().show(getFragmentManager(), "binding");
                    } else {
                        // This reads mUserInfo, not the userInfo just fetched, so the profile id
                        // comes from the last bindPersonalInfo result.
                        if (mUserInfo != null) {
                            final Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                            intent.putExtra("user_id", mUserInfo.getId());
                            startActivity(intent);
                        }
                    }
                }
            });
        } else if (Personalization.get().getAuthInfo().isGuest()) {
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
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
                        startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                    } else {
                        if (mUserInfo != null) {
                            final Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                            intent.putExtra("user_id", mUserInfo.getId());
                            startActivity(intent);
                        }
                    }
                }
            });
        } else if (mUserInfo != null) {
            final Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            intent.putExtra("user_id", mUserInfo.getId());
            startActivity(intent);
        }
    }

    /**
     * Two event names are recorded for the same tap before settings open.
     */
    @OnClick(R.id.my_setting_wrapper)
    public void setting() {
        AppEvent.onEvent("my_setting_9_0");
        AppEvent.onEvent("set_mypage_7_0");
        final Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the unread badge and forwards the latest notice array as a JSON string under
     * KEY_MSG_JSON; if no notice event has arrived yet, the extra is left out.
     */
    @OnClick(R.id.message_wrapper)
    public void message() {
        AppEvent.onEvent("my_message_center_click_9_0");
        mNewMsgWrapper.setVisibility(View.GONE);
        final Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        if (msgNotices != null) {
            intent.putExtra("KEY_MSG_JSON", msgNotices.toString());
        }
        startActivity(intent);
    }

    /**
     * Guests go to account management. Other users get a web page whose URL joins the level docs
     * base, JsCallUtil's attach params and "&level_user_id=" plus their id, or 0 when no auth info
     * is stored. For id 1234 the URL ends in "&level_user_id=1234".
     */
    @OnClick(R.id.level_icon_wrapper)
    public void goGuestPage() {
        if (Personalization.get().getAuthInfo().isGuest()) {
            final Intent intent = new Intent(getActivity(), AccountManagementActivity.class);
            startActivity(intent);
        } else {
            AppEvent.onEvent("mylevel_7_0");
            UserAuthInfo userInfo = Personalization.get().getUserAuthInfo();
            final Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", AppConfig.getLvDocsUrl() + JsCallUtil.buildMFAttachParams() + "&level_user_id=" + (userInfo == null ? 0 : userInfo.getId()));
            intent.putExtra("Title", getString(R.string.score_level_info));
            startActivity(intent);
        }
    }

    /**
     * Builds the same guest check and URL as goGuestPage but records a different event name, and
     * it is bound to both the my-level row and mobi_wrapper.
     */
    @OnClick({R.id.my_level_wrapper,R.id.mobi_wrapper})
    public void goLevelPage() {
        if (Personalization.get().getAuthInfo().isGuest()) {
            final Intent intent = new Intent(getActivity(), AccountManagementActivity.class);
            startActivity(intent);
        } else {
            AppEvent.onEvent("my_my_assets_and_level_click_9_0");
            UserAuthInfo userInfo = Personalization.get().getUserAuthInfo();
            final Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", AppConfig.getLvDocsUrl() + JsCallUtil.buildMFAttachParams() + "&level_user_id=" + (userInfo == null ? 0 : userInfo.getId()));
            intent.putExtra("Title", getString(R.string.score_level_info));
            startActivity(intent);
        }
    }

    @OnClick(R.id.my_dubshow_wrapper)
    public void myDubShows() {
        AppEvent.onEvent("my_my_dub_show_click_9_0");
        final Intent intent = new Intent(getActivity(), MyMofunShowActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_microblog_wrapper)
    public void myMicroblogs() {
        AppEvent.onEvent("my_my_collected_article_click_9_0");
        // The event is recorded before this check, so it counts taps even when the data is not
        // ready yet.
        if (null == mUserInfo) {
            ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
            return;
        }
        final Intent intent = new Intent(getActivity(), MyMicroblogListActivity.class);
        intent.putExtra("expl_count",mUserInfo.getExpl_count());
        startActivity(intent);
    }

    @OnClick(R.id.star_voice_wrapper)
    public void myStarVoice() {
        AppEvent.onEvent("my_my_star_voice_click_9_0");
        startActivity(new Intent(getActivity(), StarVoiceActivity.class));
    }

    @OnClick(R.id.my_account_wrapper)
    public void setMyAccountWrapper(){
        AppEvent.onEvent("manager_mypage_701");
        startActivity(new Intent(getActivity(), AccountManagementActivity.class));
    }

    /**
     * Runs injection again on the view root, then resizes the header to full screen width at a
     * 750:233 aspect ratio. On a 1080-pixel-wide screen the height is 1080 × 233 / 750 = 335.52,
     * truncated to 335.
     */
    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        int widthPixels = DisplayAdapter.getWidthPixels();
        int newHeight = (int) (widthPixels * 233f / 750);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, newHeight);
        // The params are RelativeLayout ones, so mHeaderBg's parent must be a RelativeLayout for
        // them to apply.
        mHeaderBg.setLayoutParams(params);
    }

    /**
     * Unregistering first keeps the fragment registered at most once even when data binding runs
     * again; it then loads the newest circle item.
     */
    @Override
    protected void onFragmentDataBind() {
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        fetchDynamicFriends();
    }

    /**
     * Inflates through BaseFragment's setContentView and injects at once, so the fields are ready
     * before onResume uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.my_home_page);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    /**
     * Refreshes the profile and badges on every return to the page; if the sign-in card is still
     * visible, it is faded out after a one-second hold.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindPersonalInfo();
        refreshNotification();
        if (signInCardWrapper != null && signInCardWrapper.getVisibility() == View.VISIBLE) {
            viewFadeOutAnim(signInCardWrapper);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds the latest notice array received over the bus so message() can pass it to the message
     * center; null means no array has been received or the last event carried none.
     */
    private JsonArray msgNotices;

    /**
     * Receives MessageReceivedEvent posts while the fragment is registered. It sums counts per
     * type into five badges and shows each badge only when its sum is positive. For example,
     * entries {type 4, count 2}, {type 9, count 1} and {type 1, count 3} give a message badge of 3
     * and a fans badge of 3, with the other three hidden. Types not listed are ignored.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent e) {
        msgNotices = e.arg;
        // A null array hides only the message badge; the fans, teacher, subscribe and bought
        // badges keep their last state.
        if (msgNotices == null) {
            mNewMsgWrapper.setVisibility(View.GONE);
        } else {
            /* parse json here */
            int msgTotal = 0;
            int msgNewFans = 0;
            int msgNewTeacherInvite = 0;
            int msgNewSubscribe = 0;
            int msgNewBought = 0;
            for (JsonElement ele : msgNotices) {
                // Each element must be an object with integer "type" and "count" entries; a
                // missing key throws here.
                int msgType = ele.getAsJsonObject().get("type").getAsInt();
                int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                // Four types add into one total for the message badge; each of the remaining
                // handled types feeds its own badge.
                if (msgType == 4 || msgType == 5 || msgType == 2 || msgType == 9) {
                    msgTotal += msgCount;
                }
                if (msgType == 1) {
                    msgNewFans += msgCount;
                }
                if (msgType == 10) {
                    msgNewTeacherInvite += msgCount;
                }
                if(msgType == 11){
                    msgNewSubscribe += msgCount;
                }
                if(msgType == 12){
                    msgNewBought += msgCount;
                }
            }
            if (msgNewFans > 0) {
                mNewFansWrapper.setVisibility(View.VISIBLE);
                mNewFansCount.setText("" + msgNewFans);
            } else {
                mNewFansWrapper.setVisibility(View.GONE);
            }

            if (msgTotal > 0) {
                mNewMsgWrapper.setVisibility(View.VISIBLE);
                mNewMsgCount.setText("" + msgTotal);
            } else {
                mNewMsgWrapper.setVisibility(View.GONE);
            }

            if(msgNewTeacherInvite > 0){
                newTeacherWrapper.setVisibility(View.VISIBLE);
                newTeacherCount.setText(String.valueOf(msgNewTeacherInvite));
            }else {
                newTeacherWrapper.setVisibility(View.GONE);
            }

            if(msgNewSubscribe > 0){
                newSubscribeWrapper.setVisibility(View.VISIBLE);
                newSubscribeCount.setText(String.valueOf(msgNewSubscribe));
            }else {
                newSubscribeWrapper.setVisibility(View.GONE);
            }

            if(msgNewBought > 0){
                newBoughtWrapper.setVisibility(View.VISIBLE);
                newBoughtCount.setText(String.valueOf(msgNewBought));
            }else {
                newBoughtWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides all five badges first, so stale counts vanish even if the fetch returns nothing, then
     * starts MessageNotifier. Its result is not applied here; it is posted as a
     * MessageReceivedEvent, and this fragment updates through onEventMainThread like any other
     * subscriber.
     */
    public void refreshNotification() {
        mNewFansWrapper.setVisibility(View.GONE);
        mNewMsgWrapper.setVisibility(View.GONE);
        newTeacherWrapper.setVisibility(View.GONE);
        newSubscribeWrapper.setVisibility(View.GONE);
        newBoughtWrapper.setVisibility(View.GONE);

        MessageNotifier fetcher = new MessageNotifier() {
            @Override
            protected void onPostExecute(JsonArray jsonElements) {
                // A null result returns before posting, so the badges stay hidden after the reset
                // above.
                if (jsonElements == null) {
                    return;
                }
                boolean toastDelivered = false;

                for (JsonElement ele : jsonElements) {
                    ele.getAsJsonObject().get("type").getAsInt();
                    int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                    if (msgCount > 0) {
                        toastDelivered = true;
                    }
                    if (toastDelivered) {
                        break;
                    }
                }

                // The whole array goes into the event, and onEventMainThread recomputes every
                // badge from it.
                MessageService.MessageReceivedEvent event = new MessageService.MessageReceivedEvent();
                event.arg = jsonElements;
                MessageService.getEventBus().post(event);

                Log.d("MessageService", "MessageService:" + jsonElements.toString());
            }
        };
        fetcher.fetch();
    }

    /**
     * Guests and inactive accounts still get counts, name and avatar, but recordCount,
     * myInfoMicroText and mUserLevel are hidden for them. Teachers (approve 1) get the teacher row
     * and a badge icon in place of the gender icon. The method ends by restyling the sign-in
     * button from the server. A null userInfo only resets the avatar to the default picture and
     * leaves every other view as it was.
     */
    private void fillUserInfoToView(UserInfo userInfo) {
        if (userInfo != null) {
            mFansCount.setText(String.valueOf(userInfo.getFans_count()));
            mFollowCount.setText(String.valueOf(userInfo.getFollow_count()));
            mSignInCount.setText(String.valueOf(userInfo.sign_in_count));
            int lv = userInfo.getScore_level();

            if (Personalization.get().getUserAuthInfo().isGuest()) {
                recordCount.setVisibility(View.GONE);
                myInfoMicroText.setVisibility(View.GONE);
                mUserLevel.setVisibility(View.GONE);
            } else if(!Personalization.get().getUserAuthInfo().isActive()){
                recordCount.setVisibility(View.GONE);
                myInfoMicroText.setVisibility(View.GONE);
                mUserLevel.setVisibility(View.GONE);
            } else {
                recordCount.setVisibility(View.VISIBLE);
                myInfoMicroText.setVisibility(View.VISIBLE);
                // mMbCount is made visible only here and is not hidden in the other branches, so
                // there it keeps whatever visibility it had.
                mMbCount.setVisibility(View.VISIBLE);
                mUserLevel.setVisibility(View.VISIBLE);
                // Seconds become whole minutes by truncation; 185 seconds show as 3.
                recordCount.setText("听说：" + String.valueOf((int) (userInfo.learn_second / 60)) + "分钟");
                myInfoMicroText.setText("Lv" + lv + " "+userInfo.getScore_title()+" 魔币"+String.valueOf(userInfo.coin));
                mMbCount.setText(String.valueOf(userInfo.coin));
                mUserLevel.setText("Lv" + lv);
            }
            mUserName.setText(userInfo.getName());
            // The level icon row leads to account management through goGuestPage for guests, and
            // it is shown only to them.
            if (Personalization.get().getUserAuthInfo().isGuest()) {
                mLevelIconWrapper.setVisibility(View.VISIBLE);
            } else {
                mLevelIconWrapper.setVisibility(View.GONE);
            }

            if (userInfo.getApprove() == 1) {
                mTeacherWrapper.setVisibility(View.VISIBLE);
                mTeacherComSplitLine.setVisibility(View.VISIBLE);
                mGender.setImageResource(R.drawable.icon_profile_moteacher_badge);
                // A new listener replaces the previous one each time the info is filled, so
                // repeated fills leave a single handler on the row.
                mTeacherWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("momentor_mypage_7_0");
                        AppEvent.onEvent("system_mission_momentor_mypage_7_0");
                        final Intent intent = new Intent(getActivity(), MofunTeacherActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                mTeacherWrapper.setVisibility(View.GONE);
                mTeacherComSplitLine.setVisibility(View.GONE);
                // Gender 1 picks the male picture; any other value picks the female one.
                mGender.setImageResource(userInfo.getGender() == 1 ? R.drawable.pic_mine_gender_male : R.drawable.pic_mine_gender_female);
            }
            // Uses the 240x240 variant from the photo JSON for the avatar.
            String photo = GsonHelper.getAsString(userInfo.photo, "240x240");
            PicassoEx.with(getActivity()).load(photo).into(mUserPhoto);

            checkSignInStatus();
        } else {
            PicassoEx.with(getActivity()).load(R.drawable.pic_avarta).into(mUserPhoto);
        }
    }

    /**
     * Does nothing when not authorized; without a network connection it only shows the no-network
     * toast. Otherwise onNext stores the fresh info in both mUserInfo and Personalization, and
     * onCompleted fills the views from mUserInfo. A stream that completes without a value
     * therefore fills them from the previous result, or shows the default avatar when there is
     * none.
     */
    private void bindPersonalInfo() {
        if (Personalization.get().isAuthorized()) {
            if (NetworkUtil.isNetConnecting()) {
                Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        // Authorization is checked again at completion; if it was lost during the
                        // fetch, the header is reset and LoginActivity opens with LOGIN_TYPE
                        // false.
                        if (Personalization.get().isAuthorized()) {
                            fillUserInfoToView(mUserInfo);
                            if (Personalization.get().getUserAuthInfo().isGuest()) {
                                mBindingWrapper.setVisibility(View.VISIBLE);
                            } else {
                                mBindingWrapper.setVisibility(View.GONE);
                            }
                        } else {
                            fillUserInfoToView(null);
                            ToastUtils.show(getString(R.string.auth_failed_relogin), Toast.LENGTH_SHORT);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("LOGIN_TYPE", false);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onError and onCompleted are exclusive, so on failure the views
                        // keep their previous content.
                        ExceptionUtil.handleException(getActivity(), e);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                        Personalization.get().setUserInfo(userInfo);
                    }
                });
            } else {
                NoWebConfig.noWebToast();
            }
        }
    }

    /**
     * has_sign_in is read through its text and parsed as a float, so both "0" and "0.0" count as
     * not signed in today.
     */
    private void checkSignInStatus() {
        UserApi.checkSignInStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(HashMap hashMap) {
                if (hashMap != null) {
                    float has = Float.parseFloat(hashMap.get("has_sign_in").toString());
                    // 0 表示今日尚未签到
                    if (has == 0) {
                        mSignIn.setBackgroundResource(R.drawable.sign_in_bg);
                        mSignInCount.setTextColor(Color.parseColor("#ffffff"));
                        mSignInTitle.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        // Resource id 0 removes the background entirely rather than swapping in
                        // another drawable.
                        mSignIn.setBackgroundResource(0);
                        mSignInCount.setTextColor(Color.parseColor("#3f3f3f"));
                        mSignInTitle.setTextColor(Color.parseColor("#a7a7a7"));
                    }
                }

            }
        });
    }

    /**
     * Sends the same status query as checkSignInStatus but acts on the answer. Not yet signed in
     * shows the info line and opens the sign-in dialog. Already signed in hides that line, sets
     * the status text and flashes the card with viewFadeInOutAnim.
     */
    private void checkSignInStatusAndSignIn() {
        UserApi.checkSignInStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(HashMap hashMap) {
                if (hashMap != null) {
                    float has = Float.parseFloat(hashMap.get("has_sign_in").toString());
                    // 0 表示今日尚未签到，否则飘窗提示已签到
                    if (has == 0) {
                        signInInfo.setVisibility(View.VISIBLE);
                        signIn();
                    } else {
                        signInInfo.setVisibility(View.GONE);
                        signInStatus.setText("今日已签到");
                        viewFadeInOutAnim(signInCardWrapper);
                    }
                }
            }
        });
    }

    /**
     * Loads the newest circle item and, when its msg id differs from the one stored in
     * Personalization, shows the notice with the author's 80x80 photo. The id is stored right
     * after, so each item triggers the notice at most once. Items whose type is neither "expl" nor
     * "dub", or that have no payload, leave userInfo null and show nothing.
     */
    private void fetchDynamicFriends() {
        if (NetworkUtil.isNetConnecting()) {
            MicroBlogApi.fetchMoyoCircleData(0, 1, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MoyoCircleDetailListWrapper>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(MoyoCircleDetailListWrapper moyoCircleDetailListWrapper) {
                            if (moyoCircleDetailListWrapper != null && moyoCircleDetailListWrapper.list != null && moyoCircleDetailListWrapper.list.size() > 0) {
                                MicroblogDetailWrapper wrapper = moyoCircleDetailListWrapper.list.get(0);
                                int msgId = 0;
                                UserInfo userInfo = null;
                                // Only the first list entry is examined, and its type selects
                                // which payload holds the id and the author.
                                if (wrapper.type.equals("expl")) {
                                    if (wrapper.expl != null) {
                                        msgId = wrapper.expl.msg_id;
                                        userInfo = wrapper.expl.user_info;
                                    }
                                } else if (wrapper.type.equals("dub")) {
                                    if (wrapper.dub != null) {
                                        msgId = wrapper.dub.msg_id;
                                        userInfo = wrapper.dub.user_info;
                                    }
                                }
                                if (Personalization.get().getLatestAttentionMFSId() != msgId && userInfo != null) {
                                    // The author's photo JSON must contain an "80x80" entry; a
                                    // missing key throws inside onNext.
                                    String thumbnail = userInfo.photo.get("80x80").getAsString();
                                    mDynamicNoticeWrapper.setVisibility(View.VISIBLE);
                                    PicassoEx.with(getActivity()).load(thumbnail).into(mLastestNewsThumbnails);
                                    Personalization.get().setLatestAttentionMFSId(msgId);
                                }

                            }
                        }
                    });
        } else {
            NoWebConfig.noWebToast();
        }
    }


    /**
     * 渐显后停留一秒再渐变消失
     */
    public void viewFadeInOutAnim(final View view) {
        // The timeline is a 200 ms fade-in, then viewFadeOutAnim starts on its end, holds 1000 ms
        // and fades over 300 ms before hiding, about 1.5 s in all.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewFadeOutAnim(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
        // Visibility is set right after starting, so a view that was GONE becomes drawn for the
        // fade-in.
        view.setVisibility(View.VISIBLE);
    }

    public void viewFadeOutAnim(final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // The 1000 ms start offset keeps the view fully opaque for a second before it begins to
        // fade.
        alphaAnimation.setStartOffset(1000);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is applied only when the fade finishes; without it the view would return to
                // full opacity, because the animation's end state is not kept.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are torn down, so notice events stop reaching
        // onEventMainThread, which writes to the badge views.
        MessageService.getEventBus().unregister(this);
        super.onDestroyView();
    }
}
