/*
 * Shows a screen-sized sign-in dialog that calls the study sign-in endpoint when its view is
 * created. When the response arrives, the dialog animates the returned points, coins, experience
 * bar and consecutive-day arc. onCreateView inflates and binds the layout, then fetchSignInInfo
 * subscribes ObserverDynamicSignIn, which fills the views on the main thread, starts the
 * animations and wires five share buttons. Each share tap zips the server's share template with
 * the user's info in doShareData and passes the filled title and summary to the matching share
 * API. Two static fields are shared by all instances: the StudyComplete used for share text and
 * the success callback. onDestroyView cancels the running animations.
 */
package com.telrotro.jinghan.ui.study4course;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.lzyzsd.circleprogress.ArcCursorProgress;
import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.dto.study.StudySignResult;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.ShareApi;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.LevelUtil;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import image.blur.FastBlur;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

public class StudySignInFragment_9_1 extends DialogFragment {

    /**
     * Fields filled by the generated injector from the user_sign_in layout; they stay null until
     * onCreateView binds them.
     */
    @InjectView(R.id.personal_home_user_photo)
    CircleImageView personalHomeUserPhoto;
    @InjectView(R.id.sign_in_user_image)
    RelativeLayout signInUserImage;
    @InjectView(R.id.arc_progress)
    ArcCursorProgress arcProgress;
    @InjectView(R.id.share_btn_time_line)
    ImageView shareBtnTimeLine;
    @InjectView(R.id.share_btn_wechat)
    ImageView shareBtnWechat;
    @InjectView(R.id.share_btn_weibo)
    ImageView shareBtnWeibo;
    @InjectView(R.id.share_btn_qq)
    ImageView shareBtnQq;
    @InjectView(R.id.share_btn_qqzone)
    ImageView shareBtnQqzone;
    @InjectView(R.id.window_wrapper)
    LinearLayout windowWrapper;
    @InjectView(R.id.btn_close)
    ImageView btnClose;
    @InjectView(R.id.root_view)
    RelativeLayout rootView;
    @InjectView(R.id.sign_in_no_interrupt)
    TextView signInNoInterrupt;
    @InjectView(R.id.points1)
    TextView mPoints1;
    @InjectView(R.id.points2)
    TextView mPoints2;
    @InjectView(R.id.sign_in_expl_all)
    View signInExplAll;
    @InjectView(R.id.head_smile)
    ImageView headSmile;
    @InjectView(R.id.sign_in_status)
    TextView signInStatus;
    @InjectView(R.id.sign_in_add_moli)
    TextView signInAddMoli;
    @InjectView(R.id.sign_in_add_mobi)
    TextView signInAddMobi;
    @InjectView(R.id.sign_in_detail)
    LinearLayout signInDetail;
    @InjectView(R.id.sign_in_tips)
    TextView signInTips;
    @InjectView(R.id.sunshine_bg)
    ImageView sunshineBg;
    @InjectView(R.id.sign_in_expl_now)
    TextView signInExplNow;
    @InjectView(R.id.sign_in_expl_now_full)
    TextView signInExplNowFull;
    @InjectView(R.id.level_value)
    TextView levelValue;
    @InjectView(R.id.moli_wrapper)
    LinearLayout moliWrapper;
    @InjectView(R.id.mobi_wrapper)
    LinearLayout mobiWrapper;
    /**
     * Static, so the last value set by any instance is what doShareData reads. It must be non-null
     * before a share whose template has sub text, because learning_goals is read from it there.
     */
    public static StudyComplete mStudyComplete;


    /**
     * The arguments Bundle is empty; everything the dialog shows comes from the network call
     * started in onCreateView.
     */
    public static StudySignInFragment_9_1 newInstance() {

        Bundle args = new Bundle();
         StudySignInFragment_9_1 fragment = new  StudySignInFragment_9_1();
        fragment.setArguments(args);
        return fragment;
    }

    public void setStudyComplete(StudyComplete studyComplete) {
        mStudyComplete = studyComplete;
    }

    /**
     * Root of the inflated layout, kept after onCreateView returns it.
     */
    private View view;

    /**
     * OnSuccess receives sign_in_count from the response. It is called only when the sign-in
     * awarded a non-zero score.
     */
    public interface OnSigninCallBack {
        public void OnSuccess(int signInCount);

