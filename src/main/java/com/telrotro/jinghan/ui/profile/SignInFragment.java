/*
 * Shows the result of a daily sign-in as a full-screen dialog. On view creation it blurs the
 * host's screen capture as a background, binds the layout and requests the sign-in info from
 * SignInApi. The reply arrives on the main thread in ObserverDynamicSignIn.doOnNext. That method
 * fills the texts, sets the arc's edges, starts the bar, counter, arc and sunshine animations and
 * wires the five share buttons. The animator fields are shared by those methods and onDestroyView,
 * which cancels whichever were started, and a success is reported through the static
 * OnSigninCallBack listener.
 */
package com.telrotro.jinghan.ui.profile;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.telrotro.jinghan.dto.SignInInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.SignInApi;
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

import rx.android.schedulers.AndroidSchedulers;

/**
 * 签到信息详情界面
 */
public class SignInFragment extends DialogFragment {
    View view;
    @InjectView(R.id.arc_progress)
    ArcCursorProgress arcProgress;
    /**
     * These animators are created by initFirstAnimator, initAnimator and doSunshineAnimation only
     * once data arrives. They stay null until then, which is why onDestroyView checks each one.
     */
    ValueAnimator firstAnimator;
    ValueAnimator secondAnimator;
    Animation scaleAnimation;
    RotateAnimation sunShineAnimation;
    @InjectView(R.id.personal_home_user_photo)
    CircleImageView personalHomeUserPhoto;
    @InjectView(R.id.sign_in_user_image)
    RelativeLayout signInUserImage;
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
     * Because this field is static, one listener is shared by every instance and stays set after
     * this fragment is gone, until another is assigned. doOnNext reads it only on a successful
     * sign-in.
     */
    public static OnSigninCallBack onSigninCallBackEvent;

    public SignInFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle; nothing is passed in because everything
     * shown comes from the server call.
     */
    public static SignInFragment newInstance() {
        SignInFragment fragment = new SignInFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The blurred background is set only when the host is an ActionBarBaseActivity, by
        // blurring the bitmap its captureScreen returns. Any other host keeps the dialog's default
        // window background.
        if (getActivity() instanceof ActionBarBaseActivity) {
            getDialog().getWindow().setBackgroundDrawable(
                    new BitmapDrawable(
                            getResources(),
                            FastBlur.doBlurJniArray(((ActionBarBaseActivity) getActivity()).captureScreen(), 5, false)
                    )
            );
        }
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        view = inflater.inflate(R.layout.user_sign_in, container, false);
        // Binding must happen before any field is used, including btnClose just below.
        ButterKnife.inject(this, view);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed means a tap that lands after the activity
                // saved its state does not throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
        // The request starts only after binding, because doOnNext writes straight into the bound
        // fields.
        fetchSignInInfo(this);
        return view;
    }

    @Override
    public void onResume() {
        // Sizes the window to the full screen width and to the screen height minus the status bar,
        // e.g. 1920 - 75 = 1845 px high. This runs on every resume, after onStart has already
        // shown the dialog.
        getDialog().getWindow().setLayout(
                DisplayAdapter.getWidthPixels(),
                DisplayAdapter.getHeightPixels()
                        - DisplayAdapter.getStatusBarHeight()
        );
        super.onResume();
    }


