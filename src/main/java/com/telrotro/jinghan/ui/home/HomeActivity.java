package com.telrotro.jinghan.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.activity.Target;
import com.telrotro.jinghan.dto.microblog.MicroblogDetailWrapper;
import com.telrotro.jinghan.dto.microblog.MoyoCircleDetailListWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.miapi.MiPushApi;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.DailyCheck;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.auth.LoginActivity;
import com.telrotro.jinghan.ui.discovery.DiscoveryFragment_9_0;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.profile.MyHomePageFragment;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.study4course.StudyFragment;
import com.telrotro.jinghan.ui.user.UserTagActivity_9_1;
import com.telrotro.jinghan.util.ActionBarUtils;
import com.telrotro.jinghan.util.FileUtil;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import score.mofun.pachira.ScoreExecute;

public class HomeActivity extends ActionBarBaseActivity implements View.OnClickListener{

    @InjectView(R.id.realtabcontent)
    FrameLayout mRealtabcontent;
    @InjectView(android.R.id.tabcontent)
    FrameLayout mTabcontent;
    @InjectView(android.R.id.tabs)
    TabWidget mTabs;
    @InjectView(android.R.id.tabhost)
    StateLossFragmentTabHost mTabhost;
    View mStudyIcon ,mDescoveryIcon,mMyIcon,mDubbingIcon;

    SparseArray<View> mTabIndicators;//tabhost的视图
    private final int STUDY_INDEX = 0;
    private final int DESCOVERY_INDEX= 1;
    private final int MY_INDEX = 2;

    private JsonArray msgNotices;//未读消息

    private boolean isCheck  = false;
    private boolean isWelcomeIn = false;

    public static final String START_HOME_FROM_SPLASH = "START_HOME_FROM_SPLASH";
    public static volatile boolean SYSTEM_SUPPORT_SCORE = false;
    public static volatile int SYSTEM_INIT_SCORE = 1;
    public static volatile boolean SYSTEM_START_INIT_SCORE = false;