        public void OnFailed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window's content is added, which is
        // why it comes before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only an ActionBarBaseActivity offers captureScreen; under any other host the dialog
        // window keeps its default background.
        if (getActivity() instanceof ActionBarBaseActivity) {
            Bitmap _source
                        = ((ActionBarBaseActivity) getActivity()).captureScreen();
                // The captured screen is blurred and set as the dialog window's background, so the
                // page behind shows through blurred.
                getDialog().getWindow().setBackgroundDrawable(new
                        BitmapDrawable(getResources(), FastBlur.doBlurJniArray(_source, 5, false)));
        }
        view = inflater.inflate(R.layout.user_sign_in, container, false);
        // Binding must happen before fetchSignInInfo, because the response handler writes straight
        // into these fields.
        ButterKnife.inject(this, view);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close button work even after the activity has saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        // The request starts on each view creation, so recreating the view sends another sign-in
        // call.
        fetchSignInInfo(this);
        return view;
    }

    @Override
    public void onResume() {
        // The window is set to the full screen width and to the height minus the status bar. For
        // example, a 1080 by 1920 screen with a 63-pixel bar gives a 1080 by 1857 window. This is
        // reapplied on every resume.
        int screenWidth = DisplayAdapter.getWidthPixels();
        int screenHeight = DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight();
        getDialog().getWindow().setLayout(screenWidth, screenHeight);
        super.onResume();
    }