    /**
     * Being static, this method hands the fragment to the subscriber only as an argument, not
     * through an implicit outer reference. observeOn moves delivery to the main thread because
     * doOnNext touches views.
     */
    private static void fetchSignInInfo(SignInFragment context) {
        SignInApi.getSignInInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverDynamicSignIn(context));

    }

    /**
     * Applies one SignInInfo to the fragment returned by getHost. The completion and error
     * overrides only delegate to the base class and add no handling of their own.
     */
    public static class ObserverDynamicSignIn extends SubscriberWithWeakHost<SignInInfo, SignInFragment> {
        SignInFragment context;

        public ObserverDynamicSignIn(SignInFragment context) {
            super(context);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(final SignInInfo signInInfo) {
            // The host can be gone, or its view destroyed, by the time the reply arrives. Writing
            // to the views then would hit null or stale fields, so the data is dropped.
            if (getHost() == null || getHost().getView() == null) {
                return;
            }
            // A coin reward of 0 hides the coin row entirely instead of counting up to 0.
            if (signInInfo.get_coin == 0) {
                getHost().mobiWrapper.setVisibility(View.GONE);
            }
            // Loads an 80x80 thumbnail of the photo; with no photo, the layout's default image
            // stays.
            if (signInInfo.photo != null) {
                Picasso.with(getHost().getActivity())
                        .load(DisplayAdapter.getThumbnailBySize(signInInfo.photo, "80x80"))
                        .into(getHost().personalHomeUserPhoto);
            }
            // The edges come from get_score and c_count and bound the arc scale that initAnimator
            // animates over.
            final LevelUtil.SignInDay signInDay = LevelUtil.getEdge(signInInfo.get_score, signInInfo.c_count);

            // A get_score of 0 means no sign-in this time: the server message becomes the status,
            // the details, tips and sunshine are hidden, and no listener is told. Any other value
            // shows the success text, moves the message into the tips, starts the sunshine
            // rotation and passes sign_in_count to the listener if one is set.
            if (signInInfo.get_score == 0) {
                getHost().signInStatus.setText(signInInfo.message);
                getHost().signInTips.setVisibility(View.GONE);
                getHost().signInDetail.setVisibility(View.GONE);
                getHost().sunshineBg.setVisibility(View.GONE);
            } else {
                getHost().signInStatus.setText("签到成功");
                getHost().signInTips.setText(signInInfo.message);
                getHost().signInDetail.setVisibility(View.VISIBLE);
                getHost().signInTips.setVisibility(View.VISIBLE);
                getHost().sunshineBg.setVisibility(View.VISIBLE);
                getHost().doSunshineAnimation();
                if (onSigninCallBackEvent != null) {
                    onSigninCallBackEvent.OnSuccess(signInInfo.sign_in_count);
                }
            }

            // Everything from here runs on both branches, so the level, arc and counters are
            // always shown.
            getHost().arcProgress.setTerminalLeft(signInDay.leftEdge);
            getHost().arcProgress.setTerminalRight(signInDay.rightEdge);
            // For example, a score_level of 3 shows as Lv.3.
            getHost().levelValue.setText("Lv." + signInInfo.score_level);
            getHost().signInExplNow.setText(String.valueOf(signInInfo.score));
            getHost().signInExplNowFull.setText(String.valueOf(signInInfo.upgrade_score));
            // The arguments map onto initFirstAnimator's parameters in order: level_score as from,
            // upgrade_score as to, score as now, learn_mins as points1, sign_in_count as points2,
            // get_score as score and get_coin as m_coin.
            getHost().initFirstAnimator(signInInfo.level_score, signInInfo.upgrade_score, signInInfo.score,
                    signInInfo.learn_mins, signInInfo.sign_in_count, signInInfo.get_score, signInInfo.get_coin);
            // Animates the arc and the day counter from 0 toward c_count, on the scale between the
            // two edges.
            getHost().initAnimator(signInDay.leftEdge, signInDay.rightEdge, signInInfo.c_count);

            // Built once per reply and captured by every share listener. For example, user_id 42
            // yields the base URL followed by id=42&v=android_ and the app's versionName.
            final String shareUrl = AppConfig.getShareSignInUrl()
                    + "id=" + signInInfo.user_id
                    + "&v=android_" + MEApplication.getPackageInfo().versionName;
            // Each of the five share handlers logs an analytics event and links to shareUrl. Each
            // shares a title built from sign_in_count and learn_mins, e.g. 12 and 85 give
            // 打卡第12天，累计英语会话时长85分钟.
            getHost().shareBtnQq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("share_qq_sign_in_7_0");

                    QQParams qqParams = new QQParams();
                    qqParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
                    qqParams.setSummary("和我一起玩贴身外教吧！");
                    qqParams.setTarget_url(shareUrl);
                    qqParams.setImage_url(AppConfig.getShareExplWXImage());
                    ShareTool.getQQShareApi(getHost().getActivity(),
                            "YOUR_QQ_APP_ID",
                            getHost().getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                        // Only a completed QQ share shows the success toast; errors and cancels
                        // just reach the base listener.
                        @Override
                        public void onComplete(Object response) {
                            ToastUtils.show(MEApplication.get().getString(
                                    R.string.wxshare_success), Toast.LENGTH_SHORT);
                            super.onComplete(response);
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
            });

            // Shares the same content as the QQ handler, but sends it to QQ Zone through
            // shareQQZone.
            getHost().shareBtnQqzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("share_qq_zone_sign_in_7_0");

                    QQParams qqParams = new QQParams();
                    qqParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
                    qqParams.setSummary("和我一起玩贴身外教吧！");
                    qqParams.setTarget_url(shareUrl);
                    qqParams.setImage_url(AppConfig.getShareExplWXImage());
                    ShareTool.getQQShareApi(getHost().getActivity(),
                            "YOUR_QQ_APP_ID",
                            getHost().getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                        @Override
                        public void onComplete(Object response) {
                            ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                            super.onComplete(response);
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
            });

            // The WeChat shares register no callback here, so no toast follows. This one posts a
            // web-page card to the timeline.
            getHost().shareBtnTimeLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("share_pengyouquan_sign_in_7_0");

                    WeChatParams weChatParams = new WeChatParams();
                    weChatParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
                    weChatParams.setDescription("和我一起玩贴身外教吧！");
                    weChatParams.setShareUrl(shareUrl);
                    weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());

                    ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                }
            });

            // Sends the same card as the timeline share, but to a chat session.
            getHost().shareBtnWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("share_weixin_sign_in_7_0");

                    WeChatParams weChatParams = new WeChatParams();
                    weChatParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
                    weChatParams.setDescription("和我一起玩贴身外教吧！");
                    weChatParams.setShareUrl(shareUrl);
                    weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());

                    ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                }
            });

            getHost().shareBtnWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("share_weibo_sign_in_7_0");

                    SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
                    // The Weibo text uses the app name as a hashtag and as a mention and ends with
                    // shareUrl. The same string serves as both description and content.
                    String des = "#" + getHost().getString(R.string.app_name) + "打卡#我已经坚持打卡" + signInInfo.sign_in_count + "天啦，累计英语会话时长" + signInInfo.learn_mins + "分钟！我为自己加油！"
                            + "@" + getHost().getString(R.string.app_name) + ">>> " + shareUrl;
                    sinaWeiboParams.setTitle("#" + getHost().getString(R.string.app_name) + "打卡#");
                    sinaWeiboParams.setDescription(des);
                    sinaWeiboParams.setContent(des);
                    sinaWeiboParams.setActionUrl(shareUrl);

                    SinaWeibo sinaWeibo = ShareTool.getSinaWeiboShareApi(getHost().getActivity(), "YOUR_WEIBO_APP_KEY");
                    sinaWeibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                        @Override
                        public void onComplete(Object response) {
                            super.onComplete(response);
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
                    // After the share starts, the activity's current intent is handed on to the
                    // Weibo object.
                    sinaWeibo.onNewIntent(getHost().getActivity().getIntent());
                }
            });

        }

    }

    @Override
    public void onDestroyView() {
        // Cancels every animation that was started, so no update listener writes to views after
        // they are released. Each one is null when its start method never ran, e.g.
        // sunShineAnimation when get_score was 0.
        if (firstAnimator != null)
            firstAnimator.cancel();
        if (secondAnimator != null)
            secondAnimator.cancel();
        if (scaleAnimation != null)
            scaleAnimation.cancel();
        if (sunShineAnimation != null)
            sunShineAnimation.cancel();

        super.onDestroyView();
    }

    /**
     * After a 1700 ms delay, which lets the 200 + 1000 ms counter animation finish first, this
     * runs for 1500 ms. It moves the arc from 0 to the fraction of the way days lies between from
     * and to, and counts the day text from 0 to days.
     */
    public void initAnimator(final int from, final int to, final int days) {
        secondAnimator = ValueAnimator.ofFloat(0, 1);
        secondAnimator.setDuration(1500);// 这里实时的不变，过程的变化是个权值
        secondAnimator.setStartDelay(1700);
        secondAnimator.setInterpolator(new DecelerateInterpolator());
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress is fraction * max * (days - from) / (to - from), truncated. For
                // example, from 7, to 14, days 10 and max 100 end at 100 * 3 / 7 = 42.86, shown as
                // 42. The ratio is finite only when to differs from from.
                arcProgress.setProgress((int) ((Float) animation.getAnimatedValue() * arcProgress.getMax() *
                        ((days - from) / ((float) to - from))));
                float daysFloat = days;
                String signInNoInText = String.valueOf((int) (daysFloat * ((Float) animation.getAnimatedValue()).floatValue()));
                // The text is replaced only when the truncated count changes, so frames that leave
                // the integer unchanged make no setText call.
                if (!signInNoInText.equals(signInNoInterrupt.getText().toString().trim())) {
                    signInNoInterrupt.setText(signInNoInText);
                }
            }
        });
        secondAnimator.start();
    }

    /**
     * Runs two animations at once. The bar in signInExplAll widens to now / to of its width over
     * 1000 ms. After 200 ms, four counters count up from 0 to their targets over 1000 ms on an
     * accelerating curve.
     */
    public void initFirstAnimator(final int from, final int to, int now,
                                  final long points1, final int points2, final int score, final int m_coin) {
        // For example, now 30 and to 120 give 0.25, a quarter of the full width. to must be
        // non-zero for a finite scale.
        float chartScale = (float) now / to;

        //图表动画
        scaleAnimation = new ScaleAnimation(0, chartScale, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        // The pivot at the left-bottom corner keeps the bar anchored on the left while it widens.
        // fillAfter holds the final width once the 1000 ms end, instead of snapping back.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        signInExplAll.startAnimation(scaleAnimation);

        //打点动画
        firstAnimator = ValueAnimator.ofFloat(0, 1);
        firstAnimator.setDuration(1000);// 这里实时的不变，过程的变化是个权值
        firstAnimator.setStartDelay(200);
        firstAnimator.setInterpolator(new AccelerateInterpolator());
        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each counter shows its target times the animated fraction, truncated, and
                // reaches the exact target only at fraction 1. For example, points1 of 85 at
                // fraction 0.5 shows 42.
                float pointEarnedFloat = points1;
                String points1Text = String.valueOf((int) (pointEarnedFloat * ((Float) animation.getAnimatedValue()).floatValue()));

                float points2Float = points2;
                String points2Text = String.valueOf((int) (points2Float * ((Float) animation.getAnimatedValue()).floatValue()));

                float scoreFloat = score;
                String moliText = String.valueOf((int) (scoreFloat * ((Float) animation.getAnimatedValue()).floatValue()));

                float mCoinFloat = m_coin;
                String mobiText = String.valueOf((int) (mCoinFloat * ((Float) animation.getAnimatedValue()).floatValue()));

                // The two reward texts are set on every frame, whereas the two point texts below
                // are replaced only when their value changes.
                signInAddMoli.setText(moliText);
                signInAddMobi.setText(mobiText);

                if (!points1Text.equals(mPoints1.getText().toString().trim())) {
                    mPoints1.setText(points1Text);
                }
                if (!points2Text.equals(mPoints2.getText().toString().trim())) {
                    mPoints2.setText(points2Text);
                }
            }
        });
        firstAnimator.start();
    }

    /**
     * Spins the sunshine image about its own center once every 10 seconds at constant speed. A
     * repeat count of 100 gives 101 turns in all, about 1010 seconds, unless onDestroyView cancels
     * it first.
     */
    public void doSunshineAnimation() {
        sunShineAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        sunShineAnimation.setDuration(10000);
        sunShineAnimation.setInterpolator(new LinearInterpolator());
        sunShineAnimation.setRepeatCount(100);
        sunshineBg.startAnimation(sunShineAnimation);
    }

    /**
     * Callback for a successful sign-in; OnSuccess receives sign_in_count from the reply.
     */
    public interface OnSigninCallBack {
        void OnSuccess(int signInCount);

        void OnFailed();
    }

    /**
     * Stores the listener in the static field, replacing it for every instance. Whichever listener
     * is set when the reply arrives is the one told.
     */
    public void setOnSigninCallBackEventListener(OnSigninCallBack listener) {
        onSigninCallBackEvent = listener;
    }
}
