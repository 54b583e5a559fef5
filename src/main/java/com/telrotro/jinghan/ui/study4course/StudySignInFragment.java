/*
 * Shows a full-screen sign-in dialog that posts a study sign-in to the server as soon as its view
 * is built, then displays the returned totals and offers share buttons. onCreateView blurs a
 * capture of the host screen as the backdrop, binds the views and calls sign. The result arrives
 * on the main thread, where setDetail fills the text views and share attaches click listeners to
 * the five share buttons. The SignInListener, if set, hears onSuccess when the request completes,
 * onFailed on error, and onClose when the fragment is destroyed. The request is held in
 * signSubscription so that onDestroyView can cancel it.
 */
package com.telrotro.jinghan.ui.study4course;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.study.StudySignResult;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.tencent.tauth.UiError;

import image.blur.FastBlur;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudySignInFragment extends DialogFragment {

    @InjectView(R.id.total_time)
    TextView mTotalTime;
    @InjectView(R.id.time_detail)
    TextView mTimeDetail;
    @InjectView(R.id.power)
    TextView mPower;
    @InjectView(R.id.share_btn_time_line)
    ImageView mShareBtnTimeLine;
    @InjectView(R.id.share_btn_wechat)
    ImageView mShareBtnWechat;
    @InjectView(R.id.share_btn_weibo)
    ImageView mShareBtnWeibo;
    @InjectView(R.id.share_btn_qq)
    ImageView mShareBtnQq;
    @InjectView(R.id.share_btn_qqzone)
    ImageView mShareBtnQqzone;
    @InjectView(R.id.window_wrapper)
    LinearLayout mWindowWrapper;
    @InjectView(R.id.btn_close)
    ImageView mBtnClose;
    @InjectView(R.id.root_view)
    RelativeLayout mRootView;
    /**
     * Optional: every call site checks it for null, so a dialog shown without a listener still
     * signs in.
     */
    SignInListener signInListener;
    View view;
    /**
     * The live sign request, non-null from sign until onDestroyView cancels and clears it.
     */
    Subscription signSubscription;

    public void setSignInListener(SignInListener signInListener) {
        this.signInListener = signInListener;
    }

    public interface SignInListener {
        public void onSuccess();
        public void onFailed();
        public void onClose();
    }

    /**
     * The bundle is empty; the only setup a caller adds is setSignInListener before showing the
     * dialog.
     */
    public static StudySignInFragment newInstance() {
        StudySignInFragment fragment = new StudySignInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why
        // this comes first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only an ActionBarBaseActivity offers captureScreen; its screenshot is blurred with
        // radius 5 and used as the window background. Under any other host activity the dialog
        // keeps its default background.
        if( getActivity() instanceof ActionBarBaseActivity) {
            getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), FastBlur.doBlurJniArray(((ActionBarBaseActivity) getActivity()).captureScreen(), 5, false)));
        }
        view = inflater.inflate(R.layout.study_sign_in, container, false);
        // Fills the @InjectView fields from view; the close listener below and everything that
        // follows depend on this.
        ButterKnife.inject(this, view);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close button work even after the activity's state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        // The sign request starts every time the view is created, so a recreated view signs in
        // again.
        sign();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(signInListener != null)
            signInListener.onClose();
    }

    private void sign() {
        signSubscription = StudyApi.sign().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<StudySignResult>() {
            @Override
            public void doOnCompleted() {
                // onSuccess fires on completion, after doOnNext has already filled in the details
                // and wired the share buttons.
                if(signInListener != null)
                    signInListener.onSuccess();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                // An error ends the stream without completion, so onFailed and onSuccess never
                // both fire for one request.
                if(signInListener != null)
                    signInListener.onFailed();
            }

            @Override
            public void doOnNext(StudySignResult item) {
                super.doOnNext(item);
                // This runs on the main thread because of observeOn, so the views can be written
                // directly.
                setDetail(item);
                share(item);
            }
        });
    }

    @Override
    public void onResume() {
        // Sized in onResume, once the window exists: full screen width, and screen height minus
        // the status bar. For example, a 1080 by 1920 screen with a 60-pixel status bar gives 1080
        // by 1860.
        getDialog().getWindow().setLayout(DisplayAdapter.getWidthPixels(), DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight());
        super.onResume();
    }

    /**
     * Each string resource is a format pattern filled with the numbers and then parsed as HTML, so
     * markup in the resource can style the numbers.
     */
    public void setDetail(StudySignResult item) {
        mTotalTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_time_total), String.valueOf(item.complete.learn_mins))));
        mTimeDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_time_detail), String.valueOf(item.complete.total_days), String.valueOf(item.complete.last_days))));
        // The power line appears only for a positive coin count. A value of 0 or less hides it
        // with GONE, which also frees its space.
        if (item.complete.get_coin > 0) {
            mPower.setVisibility(View.VISIBLE);
            mPower.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_power), String.valueOf(item.complete.get_coin))));
        } else {
            mPower.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        // Cancelling here stops doOnNext from reaching setDetail and share once the view is torn
        // down. The field is cleared so that a second pass does nothing.
        if (signSubscription != null) {
            signSubscription.unsubscribe();
            signSubscription = null;
        }
        super.onDestroyView();
    }

    private void share(StudySignResult item) {
        // Built once per result and captured by every listener below. It joins the API host, the
        // share path with the result id, and v=android_ followed by the package versionName; for
        // example, id 42 gives ?id=42&v=android_ plus the version.
        String shareUrl = AppConfig.getApiHost() + "/app/share_course_record?id=" + item.id + "&v=android_" + MEApplication.getPackageInfo().versionName;

        // The share buttons get click listeners only here, so they act only after a sign result
        // has arrived. Each click logs the same analytics event before sharing.
        mShareBtnQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
                QQParams qqParams = new QQParams();
                // The title is built from the result's total_days and learn_mins, read from item
                // at click time.
                qqParams.setTitle("打卡第"+item.complete.total_days+"天，累计英语会话时长"+item.complete.learn_mins+"分钟");
                qqParams.setSummary("和我一起玩贴身外教吧！");
                qqParams.setTarget_url(shareUrl);
                qqParams.setImage_url(AppConfig.getShareExplWXImage());
                ShareTool.getQQShareApi(getActivity(), "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                    @Override
                    public void onComplete(Object o) {
                        // Only a completed QQ share shows the success toast; error and cancel just
                        // defer to the base listener.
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
        });
        // Uses the same parameters as the QQ button; the only difference is the call, shareQQZone
        // instead of shareQQ.
        mShareBtnQqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
                QQParams qqParams = new QQParams();
                qqParams.setTitle("打卡第"+item.complete.total_days+"天，累计英语会话时长"+item.complete.learn_mins+"分钟");
                qqParams.setSummary("和我一起玩贴身外教吧！");
                qqParams.setTarget_url(shareUrl);
                qqParams.setImage_url(AppConfig.getShareExplWXImage());
                ShareTool.getQQShareApi(getActivity(), "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                    @Override
                    public void onComplete(Object o) {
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
        });
        // The WeChat timeline and session buttons send identical WeChatParams as a web-page link,
        // and neither passes a result callback.
        mShareBtnTimeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
                WeChatParams weChatParams = new WeChatParams();
                weChatParams.setTitle("打卡第"+item.complete.total_days+"天，累计英语会话时长"+item.complete.learn_mins+"分钟");
                weChatParams.setDescription("和我一起玩贴身外教吧！");
                weChatParams.setShareUrl(shareUrl);
                weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                ShareTool.getWeChatShareApi(getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);

            }
        });
        // Differs from the timeline button above only in calling shareWeChatSession.
        mShareBtnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
                WeChatParams weChatParams = new WeChatParams();
                weChatParams.setTitle("打卡第"+item.complete.total_days+"天，累计英语会话时长"+item.complete.learn_mins+"分钟");
                weChatParams.setDescription("和我一起玩贴身外教吧！");
                weChatParams.setShareUrl(shareUrl);
                weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                ShareTool.getWeChatShareApi(getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
            }
        });
        mShareBtnWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
                SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
                // Weibo gets a single text made of the app name as a hashtag, the day and minute
                // totals, and the share URL appended. That text is used as both description and
                // content.
                String des = "#" + getString(R.string.app_name) + "打卡#我已经坚持打卡" + item.complete.total_days +"天啦，累计英语会话时长"+item.complete.learn_mins+"分钟！我为自己加油！@" +  getString(R.string.app_name) + ">>> " + shareUrl;
                sinaWeiboParams.setTitle("#" + getString(R.string.app_name) + "打卡#");
                sinaWeiboParams.setDescription(des);
                sinaWeiboParams.setContent(des);
                sinaWeiboParams.setActionUrl(shareUrl);
                SinaWeibo sinaWeibo = ShareTool.getSinaWeiboShareApi(getActivity(), "YOUR_WEIBO_APP_KEY");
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
                // Passes the host activity's current intent to the Weibo object right after the
                // share is started.
                sinaWeibo.onNewIntent(getActivity().getIntent());
            }
        });
    }
}