    MyHandler handler = new MyHandler();
    private Timer learnTimer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment homeContentFragment =
                getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        if (homeContentFragment != null) {
            homeContentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("onRestart", "onRestart");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarUtils.disableABCShowHideAnimation(getSupportActionBar());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DispatcherActivityUtils.startMsgActivity(this);
        Log.d("onCreate", "onCreate");
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        ButterKnife.inject(this);

        initTabHost();


        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                switch (updateStatus) {
                    case 0:

                        final ExplianDialog dialog = ExplianDialog.getInstance(HomeActivity.this,true,true);
                        dialog.setTileAndDes("发现新版本:  "+updateResponse.versionName, updateResponse.updateLog)
                                .setTitleGP(Gravity.CENTER,0,0,0,20).setLeftAndRightName("以后再说","马上更新")
                                .setListener(new ExplianDialog.DoAction() {
                                    @Override
                                    public void doLeft() {

                                    }
                                    @Override
                                    public void doRight() {
                                        XiaomiUpdateAgent.arrange();
                                    }
                                });

                        break;
                    default:

                        break;
                }
            }
        });
        XiaomiUpdateAgent.update(this);
        learnTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        };
        learnTimer.schedule(task, 10000, 5 * 60 * 1000);

        init_Score();

        updateUserInfo(Personalization.get().getAuthInfo().getId(), Personalization.get().getAuthInfo().getToken());

        isWelcomeIn = getIntent().getBooleanExtra(START_HOME_FROM_SPLASH, false);

        initConfig();
        resolveCurrentAD();
    }

    private void updateUserInfo(int id, String token) {
        Personalization.get().getAuthInfo().setId(id);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().updateAuthInfo();
        UserApi.getUserInfo(id, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        MiPushApi.bindPushAlias(HomeActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        Personalization.get().setUserInfo(userInfo);
                    }
                });
    }

    public void init_Score(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                SYSTEM_START_INIT_SCORE = true;
                int result = ScoreExecute.initScore();
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = result;
                msg.arg2 = (int)(System.currentTimeMillis()-startTime);
                handler.sendMessage(msg);
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        MessageService.getEventBus().unregister(this);
        super.onDestroy();

        //内存泄露
        if (learnTimer != null) learnTimer.cancel();
        if (statusSubscriber != null) statusSubscriber.unsubscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isWelcomeIn = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "onResume");
        MobclickAgent.onResume(this);
        onSwitchTab();

        if (WelcomeActivity.isFirstShow()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setAction("ACTION_ALREADY_LOGOUT");
            startActivityForResult(intent, 100);
        } else if (Personalization.get().isAuthorized() && UserTagActivity_9_1.isFirstShow()) {
            Log.e("HomeActivity", "UserTagActivity");
            Database.getSharedPreferences().edit().putBoolean("UserTagActivity8.0", false).commit();
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(UserInfo userInfo) {
                    if (userInfo != null && userInfo.tags != null && TextUtils.isEmpty(userInfo.tags.identity_tag)) {
                        Intent intent = new Intent(HomeActivity.this, UserTagActivity_9_1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
            })
            ;
        }

        String action = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(action) && action.equals("my")){
            mTabhost.setCurrentTab(MY_INDEX);
            getIntent().removeExtra("type");
        }
    }

    private void initConfig(){
        SystemApi.getRules()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SystemApi.SystemConfig>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(SystemApi.SystemConfig systemConfig) {
                        super.doOnNext(systemConfig);
                        if (systemConfig!= null&& systemConfig.expl_pub_notice!=null) GlobalSettings.get().setStringSetting("expl_pub_notice",systemConfig.expl_pub_notice);
                        if (systemConfig != null && systemConfig.welcome_page != null) {
                            GlobalSettings.get().setStringSetting(GlobalSettings.SPLASH_AD_CONFIG, Api.apiGson().toJson(systemConfig.welcome_page));
                            initNextAD(systemConfig.welcome_page);
                        }
                    }
                });
    }

    private void initNextAD(final  SystemApi.WelcomeData welcome_image){
        File appDir = new File(AppConfig.getIMG_CACHE_PATH_ALL());
        if (!appDir.exists() && !appDir.isDirectory()) {
            appDir.mkdirs();
        }
        String fileUrl = DisplayAdapter.getThumbnailByScreenFit(welcome_image.image);
        if (!TextUtils.isEmpty(fileUrl)) {
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            File file = new File(appDir + "/" + fileName);
            if (file.exists()) {
                //NOTE DO NOTHING
            } else {
                //DOWNLOAD
                FileUtil util= new FileUtil();
                util.download(fileUrl, appDir + "/" + fileName);
                util.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
                    @Override
                    public void OnStart() {
                        LogUtil.eWhenDebug("startDownloadAD", "startDownloadAD");
                    }

                    @Override
                    public void OnProgress(int downloadSize, int totalSize) {

                    }

                    @Override
                    public void OnComplete() {
                        LogUtil.eWhenDebug("completeDownloadAD", "completeDownloadAD");
                    }

                    @Override
                    public void OnError(MEException.MEUserFriendlyException exception) {
                        LogUtil.eWhenDebug("errorDownloadAD", "errorDownloadAD");
                    }

                });
            }
        }
    }

    private void resolveCurrentAD(){
        String ADSetting = GlobalSettings.get().getStringSetting("SPLASH_AD_CONFIG", "");

        if (!TextUtils.isEmpty(ADSetting)) {
            SystemApi.WelcomeData welcomeData = Api.apiGson().fromJson(ADSetting, SystemApi.WelcomeData.class);

            if (welcomeData != null && welcomeData.expire_time != null && welcomeData.image != null) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date currentDate = new Date();


                String currentDateString = sDateFormat.format(new Date());
                Date date = null;
                try {
                    date = sDateFormat.parse(welcomeData.expire_time);
                    if (date.after(currentDate) || welcomeData.expire_time.equals(currentDateString)) {//RESOLVE THE IMAGE;
                        showADPage(DisplayAdapter.getThumbnailByScreenFit(welcomeData.image),welcomeData.show_seconds,welcomeData.target,welcomeData.id,welcomeData.show_count,welcomeData.skipped);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showADPage(String thumbnailByScreenFit,int show_seconds,Target target,int id,int count,boolean skipped) {

        String fileName = thumbnailByScreenFit.substring(thumbnailByScreenFit.lastIndexOf("/") + 1);
        File localFile = new File(AppConfig.getIMG_CACHE_PATH_ALL() + "/" + fileName);
        int currentCount  = GlobalSettings.get().getIntSetting("SPLASH_AD_COUNT_CONFIG7.1.1" + id, 0);

        if (localFile.exists()&&currentCount < count) {//CHECK EXISTS;
            GlobalSettings.get().setIntSetting("SPLASH_AD_COUNT_CONFIG7.1.1" + id,++currentCount);
            Intent intent = new Intent(this, ADPageActivity.class);
            intent.putExtra("KEY_AD_IMAGE_LOCAL_PATH", thumbnailByScreenFit);
            intent.putExtra("KEY_AD_SKIP_TIME", show_seconds);
            intent.putExtra("KEY_AD_SKIPABLE", skipped);
            if (target!= null){
                intent.putExtra("KEY_AD_ACTION_DATA", Api.apiGson().toJson(target));
            }
            startActivity(intent);
        }else if (!localFile.exists()&&currentCount < count){//ALAWAYS SHOw ;
            GlobalSettings.get().setIntSetting("SPLASH_AD_COUNT_CONFIG7.1.1" + id,++currentCount);
            Intent intent = new Intent(this, ADPageActivity.class);
            intent.putExtra("KEY_AD_IMAGE_LOCAL_PATH", thumbnailByScreenFit);
            intent.putExtra("KEY_AD_SKIP_TIME", show_seconds);
            intent.putExtra("KEY_AD_SKIPABLE", skipped);
            if (target!= null){
                intent.putExtra("KEY_AD_ACTION_DATA", Api.apiGson().toJson(target));
            }
            startActivity(intent);
        }else {
            //do nothing~~~
        }
    }

    //当用户在首页双击back键时退出程序
    //是否等待用户确认退出
    private boolean isWaitingExit = false;
    void showExitDialog() {
        if (isWaitingExit) {
            //双击事件,关闭程序
            isWaitingExit = false;
            finish();
        } else {
            //为防止用户误操作,设置了确认机制
            Toast.makeText(this, getResources().getString(R.string.exit_show_message), Toast.LENGTH_SHORT).show();
            isWaitingExit = true;
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isWaitingExit = false;
                }
            };
            timer.schedule(task, 2000);
        }
    }



    private void initTabHost() {
        mTabhost.setup(this, getSupportFragmentManager(),  R.id.realtabcontent);

        mStudyIcon = getTabTitle(getString(R.string.home_title_study_9_0),  STUDY_INDEX, R.drawable.btn_home_tabbar_dubbing);
        mDescoveryIcon = getTabTitle(getString(R.string.home_title_discovery_8_0),  DESCOVERY_INDEX, R.drawable.btn_home_tabbar_descovery);
        mMyIcon = getTabTitle(getString(R.string.home_title_my),

                                                MY_INDEX, R.drawable.btn_home_tabbar_personal);

        mTabhost.addTab(mTabhost.newTabSpec("study").setIndicator(mStudyIcon), StudyFragment.class,null);
        mTabhost.addTab(mTabhost.newTabSpec("descovery").setIndicator(mDescoveryIcon), DiscoveryFragment_9_0.class,null);
        mTabhost.addTab(mTabhost.newTabSpec("my").setIndicator(mMyIcon), MyHomePageFragment.class,null);
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                if (WelcomeActivity.isFirstShow() || !Personalization.get().isAuthorized()) {

                } else {
                    DailyCheck.SignIn(HomeActivity.this);
                }

            }
        });


        int openTabIx = getTabIndex();
        mTabhost.setCurrentTab(openTabIx);
        onSwitchTab();

        mDescoveryIcon.setOnClickListener(this);
        mStudyIcon.setOnClickListener(this);
        mMyIcon.setOnClickListener(this);

    }

    public int getTabIndex(){
        int openTabIx = 0;
        String pushType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(pushType)) {
            if (pushType.equals("home")) {
                openTabIx = 0;
            } else if (pushType.equals("course_group")) {
                openTabIx = 1;
            } else if (pushType.equals("square")) {
                openTabIx = 2;
            }
        }

        return openTabIx;
    }

    public int getHostTab(){
        return mTabhost.getCurrentTab();
    }

    private void onSwitchTab() {

        if (!isCheck) {
            if (WelcomeActivity.isFirstShow() || !Personalization.get().isAuthorized()) {

            } else {
                DailyCheck.SignIn(this);
                isCheck = true;
            }
        }

        if (mTabIndicators == null) {
            return;
        }

        int currentTab = mTabhost.getCurrentTab();
        for (int i = 0; i < mTabIndicators.size(); i++) {
            if (currentTab == i) {
                mTabIndicators.get(i).setSelected(true);
                mTabIndicators.get(i).findViewById(R.id.tab_img).setSelected(true);
                ((TextView) mTabIndicators.get(i).findViewById(R.id.tab_title)).setTextColor(Color.parseColor("#0EA3F9"));
                mTabIndicators.get(i).findViewById(R.id.tab_new_msg).setVisibility(View.GONE);

            } else {
                mTabIndicators.get(i).setSelected(false);
                ((TextView) mTabIndicators.get(i).findViewById(R.id.tab_title)).setTextColor(Color.parseColor("#999999"));
                mTabIndicators.get(i).findViewById(R.id.tab_img).setSelected(false);
            }
        }

        fetchDynamicFriends();
    }

    public View getTabTitle(String title, int tabId, int imgid) {
        if (mTabIndicators == null) mTabIndicators = new SparseArray<>();

        View view = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);
        ((TextView) view.findViewById(R.id.tab_title)).setText(title);
        ((ImageView) view.findViewById(R.id.tab_img)).setImageResource(imgid);

        mTabIndicators.put(tabId, view);
        return view;
    }

    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        /**接收到消息通知，如果有未读消息或新粉丝，
         *显示tabbar上小红点
         */
        if (mTabIndicators == null) return;
        View mJustHongdian = mTabIndicators.get(MY_INDEX);
        msgNotices = event.arg;


        int msgTotal = 0;
        int msgNewFans = 0;
        if (msgNotices != null) {
            for (JsonElement ele : msgNotices) {
                int msgType = ele.getAsJsonObject().get("type").getAsInt();
                int msgCount = ele.getAsJsonObject().get("count").getAsInt();

                if (msgType == 4 || msgType == 5 ||
                        msgType == 2 || msgType == 9) {
                    msgTotal += msgCount;
                }

                if (msgType == 1) {
                    msgNewFans += msgCount;
                }

            }
            if (mJustHongdian != null && mTabhost.getCurrentTab() != MY_INDEX) {
                if (msgNewFans > 0  || msgTotal > 0) {
                    mJustHongdian.findViewById(R.id.tab_new_msg).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v==mStudyIcon){
            mTabhost.setCurrentTab(STUDY_INDEX);
        }else if (v==mMyIcon){
            mTabhost.setCurrentTab(MY_INDEX);
            AppEvent.onEvent("my_click_9_0");
        }else if (v==mDescoveryIcon){
            AppEvent.onEvent("discovery_click_9_0");
            mTabhost.setCurrentTab(DESCOVERY_INDEX);
        }

        onSwitchTab();
    }

    //获取好友最新的一条动态
    private void fetchDynamicFriends() {
        if (NetworkUtil.isNetConnecting()) {
            MicroBlogApi.fetchMoyoCircleData(0, 1, false).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<MoyoCircleDetailListWrapper>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(MoyoCircleDetailListWrapper moyoCircleDetailListWrapper) {
                            if (moyoCircleDetailListWrapper != null) {
                                if (moyoCircleDetailListWrapper.list != null &&
                                        moyoCircleDetailListWrapper.list.size() > 0) {
                                    MicroblogDetailWrapper wrapper = moyoCircleDetailListWrapper.list.get(0);
                                    int msgId = 0;
                                    UserInfo userInfo = null;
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

                                    View mJustHongdian = mTabIndicators.get(MY_INDEX);

                                    if (Personalization.get().getLatestAttentionMFSId() != msgId &&
                                            userInfo != null &&
                                            mJustHongdian != null &&
                                            mTabhost.getCurrentTab() != MY_INDEX) {
                                        mJustHongdian.findViewById(R.id.tab_new_msg).setVisibility(View.VISIBLE);
                                    }


                                }
                            }
                        }
                    }
            );
        } else {
            NoWebConfig.noWebToast();
        }
    }

    Subscriber<SystemApi.AddStatus> statusSubscriber;
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                if (AppConfig.DEBUG){
                    Log.e("ScoreInit","time:"+msg.arg2/1000+" return:"+msg.arg1);
                }
                if(msg.arg1==-1){
                    SYSTEM_SUPPORT_SCORE = false;
                }else if(msg.arg1==-4){
                    SYSTEM_SUPPORT_SCORE = false;
                    ToastUtils.show(MEApplication.get().getString(R.string.no_enough_memory),Toast.LENGTH_LONG);
                } else {
                    SYSTEM_SUPPORT_SCORE = true;
                }
                SYSTEM_INIT_SCORE = msg.arg1;
            }

            if (msg.what == 2) {
                //send data

                if (SystemApi.getLocalTime() > 0){
                    SystemApi.sendLearnTime(SystemApi.getLocalTime())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    statusSubscriber = new Subscriber<SystemApi.AddStatus>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(SystemApi.AddStatus addStatus) {
                                            LogUtil.eWhenDebug(""+ Api.apiGson().toJson(addStatus)," AddTime");
                                            if (addStatus.status.equals("ok")) SystemApi.clearLocalTime();
                                        }
                                    }
                            );
                }


            }
        }
    }

}
