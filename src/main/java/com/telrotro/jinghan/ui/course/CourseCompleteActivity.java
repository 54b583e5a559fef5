/*
 * Shows the result screen after a dubbing course. It reads scores and stats from the launching
 * intent and animates them as stars, three progress arcs and a counting percentage. It also offers
 * sharing to QQ, QQ Zone, WeChat, WeChat Timeline and Weibo, an in-app friend share, a teacher
 * invite and a link to the show detail. onCreate must run first, because it sets shareUrl, mfsID
 * and sectionDetail, which all the share paths read. Each successful share that reaches
 * shareAddScore asks the server to add score points and toasts the amount returned. The WeChat and
 * Weibo paths get there through event buses that this activity joins in onCreate and leaves in
 * onDestroy.
 */
package com.telrotro.jinghan.ui.course;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.server.api3.ShareApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.microblog.InviteCommentFragment;
import com.telrotro.jinghan.ui.microblog.InviteTeacherActivity;
import com.telrotro.jinghan.ui.share.CommonShareParamsEx;
import com.telrotro.jinghan.ui.share.ShareFriendActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.ShareContentRouter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.tencent.tauth.UiError;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CourseCompleteActivity extends ActionBarBaseActivity {
    /**
     * Intent extra keys that the launching screen sets. Any int extra that is missing reads as 0
     * in onCreate.
     */
    public static final String COURSE_RHYTHMTOTAL = "COURSE_RHYTHMTOTAL";
    public static final String COURSE_PITCHTOTAL = "COURSE_PITCHTOTAL";
    public static final String COURSE_TONETOTAL = "COURSE_TONETOTAL";
    public static final String COURSE_TOTALSCORE = "COURSE_TOTALSCORE";
    public static final String COURSE_LEARNEDTIME = "COURSE_LEARNEDTIME";
    public static final String COURSE_SENTENCEUSED = "COURSE_SENTENCEUSED";
    public static final String COURSE_LEARNEDWORDS = "COURSE_LEARNEDWORDS";
    public static final String COURSE_MFS_ID = "COURSE_MFS_ID";
    public static final String COURSE_PERCENT_NUM = "COURSE_PERCENT_NUM";
    /**
     * Boolean extra; when true the invite-friend row is shown.
     */
    public static final String COURSE_HAS_MUTIL_ROLE = "COURSE_HAS_MUTIL_ROLE";
    /**
     * Holds the section as a JSON string, which onCreate parses into sectionDetail.
     */
    public static final String COURSE_SECTION_DETAIL = "COURSE_SECTION_DETAIL";

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.dubbing_time)
    TextView dubbingTime;
    @InjectView(R.id.sentence_used)
    TextView sentenceUsed;
    @InjectView(R.id.learned_words)
    TextView learnedWords;
    @InjectView(R.id.data_wrapper)
    LinearLayout dataWrapper;
    /**
     * Both animators are replaced on every call of their method, so each field only refers to the
     * most recently started run.
     */
    ValueAnimator numAnimator;
    ValueAnimator secondAnimator;
    @InjectView(R.id.percent_text)
    TextView percentText;
    @InjectView(R.id.fragment_wrapper)
    FrameLayout fragmentWrapper;
    @InjectView(R.id.score_star_small_5)
    ImageView mScoreStar5;
    @InjectView(R.id.score_star_small_4)
    ImageView mScoreStar4;
    @InjectView(R.id.score_star_small_3)
    ImageView mScoreStar3;
    @InjectView(R.id.score_star_small_2)
    ImageView mScoreStar2;
    @InjectView(R.id.score_star_small_1)
    ImageView mScoreStar1;
    @InjectView(R.id.score_wrapper)
    LinearLayout scoreWrapper;
    @InjectView(R.id.rhythm_circle)
    ArcProgress rhythmCircle;
    @InjectView(R.id.pitch_circle)
    ArcProgress pitchCircle;
    @InjectView(R.id.tone_circle)
    ArcProgress toneCircle;
    @InjectView(R.id.root)
    LinearLayout root;
    @InjectView(R.id.result_text)
    TextView resultText;
    @InjectView(R.id.result_text_wrapper)
    RelativeLayout resultTextWrapper;
    @InjectView(R.id.share_btn_qq)
    ImageView shareBtnQq;
    @InjectView(R.id.share_btn_qqzone)
    ImageView shareBtnQqzone;
    @InjectView(R.id.share_btn_wechat)
    ImageView shareBtnWechat;
    @InjectView(R.id.share_btn_time_line)
    ImageView shareBtnTimeLine;
    @InjectView(R.id.share_btn_weibo)
    ImageView shareBtnWeibo;
    @InjectView(R.id.tab_icon_teacher)
    ImageView tabIconTeacher;
    @InjectView(R.id.tab_icon_comment)
    ImageView tabIconComment;
    @InjectView(R.id.tab_icon_detail)
    ImageView tabIconDetail;
    @InjectView(R.id.invite_friend_wrapper)
    RelativeLayout inviteFriendWrapper;
    @InjectView(R.id.invite_teacher_wrapper)
    RelativeLayout inviteTeacherWrapper;
    @InjectView(R.id.to_show_detail_wrapper)
    RelativeLayout toShowDetailWrapper;
    @InjectView(R.id.activity_main_root)
    FrameLayout activityMainRoot;

    InviteCommentFragment inviteCommentFragment = new InviteCommentFragment();
    /**
     * 0 means no post id was passed; inviteFriend, inviteTeacher and toShowDetail all do nothing
     * in that case.
     */
    private int mfsID = 0;
    boolean hasMutilRole = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.inject, or the required view lookups
        // would fail.
        setContentView(R.layout.course_post_complete);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Each stat defaults to 0 when the caller leaves its extra out.
        int rhythmTotal = getIntent().getIntExtra(COURSE_RHYTHMTOTAL, 0);
        int pitchTotal = getIntent().getIntExtra(COURSE_PITCHTOTAL, 0);
        int toneTotal = getIntent().getIntExtra(COURSE_TONETOTAL, 0);
        int scoreTotal = getIntent().getIntExtra(COURSE_TOTALSCORE, 0);
        int learnedTime = getIntent().getIntExtra(COURSE_LEARNEDTIME, 0);
        int sentenceUsed = getIntent().getIntExtra(COURSE_SENTENCEUSED, 0);
        int learnedWords = getIntent().getIntExtra(COURSE_LEARNEDWORDS, 0);
        mfsID = getIntent().getIntExtra(COURSE_MFS_ID, 0);
        // With mfsID 42, the URL is the configured show base followed by "msg_id=42&v=android_"
        // and the app version name. getShareParams rebuilds the same string.
        shareUrl = AppConfig.getShareMofunShowUrl() + "msg_id=" + mfsID + "&v=android_" + MEApplication.getPackageInfo().versionName;
        int percentValue = getIntent().getIntExtra(COURSE_PERCENT_NUM, 0);
        hasMutilRole = getIntent().getBooleanExtra(COURSE_HAS_MUTIL_ROLE, false);
        // sectionDetail is only parsed when the extra holds text; if it is absent or empty the
        // field keeps its previous value.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(COURSE_SECTION_DETAIL))) {
            sectionDetail = Api.apiGson().fromJson(getIntent().getStringExtra(COURSE_SECTION_DETAIL), SectionDetail.class);
        }
        // The invite-friend row shows only for multi-role sections.
        if (!hasMutilRole) {
            inviteFriendWrapper.setVisibility(View.GONE);
        } else {
            inviteFriendWrapper.setVisibility(View.VISIBLE);
        }
        // All of these animations start right away but use different start delays: the percent
        // counter waits 500 ms and the circles wait 1000 ms, while the stars have no delay.
        showLearnedData(learnedTime, sentenceUsed, learnedWords);
        doCircleAnimation(rhythmTotal, pitchTotal, toneTotal);
        // Turns a 0 to 100 score into a star level by multiplying by 0.05 and truncating. For
        // example, 85 becomes 4.25 and then 4, and 59 becomes 2.95 and then 2.
        setStarAnimation((int)(scoreTotal * 0.05));
        doNumAnimation(percentValue);
        // Unregistering first means the register call never finds this activity already
        // subscribed, even if onCreate runs again on the same instance.
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);
    }

    // 学习成果
    public void showLearnedData(int learnedTime, int sentenceUsedValue, int learnedWordsValue) {
        // The units are appended as fixed Chinese suffixes (minutes, sentences, words). The stats
        // wrapper is made visible only once its texts are set.
        dubbingTime.setText(String.valueOf(learnedTime) + "分钟");
        sentenceUsed.setText(String.valueOf(sentenceUsedValue) + "句");
        learnedWords.setText(String.valueOf(learnedWordsValue) + "个");
        dataWrapper.setVisibility(View.VISIBLE);
    }

    // 三个环形动画
    private void doCircleAnimation(final int rhythmAvg, final int pitchAvg, final int toneAvg) {
        // The arcs are set to 0 first, so they stay empty during the one-second start delay.
        rhythmCircle.setProgress(0);
        pitchCircle.setProgress(0);
        toneCircle.setProgress(0);
        secondAnimator = ValueAnimator.ofFloat(0, (float)1.0);
        secondAnimator.setDuration(1000);
        secondAnimator.setStartDelay(1000);
        secondAnimator.setInterpolator(new DecelerateInterpolator());
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each arc's progress is its target value times the animated fraction, truncated.
                // For example, with rhythmAvg 80 and a fraction of 0.5, progress is 40, and the
                // arc reaches exactly 80 at fraction 1.0.
                rhythmCircle.setProgress((int)(rhythmAvg * (Float)animation.getAnimatedValue()));
                pitchCircle.setProgress((int)(pitchAvg * (Float)animation.getAnimatedValue()));
                toneCircle.setProgress((int) (toneAvg * (Float) animation.getAnimatedValue()));
            }
        });
        secondAnimator.start();
    }

    // star动画
    public void setStarAnimation(int level) {
        // The cases fall through with no break. Level 4 lights stars 1 to 4, level 1 lights only
        // star 4, and star 5 is always shown after the switch. So level 4 or 5 (5 from 100
        // points) gives five stars. Level 0 or below, and any level above 5, reaches default and
        // shows only star 5.
        switch(level) {
            case 5:
            case 4: mScoreStar1.setVisibility(View.VISIBLE);
                mScoreStar1.startAnimation(getPushInAnimation(1300));
            case 3: mScoreStar2.setVisibility(View.VISIBLE);
                mScoreStar2.startAnimation(getPushInAnimation(1100));
            case 2: mScoreStar3.setVisibility(View.VISIBLE);
                mScoreStar3.startAnimation(getPushInAnimation(900));
            case 1: mScoreStar4.setVisibility(View.VISIBLE);
                mScoreStar4.startAnimation(getPushInAnimation(700));
            default:
        }
        // Star 5 uses the shortest push-in (500 ms), and stars 4 down to 1 take 200 ms longer
        // each. They all start together, so they finish one after another.
        mScoreStar5.setVisibility(View.VISIBLE);
        mScoreStar5.startAnimation(getPushInAnimation(500));
    }

    // 影视剧综合百分比
    public void setPercentAnimation(int score, final long section_id) {
        // Requests the rank percentage for this score and section, and on each result runs the
        // counting animation with it. The cast to int keeps only the low 32 bits of section_id.
        Api2.Course().getScoreRankPercent(score, (int) section_id).subscribe(
                new SubscriberBase<Integer>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }
                    @Override
                    public void doOnNext(Integer item) {
                        doNumAnimation(item);
                        super.doOnNext(item);
                    }
                });
    }

    // 百分比数字跳动动画
    public void doNumAnimation(final int value) {
        // Counts the percentage text up from 0 to value over one second, after a 500 ms delay.
        numAnimator = ValueAnimator.ofFloat(0, (float)1.0);
        numAnimator.setDuration(1000);
        numAnimator.setStartDelay(500);
        numAnimator.setInterpolator(new DecelerateInterpolator());
        numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is truncated at each frame, so 73 at fraction 0.5 shows 36, and the
                // final frame shows 73.
                percentText.setText(String.valueOf((int)(value * (Float)animation.getAnimatedValue())));
            }
        });
        numAnimator.start();
    }

    // star淡入并自下而上移入的动画
    private AnimationSet getPushInAnimation(int duration){
        // The true argument makes the alpha and translate parts share one interpolator, so they
        // run in step.
        AnimationSet set = new AnimationSet(true);
        Animation anim = new AlphaAnimation(0f,1.0f);
        anim.setDuration(duration);
        set.addAnimation(anim);
        // The Y offset starts at one full height of the view below its place and ends at 0, while
        // the X offset stays at 0.
        anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(duration);
        set.addAnimation(anim);
        return set;
    }

    // 返回
    @OnClick(R.id.back_btn)
    void onBtnShareMfsClick() {
        // Named like a share handler, but all it does is close the screen.
        finish();
    }

    // 分享到QQ
    @OnClick(R.id.share_btn_qq)
    void shareQQ(){
        // The share is built in onCompleted, not onNext, so that the name copied from the fresh
        // user info is already in place. If the lookup fails, onError ignores it and nothing is
        // shared.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                // The title is sectionDetail.name joined to an empty string, so a null name shows
                // up as the text "null".
                QQParams qqParams = new QQParams();
                qqParams.setTitle("" + sectionDetail.name);
                qqParams.setSummary(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                qqParams.setTarget_url(shareUrl);
                qqParams.setImage_url(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));
                ShareTool.getQQShareApi(CourseCompleteActivity.this,
                        "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                    @Override
                    public void onComplete(Object o) {
                        // Only a completed QQ share toasts success and adds score; errors and
                        // cancels just go to the base listener.
                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                        shareAddScore();
                        super.onComplete(o);
                    }
                    @Override
                    public void onError(UiError uiError) {
                        super.onError(uiError);
                    }
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(UserInfo userInfo) {
                // The same name is written to both auth-info objects, because the share texts read
                // one or the other.
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });
    }

    // 分享到QQ空间
    @OnClick(R.id.share_btn_qqzone)
    void shareQQZone() {
        // Same flow as shareQQ, but it posts to QQ Zone.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                QQParams qqParams = new QQParams();
                qqParams.setTitle("" + sectionDetail.name);
                qqParams.setSummary(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                qqParams.setTarget_url(shareUrl);
                qqParams.setImage_url(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));
                ShareTool.getQQShareApi(CourseCompleteActivity.this,
                        "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                    @Override
                    public void onComplete(Object o) {
                        // Here the score request is sent before the toast, the reverse of the
                        // order in shareQQ; both run in the same callback.
                        shareAddScore();
                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                        super.onComplete(o);
                    }
                    @Override
                    public void onError(UiError uiError) {
                        super.onError(uiError);
                    }
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });
    }

    /**
     * Filled in by onCreate; it stays empty until then.
     */
    String shareUrl = "";

    // 分享到微信
    @OnClick(R.id.share_btn_wechat)
    void shareWechat(){
        // Same user-info-then-share flow as the QQ handlers, sending a web page to a WeChat chat.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                WeChatParams weChatParams = new WeChatParams();
                weChatParams.setTitle("" + sectionDetail.name);
                weChatParams.setDescription(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                weChatParams.setShareUrl(shareUrl);
                weChatParams.setThumbUrl(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));
                // No result listener is passed here; the only score path tied to WeChat in this
                // class is the WXShareComplete event handler below.
                ShareTool.getWeChatShareApi(CourseCompleteActivity.this, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });
    }
    // 分享到新浪微博
    @OnClick(R.id.share_btn_weibo)
    void shareWeibo(){
        // Weibo variant of the same flow. Its texts read the name from getAuthInfo, which onNext
        // updates together with the user auth info.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
                // For example, with section "X" and user "Y", this reads 配音配音秀《X》Y荣誉出品！>>> then
                // the share URL, then "(@" with the app name and " 出品)".
                String des = "配音配音秀《"
                        + sectionDetail.name
                        + "》" + Personalization.get().getAuthInfo().getName()
                        + "荣誉出品！" + ">>> "

                         + shareUrl
                        + "(@" + getString(R.string.app_name) + " 出品)";
                sinaWeiboParams.setTitle("配音配音秀《" + sectionDetail.name + "》");
                sinaWeiboParams.setDescription(des);
                sinaWeiboParams.setContent(des); // 微博内容
                sinaWeiboParams.setActionUrl(shareUrl);
                SinaWeibo sinaWeibo = ShareTool.getSinaWeiboShareApi(CourseCompleteActivity.this, "YOUR_WEIBO_APP_KEY");
                // Every callback here only calls the base listener; any score for Weibo comes from
                // the WBShareComplete event handler.
                sinaWeibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                    @Override
                    public void onComplete(Object o) {
                        super.onComplete(o);
                    }
                    @Override
                    public void onError(UiError uiError) {
                        super.onError(uiError);
                    }
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
                // Hands this activity's launching intent to the Weibo helper straight after the
                // share call.
                sinaWeibo.onNewIntent(getIntent());
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });
    }

    // 分享到朋友圈
    @OnClick(R.id.share_btn_time_line)
    void shareTimeline(){
        // Same as shareWechat, but posts to the WeChat Timeline instead of a chat.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                WeChatParams weChatParams = new WeChatParams();
                weChatParams.setTitle("" + sectionDetail.name);
                weChatParams.setDescription(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                weChatParams.setShareUrl(shareUrl);
                weChatParams.setThumbUrl(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));
                ShareTool.getWeChatShareApi(CourseCompleteActivity.this, "YOUR_WECHAT_APP_ID")
                        .shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });
    }

    // 分享给站内好友
    @OnClick(R.id.invite_friend_wrapper)
    void inviteFriend() {
        // Without a post id there is nothing to share, so the click is ignored.
        if (mfsID != 0) {
            // The params are filled before the request because the template call below reads
            // msg_id and the name fields from them.
            final CommonShareParamsEx commonShareParams = getShareParams(new CommonShareParamsEx());
            commonShareParams.app_inner_share_type = ShareFriendActivity.INNER_SHARE_TYPE_INVITE;
            // Results are observed on the main thread because doOnNext starts an activity.
            ShareApi.getShareContent("dub",
                    "mofun_primsg",
                    "" + commonShareParams.msg_id)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }
                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }
                @Override
                public void doOnNext(ShareApi.ShareTemplate item) {
                    super.doOnNext(item);
                    // The template's sub text and title are each filled with the same set of
                    // fields. The zero and empty-string arguments are passed unchanged in both
                    // calls.
                    commonShareParams.app_inner_share_des = ShareContentRouter.getContentFromTemplate(item.sub,
                            commonShareParams.msg_id, 0, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name,
                            commonShareParams.getDescription(), "", commonShareParams.video_name);
                    commonShareParams.app_inner_share_title = ShareContentRouter.getContentFromTemplate(item.title,
                            commonShareParams.msg_id, 0, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name,
                            commonShareParams.getDescription(), "", commonShareParams.video_name);
                    Intent intent = new Intent(CourseCompleteActivity.this, ShareFriendActivity.class);
                    // getShareParams runs again on the same object. It writes the same values, so
                    // the template fields set just above are kept.
                    intent.putExtra("MESSAGE_SHARE_CONTENT", Api.apiGson().toJson(getShareParams(commonShareParams)));
                    intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");
                    intent.putExtra("com.gallabex.me.MESSAGE_MULTI_SHARE_SUPPORT", true);
                    startActivityForResult(intent, ShareFriendActivity.MESSAGE_SHARE_REQUEST_CODE);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                }
            });
        }
    }

    /**
     * Fills the given object in place and returns that same object rather than a copy.
     */
    private CommonShareParamsEx getShareParams(CommonShareParamsEx commonShareParams){
        // This local shadows the shareUrl field but is built by the same formula that onCreate
        // uses.
        String shareUrl = AppConfig.getShareMofunShowUrl() + "msg_id=" + mfsID + "&v=android_" + MEApplication.getPackageInfo().versionName;
        commonShareParams.msg_id = mfsID;
        commonShareParams.content_type = 1;
        commonShareParams.section_name = sectionDetail.name;
        commonShareParams.user_name = Personalization.get().getAuthInfo().getName();
        commonShareParams.video_name = sectionDetail.movie_name;
        commonShareParams.setTitle(sectionDetail.name);
        commonShareParams.setThumb_url(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));
        commonShareParams.setShare_url(shareUrl);
        return commonShareParams;
    }


    @OnClick(R.id.invite_teacher_wrapper)
    void inviteTeacher() {
        // Does nothing until a post id is known.
        if (mfsID != 0) {
            Intent intent = new Intent(CourseCompleteActivity.this, InviteTeacherActivity.class);
            // msg_id is sent as a long here.
            intent.putExtra("msg_id", (long) mfsID);
            startActivity(intent);
        }
    }

    @OnClick(R.id.to_show_detail_wrapper)
    void toShowDetail() {
        if (mfsID != 0) {
            Intent intent = new Intent(CourseCompleteActivity.this, DubbingShowActivity.class);
            // Here msg_id is sent as an int, unlike inviteTeacher, which sends a long under the
            // same key.
            intent.putExtra("msg_id", mfsID);
            startActivity(intent);
        }
    }

    /**
     * Only defers to the default handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set only in onCreate from the COURSE_SECTION_DETAIL extra. Every share path reads its name,
     * thumbnail or movie name.
     */
    SectionDetail sectionDetail;

    /**
     * Called after a QQ or QQ Zone share succeeds and from both share-complete event handlers.
     */
    private void shareAddScore() {
        // Each schedule posts to the main thread, so the score request starts only after the
        // current callback returns, two posts later.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        // The first argument joins two user-id and key pairs with commas. For user
                        // id 42, it is "42,SCORE_MFS_SHARE,42,SCORE_MFS_GET_SHARE".
                        com.telrotro.jinghan.server.Api.SNS().addScore(
                                Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE,"
                                        + Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_GET_SHARE",
                                Personalization.get().getUserAuthInfo().getId(),
                                "SCORE_MFS_SHARE")
                                .subscribe(new SubscriberBase<Integer>() {
                                    @Override
                                    public void doOnNext(Integer item) {
                                        // The returned amount is formatted into the
                                        // create_moli_value string and shown as a short toast.
                                        Toast.makeText(CourseCompleteActivity.this,
                                                String.format(CourseCompleteActivity.this.getString(R.string.create_moli_value),
                                                        item),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        // Failures are handed to ExceptionUtil with this activity
                                        // as context.
                                        ExceptionUtil.handleException(CourseCompleteActivity.this, e);
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Receives WXShareComplete events from the WeChat share bus that onCreate registers with, and
     * adds share score for each one.
     */
    public void onEventMainThread(WXEntryActivity.WXShareComplete event) {
        shareAddScore();
    }

    /**
     * Receives WBShareComplete events from the Weibo share bus and adds share score for each one.
     */
    public void onEventMainThread(WXEntryActivity.WBShareComplete event) {
        shareAddScore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving both buses stops share events from reaching this activity after it has been
        // destroyed.
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
    }

}
