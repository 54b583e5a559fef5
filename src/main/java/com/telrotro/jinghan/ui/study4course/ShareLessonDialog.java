/*
 * Shows five share buttons and a close button for a finished lesson. The lesson comes through
 * setStudyLession, not the arguments, so it must be set before a tap; while it is null, as it is
 * after the dialog is recreated, any tap just closes the dialog. onClick builds one link, title
 * and summary from the lesson, fills the parameter object each share channel expects, starts the
 * share and then dismisses.
 */
package com.telrotro.jinghan.ui.study4course;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.util.ToastUtils;

/**
 * Shares a finished lesson (the last of its course) to WeChat, its timeline, QQ, QQ Zone or Weibo,
 * linking to its course's page.
 */
public class ShareLessonDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Held only in this field; it is neither put into the arguments nor saved with state.
     */
    private StudyLession mStudyLession;

    public static ShareLessonDialog newInstance() {
        ShareLessonDialog dialog = new ShareLessonDialog();
        // The arguments are empty; everything the dialog needs comes through setStudyLession.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setStudyLession(StudyLession studyLession) {
        mStudyLession = studyLession;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is removed before the view is inflated, because a window feature must be
        // requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.share_lesson_dialog, container, false);
        // All six ids get this listener; each must exist in share_lesson_dialog or findViewById
        // returns null and the loop throws.
        for (int id : new int[]{R.id.share_btn_wechat, R.id.share_btn_time_line, R.id.share_btn_qq,
                R.id.share_btn_qqzone, R.id.share_btn_weibo, R.id.btn_close}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The close button, or a tap with no lesson set, closes the dialog without sharing or
        // logging.
        if (v.getId() == R.id.btn_close || mStudyLession == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Logged once for every share button, before the channel is chosen.
        AppEvent.onEvent("learning_lesson_details_share_9_0");
        // A course_id of 12 gives the API host followed by
        // /app/share_course_detail?id=12&v=android_ and the installed version name.
        String url = AppConfig.getApiHost() + "/app/share_course_detail?id=" + mStudyLession.course_id
                + "&v=android_" + MEApplication.getPackageInfo().versionName;
        String title = getString(R.string.share_lesson_title, mStudyLession.name);
        // A null intro becomes an empty summary.
        String summary = mStudyLession.intro == null ? "" : mStudyLession.intro;
        // Passed only to the QQ and Weibo calls, so the success toast can only come from those. It
        // reads the string through the application because the dialog is dismissed right after the
        // share starts.
        BaseIUListener listener = new BaseIUListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                super.onComplete(o);
            }
        };
        switch (v.getId()) {
            case R.id.share_btn_wechat:
            case R.id.share_btn_time_line: {
                WeChatParams params = new WeChatParams();
                params.setTitle(title);
                params.setDescription(summary);
                params.setShareUrl(url);
                params.setThumbUrl(mStudyLession.getThumbnail_720x405());
                // Both WeChat buttons share the same parameters; only the button id decides
                // between the chat session and the timeline.
                WeChat weChat = ShareTool.getWeChatShareApi(getActivity(), "YOUR_WECHAT_APP_ID");
                if (v.getId() == R.id.share_btn_wechat) {
                    weChat.shareWeChatSession(params, WeChat.TYPE_WEB_PAGE);
                } else {
                    weChat.shareWeChatTimeline(params, WeChat.TYPE_WEB_PAGE);
                }
                break;
            }
            case R.id.share_btn_qq:
            case R.id.share_btn_qqzone: {
                QQParams params = new QQParams();
                params.setTitle(title);
                params.setSummary(summary);
                params.setTarget_url(url);
                params.setImage_url(mStudyLession.getThumbnail_720x405());
                // QQ and QQ Zone take the same QQParams; the button id picks the call.
                if (v.getId() == R.id.share_btn_qq) {
                    ShareTool.getQQShareApi(getActivity(), "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQ(params, 1, listener);
                } else {
                    ShareTool.getQQShareApi(getActivity(), "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQZone(params, 1, listener);
                }
                break;
            }
            case R.id.share_btn_weibo: {
                SinaWeiboParams params = new SinaWeiboParams();
                params.setTitle(title);
                // Weibo gets the title and link in both description and content, and no thumbnail,
                // unlike the other channels.
                params.setDescription(title + " " + url);
                params.setContent(title + " " + url);
                params.setActionUrl(url);
                ShareTool.getSinaWeiboShareApi(getActivity(), "YOUR_WEIBO_APP_KEY").shareSinaWeibo(params, 5, listener);
                break;
            }
        }
        // Runs after every share button, whether or not the share later succeeds.
        dismissAllowingStateLoss();
    }
}