    /**
     * Static and takes the fragment explicitly, so the subscriber reaches it only through
     * SubscriberWithWeakHost. Results are observed on the main thread because the handler touches
     * views.
     */
    private static void fetchSignInInfo(final StudySignInFragment_9_1 context) {
        StudyApi.sign()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverDynamicSignIn(context));
    }

    /**
     * Receives the sign-in result. Completion and errors only defer to the base class, while
     * doOnNext reaches the dialog through getHost() for every view it touches.
     */
    public static class ObserverDynamicSignIn extends SubscriberWithWeakHost<StudySignResult, StudySignInFragment_9_1> {

        StudySignInFragment_9_1 context;

        public ObserverDynamicSignIn(StudySignInFragment_9_1 context) {
            super(context);
            this.context = context;
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        /**
         * Nothing is shown for a failed request; the dialog keeps the layout's initial state.
         */
        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(final StudySignResult signInInfo) {
            // A zero coin reward hides the whole coin row instead of counting up to 0.
            if (signInInfo.complete.get_coin == 0) {
                getHost().mobiWrapper.setVisibility(View.GONE);
            }
            // The avatar is requested as an 80x80 thumbnail of the returned photo; with no photo,
            // the layout's own image stays.
            if (signInInfo.complete.sign_data.photo != null) {
                Picasso.with(getHost().getActivity())
                        .load(DisplayAdapter.getThumbnailBySize(signInInfo.complete.sign_data.photo, "80x80"))
                        .into(getHost().personalHomeUserPhoto);
            }

            // Edges of the current consecutive-day span, derived from the awarded score and the
            // consecutive count c_count. Both the arc terminals and initAnimator use them.
            final LevelUtil.SignInDay signInDay = LevelUtil.getEdge(signInInfo.complete.sign_data.get_score, signInInfo.complete.sign_data.c_count);
            // A zero awarded score shows the server message as the status line and hides the tips,
            // the detail rows and the sun background. Otherwise, the status reads a fixed success
            // text, the message moves into the tips, and the sun starts rotating.
            if (signInInfo.complete.sign_data.get_score == 0) {
                getHost().signInStatus.setText(signInInfo.complete.sign_data.message);
                getHost().signInTips.setVisibility(View.GONE);
                getHost().signInDetail.setVisibility(View.GONE);
                getHost().sunshineBg.setVisibility(View.GONE);
            } else {
                getHost().signInStatus.setText("签到成功");
                getHost().signInTips.setText(signInInfo.complete.sign_data.message);
                getHost().signInDetail.setVisibility(View.VISIBLE);
                getHost().signInTips.setVisibility(View.VISIBLE);
                getHost().sunshineBg.setVisibility(View.VISIBLE);
                getHost().doSunshineAnimation();

                // The listener is static and may be unset, hence the null check.
                if (onSigninCallBackEvent != null) {
                    onSigninCallBackEvent.OnSuccess(signInInfo.complete.sign_data.sign_in_count);
                }
            }
            ///level condition
            getHost().arcProgress.setTerminalLeft(signInDay.leftEdge);
            // The arc terminals, level, current score and next-level threshold are set at once;
            // only the values passed to the two animators below are animated.
            getHost().arcProgress.setTerminalRight(signInDay.rightEdge);
            getHost().levelValue.setText("Lv." + signInInfo.complete.sign_data.score_level);
            getHost().signInExplNow.setText(String.valueOf(signInInfo.complete.sign_data.score));
            getHost().signInExplNowFull.setText(String.valueOf(signInInfo.complete.sign_data.upgrade_score));

            // Arguments in order are level_score, upgrade_score, score, learn_mins, sign_in_count,
            // get_score and get_coin. learn_mins and sign_in_count count up in the two points
            // labels, and the awarded score and coins count up in the add labels.
            getHost().initFirstAnimator(signInInfo.complete.sign_data.level_score, signInInfo.complete.sign_data.upgrade_score,
                    signInInfo.complete.sign_data.score,
                    signInInfo.complete.sign_data.learn_mins,
                    signInInfo.complete.sign_data.sign_in_count,
                    signInInfo.complete.sign_data.get_score,
                    signInInfo.complete.sign_data.get_coin
            );
            //连续签到动画
            getHost().initAnimator(signInDay.leftEdge, signInDay.rightEdge, signInInfo.complete.sign_data.c_count);

            // Share link carrying the user id and the app's version name as query parameters;
            // every share target uses this same URL.
            final String shareUrl = AppConfig.getShareSignInUrl() + "id=" + signInInfo.complete.sign_data.user_id + "&v=android_" + MEApplication.getPackageInfo().versionName;
            Date now = new Date();
            // The date is formatted once, when the result arrives, as year, month and day with
            // Chinese unit characters. Every later share tap reuses it, even one made on a later
            // day.
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy年MM月dd日");
            final String day = outFormat.format(now);
            // Each share button follows the same steps: fetch the template text through
            // doShareData, switch to the main thread, log an analytics event, then call the
            // target's share API. If the text cannot be fetched, IGNORE_SHARE_ERROR drops the
            // error, so that tap does nothing visible.
            getHost().shareBtnQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("qq_friend", signInInfo, day)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String[]>() {
                                @Override
                                public void call(String[] strings) {
                                    AppEvent.onEvent("share_qq_sign_in_7_0");
                                    QQParams qqParams = new QQParams();
                                    // strings[0] is the template title and strings[1] the filled
                                    // sub text, which is an empty string when the template has
                                    // none.
                                    qqParams.setTitle(strings[0]);
                                    qqParams.setSummary(strings[1]);
                                    qqParams.setTarget_url(shareUrl);
                                    qqParams.setImage_url(AppConfig.getShareExplWXImage());
                                    ShareTool.getQQShareApi(getHost().getActivity(), "YOUR_QQ_APP_ID", getHost().getString(R.string.app_name)).shareQQ(qqParams,
                                            1,
                                            new BaseIUListener() {
                                                public void onComplete(Object o) {
                                                    // Only the two QQ targets show a success toast when
                                                    // the share completes.
                                                    ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                                    super.onComplete(o);
                                                }

                                                public void onError(UiError uiError) {
                                                    super.onError(uiError);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    super.onCancel();
                                                }
                                            });
                                }
                            }, IGNORE_SHARE_ERROR);
                }
            });
            getHost().shareBtnQqzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("qq_zone", signInInfo, day)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
                        @Override
                        public void call(String[] strings) {
                            AppEvent.onEvent("share_qq_zone_sign_in_7_0");
                            QQParams qqParams = new QQParams();
                            qqParams.setTitle(strings[0]);
                            qqParams.setSummary(strings[1]);
                            qqParams.setTarget_url(shareUrl);
                            qqParams.setImage_url(AppConfig.getShareExplWXImage());
                            // Same parameters as the QQ friend share, sent to shareQQZone instead.
                            ShareTool.getQQShareApi(getHost().getActivity(), "YOUR_QQ_APP_ID", getHost().getString(R.string.app_name)).shareQQZone(qqParams,
                                    1,
                                    new BaseIUListener() {
                                        public void onComplete(Object o) {
                                            ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                            super.onComplete(o);
                                        }

                                        public void onError(UiError uiError) {
                                            super.onError(uiError);
                                        }

                                        @Override
                                        public void onCancel() {
                                            super.onCancel();
                                        }
                                    });
                        }
                    }, IGNORE_SHARE_ERROR);
                }
            });

            getHost().shareBtnTimeLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getHost().doShareData("weixin_timeline", signInInfo, day)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String[]>() {
                                @Override
                                public void call(String[] strings) {
                                    AppEvent.onEvent("share_pengyouquan_sign_in_7_0");
                                    WeChatParams weChatParams = new WeChatParams();
                                    weChatParams.setTitle(strings[0]);
                                    weChatParams.setDescription(strings[1]);
                                    weChatParams.setShareUrl(shareUrl);
                                    weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                                    // WeChat shares go out as a web page made of the title,
                                    // description, link and a thumbnail URL.
                                    ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams,
                                            WeChat.TYPE_WEB_PAGE);
                                }
                            }, IGNORE_SHARE_ERROR);
                }
            });
            getHost().shareBtnWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getHost().doShareData("weixin_friend", signInInfo, day)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String[]>() {
                                @Override
                                public void call(String[] strings) {
                                    AppEvent.onEvent("share_weixin_sign_in_7_0");
                                    WeChatParams weChatParams = new WeChatParams();
                                    weChatParams.setTitle(strings[0]);
                                    weChatParams.setDescription(strings[1]);
                                    weChatParams.setShareUrl(shareUrl);
                                    weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                                    // Same content as the timeline share, but sent to a chat
                                    // session.
                                    ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams,
                                            WeChat.TYPE_WEB_PAGE);
                                }
                            }, IGNORE_SHARE_ERROR);
                }
            });
            getHost().shareBtnWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("weibo", signInInfo, day)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String[]>() {
                                @Override
                                public void call(String[] strings) {
                                    AppEvent.onEvent("share_weibo_sign_in_7_0");
                                    SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
                                    sinaWeiboParams.setTitle(strings[0]);
                                    // Weibo receives the title as its title, description and
                                    // content alike; the filled sub text is not passed.
                                    sinaWeiboParams.setDescription(strings[0]);
                                    sinaWeiboParams.setContent(strings[0]);
                                    sinaWeiboParams.setActionUrl(shareUrl);
                                    SinaWeibo sinaWeibo = ShareTool.getSinaWeiboShareApi(getHost().getActivity(), "YOUR_WEIBO_APP_KEY");
                                    sinaWeibo.shareSinaWeibo(sinaWeiboParams,
                                            5,
                                            new BaseIUListener() {
                                                public void onComplete(Object o) {
                                                    super.onComplete(o);
                                                }

                                                public void onError(UiError uiError) {
                                                    super.onError(uiError);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    super.onCancel();
                                                }

                                            });
                                    // After the share starts, the activity's current intent is
                                    // handed to the Weibo API's onNewIntent.
                                    sinaWeibo.onNewIntent(getHost().getActivity().getIntent());
                                }
                            }, IGNORE_SHARE_ERROR);
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        // The sun rotation can run for minutes, and the value animators write into views on every
        // frame, so all four are cancelled before the views go away. Each may still be null if no
        // result arrived, and the sun one also stays null in the zero-score branch.
        if (firstAnimator != null) firstAnimator.cancel();
        if (secondAnimator != null) secondAnimator.cancel();
        if (scaleAnimation != null) scaleAnimation.cancel();
        if (sunShineAnimation != null) sunShineAnimation.cancel();
        super.onDestroyView();
    }

    /**
     * Emits one two-element array once both the clock_off share template for this type and the
     * user's info have arrived. Observable.zip pairs them, and an error in either source, or
     * thrown inside the function, ends the stream with an error.
     */
    private Observable<String[]> doShareData(final String type, final StudySignResult signInInfo, final String day) {
        return Observable.zip(ShareApi.getShareContent("clock_off", type, signInInfo.id + ""), Personalization.get().getUserInfo(),
                new Func2<ShareApi.ShareTemplate, UserInfo, String[]>() {
                    @Override
                    public String[] call(ShareApi.ShareTemplate shareTemplate, final UserInfo userInfo) {
                        // Both slots start empty, so a template without sub text still yields an
                        // empty summary rather than null.
                        String[] shareTea = {"", ""};
                        shareTea[0] = shareTemplate.title;
                        if (!TextUtils.isEmpty(shareTemplate.sub)) {
                            // Fills in the user name, the formatted day, the study duration, and
                            // the consecutive and total sign-in days. The duration is
                            // learning_goals divided by 60 with integer division, so 1800 gives 30
                            // and 90 gives 1.
                            shareTea[1] = shareTemplate.sub.
                                    replace("{#user_name#}", userInfo.getName()).
                                    replace("{#complete_date#}", day).
                                    replace("{#duration#}", (mStudyComplete.learning_goals / 60) + "").
                                    replace("{#clock_off_cons_days#}", signInInfo.complete.last_days + "").
                                    replace("{#clock_off_total_days#}", signInInfo.complete.total_days + "");
                        }
                        return shareTea;
                    }

                });
    }

    /**
     * Shared error action for the share-data streams. Passing it to subscribe avoids the
     * OnErrorNotImplementedException that RxJava raises when no error action is given.
     */
    private static final Action1<Throwable> IGNORE_SHARE_ERROR = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // A failed share data request leaves the dialog as it is.
        }
    };

    /**
     * Drives the consecutive-day arc and counter; kept in a field so onDestroyView can cancel it.
     */
    ValueAnimator secondAnimator;

    /**
     * from and to are the span edges, and days is the consecutive count. The 1700 ms delay starts
     * this animation after the first count-up, which has a 200 ms delay plus 1000 ms, has
     * finished.
     */
    public void initAnimator(final int from, final int to, final int days) {
        secondAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
        secondAnimator.setStartDelay(1700);
        secondAnimator.setInterpolator(new DecelerateInterpolator());
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress is the fraction of the span already covered. With from 0, to 7, days 3
                // and a max of 100, the final value is 100 * 3 / 7 = 42.86, cast to 42.
                arcProgress.setProgress((int) ((float) animation.getAnimatedValue() * arcProgress.getMax() * ((float) (days - from) / ((float) to - (float) from))));
                // The counter climbs from 0 to days, truncated; for example, 5 days at fraction
                // 0.5 shows 2.
                int level = (int) ((float) days * (float) animation.getAnimatedValue());
                String newValue = String.valueOf(level);
                // The text is set only when the shown number changes, skipping frames where the
                // truncated value stays the same.
                if (!newValue.equals(signInNoInterrupt.getText().toString().trim())) {
                    signInNoInterrupt.setText(newValue);
                }
            }
        });
        secondAnimator.start();
    }

    /**
     * Kept in fields, with scaleAnimation, so onDestroyView can cancel them; they stay null until
     * a result arrives.
     */
    ValueAnimator firstAnimator;
    Animation scaleAnimation;

    /**
     * from is not read here; only now over to decides how far the experience bar fills.
     */
    public void initFirstAnimator(final int from, final int to, final int now, final long points1, final int points2, final int score,
                                  final int m_coin) {
        // For example, a score of 300 against an upgrade_score of 1000 gives 0.3.
        float chartScale = (float) now / (float) to;
        // The bar grows horizontally from nothing to chartScale of its width, pivoted at its left
        // edge and bottom, while its height stays at full scale.
        scaleAnimation = new ScaleAnimation(0.0f, chartScale, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 1.0f);
        // Fill-after keeps the bar at its final width once the 1000 ms animation ends.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        signInExplAll.startAnimation(scaleAnimation);

        firstAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        // Counts up over 1000 ms after a 200 ms delay, speeding up as it goes.
        firstAnimator.setStartDelay(200);
        firstAnimator.setInterpolator(new AccelerateInterpolator());
        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each number is its target times the animated fraction, truncated. For example,
                // 120 minutes at fraction 0.25 shows 30, and the last frame, at fraction 1, shows
                // the exact target.
                String newValue1 = String.valueOf((int) (points1 * (float) animation.getAnimatedValue()));
                String newValue2 = String.valueOf((int) (points2 * (float) animation.getAnimatedValue()));
                String signInAddMoliValue = String.valueOf((int) (score * (float) animation.getAnimatedValue()));
                String signInAddMobiValue = String.valueOf((int) (m_coin * (float) animation.getAnimatedValue()));
                signInAddMoli.setText(signInAddMoliValue);
                signInAddMobi.setText(signInAddMobiValue);
                // The two add labels are rewritten on every frame, while the points labels change
                // only when their value does.
                if (!newValue1.equals(mPoints1.getText().toString().trim())) {
                    mPoints1.setText(newValue1);
                }
                if (!newValue2.equals(mPoints2.getText().toString().trim())) {
                    mPoints2.setText(newValue2);
                }

            }
        });
        firstAnimator.start();
    }

    RotateAnimation sunShineAnimation;

    public void doSunshineAnimation() {
        // Rotates the sun background about its centre, one full turn every 10 seconds at constant
        // speed.
        sunShineAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sunShineAnimation.setDuration(10000);
        sunShineAnimation.setInterpolator(new LinearInterpolator());
        // The 100 repeats follow the first run, so the sun turns about 101 times unless
        // onDestroyView cancels it.
        sunShineAnimation.setRepeatCount(100);//设置动画的循环次数
        sunshineBg.startAnimation(sunShineAnimation);
    }

    /**
     * Static, so a listener set through one instance stays for later instances. Any instance's
     * result handler calls it until it is replaced.
     */
    public static OnSigninCallBack onSigninCallBackEvent;

    public void setOnSigninCallBackEventListener(OnSigninCallBack onSigninCallBack) {
        onSigninCallBackEvent = onSigninCallBack;
    }
}
