/*
 * A bottom toolbar for an explanation post's detail screen, with comment, share, favorite, praise
 * and edit buttons. Construction inflates the layout and binds the views; setData must run before
 * the buttons are used. setData stores the post, message id and host views, works out the review
 * state, draws the favorite and praise icons, and attaches the praise listener. Comment, share,
 * favorite and praise first pass a review gate. Comment and praise then pass an account gate that
 * may refresh the user from the server before acting. The context must be an
 * ActionBarBaseActivity, since share, binding and loading-dialog calls cast it to one.
 */
package com.telrotro.jinghan.ui.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.api3.CommonApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.share.CommonShareParamsEx;
import com.telrotro.jinghan.ui.share.NewShareFragment;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.ShareContentRouter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioRecordMicView;
import com.telrotro.net.ResponseResultException;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ExplainToolbar extends RelativeLayout {

    /**
     * The injector assigns these fields directly, which is why they are package-visible rather
     * than private. They are filled during init, before setData can touch them.
     */
    @InjectView(R.id.comment)
    FrameLayout mComment;

    @InjectView(R.id.share)
    FrameLayout mShare;

    @InjectView(R.id.buttonFavStatus)
    TextView mButtonFavStatus;

    @InjectView(R.id.fav)
    FrameLayout mFav;

    @InjectView(R.id.buttonPraiseStatus)
    TextView mButtonPraiseStatus;

    @InjectView(R.id.praise)
    FrameLayout mPraise;

    @InjectView(R.id.edit)
    FrameLayout mEdit;

    @InjectView(R.id.bottom_bar)
    LinearLayout mBottomBar;

    @InjectView(R.id.bottomToolbarWrapper)
    LinearLayout mBottomToolbarWrapper;

    /**
     * Host container handed in by setData. The share panel is shown and removed inside it.
     */
    FrameLayout mActivityMainRoot;

    /**
     * Host view hidden by displayToolBar and shown by displayMessageInputBar. It is null until
     * setData, so both methods need setData to have run first.
     */
    LinearLayout mCommentMask;
    /**
     * Stays false unless setData finds an explanation attachment whose status is neither in
     * progress nor failed. While it is false, comment, share, fav and praise all show the review
     * alert instead of acting.
     */
    private boolean mIsExplCheckPassed = false;
    /**
     * Stays -1 until setData records a status. getAlertMessage maps -1, like any other
     * unrecognised value, to the "not passed" text.
     */
    private int checkStatus = -1;

    TextView mCountDown;

    private View mRootView;
    private Context mContext;
    /**
     * One panel instance per toolbar, reused for every share toggle. Its is_show flag drives
     * onKeyDown.
     */
    private NewShareFragment shareFragment = new NewShareFragment();
    private MicroBlogDetail mDetail;
    /**
     * Mirrors the favorite icon. favorite reads it to choose between removing and adding, and
     * resetFavButtonBackground keeps the two in step.
     */
    private boolean mIsFav = false;
    /**
     * Praise calls use this id, while favorite, edit and share use mDetail.msg_id.
     */
    private long mMsgId = 0;

    /**
     * Optional listener. Both display methods check it for null.
     */
    private Event mEvent;

    public void displayToolBar(){
        mCommentMask.setVisibility(View.GONE);
        if (mEvent != null) mEvent.displayToolBar();
    }

    public void displayMessageInputBar(){
        mCommentMask.setVisibility(View.VISIBLE);
        if (mEvent != null) mEvent.displayInput();
    }

    /**
     * Lets the host switch its own UI between this toolbar and a message input bar.
     */
    public interface Event {
        void displayToolBar();

        void displayInput();
    }

    /**
     * All three constructors end in init, so the views are bound however the toolbar is created.
     */
    public ExplainToolbar(Context context) {
        super(context);
        init(context);
    }

    public ExplainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExplainToolbar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        // With attachToRoot true, inflate adds the layout under this view and returns this view.
        // mRootView is therefore the toolbar itself, and ButterKnife searches its new children.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.expl_tool_bar, this, true);
        ButterKnife.inject(this, mRootView);
    }


    /**
     * detail is dereferenced unconditionally from the favorite step on, so callers must pass a
     * non-null detail. This call also attaches the praise listener, so a later call replaces it.
     */
    public void setData(final MicroBlogDetail detail, FrameLayout mainRoot, long msgId,AudioRecordMicView mic, TextView countDown, LinearLayout commentMask) {
        mCommentMask = commentMask;
        mCountDown = countDown;
        mMsgId = msgId;
        mDetail = detail;
        mActivityMainRoot = mainRoot;
        // Review state is only updated when the post carries an explanation attachment. Otherwise
        // the earlier values stay in place (false and -1 on first use).
        if (detail != null && detail.attachment != null && detail.attachment.expl != null) {
            ExplanationShowAttach expl = detail.attachment.expl;
            // Both CHECK_PROGRESS and CHECK_FAILED leave the gate closed. Any other status,
            // including one this code does not know, opens it.
            if (expl.check_status == ExplanationShowAttach.CHECK_PROGRESS) {
                //正在审核
                mIsExplCheckPassed = false;
            } else if (expl.check_status == ExplanationShowAttach.CHECK_FAILED) {
                //审核未通过
                mIsExplCheckPassed = false;
            } else {
                //审核通过和未知
                mIsExplCheckPassed = true;
            }
            // Kept so that getAlertMessage can pick text matching the status that closed the gate.
            checkStatus = expl.check_status;
        }
        //<editor-fold desc="更新工具条状态">
        if (detail.rel_status != null && detail.rel_status.is_fav == 1) {
            Drawable mBtnNormal = getResources().getDrawable(R.drawable.btn_program_detail_bottombar_collection_selected);
            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is
            // given its own minimum size first.
            mBtnNormal.setBounds(0, 0, mBtnNormal.getMinimumWidth(), mBtnNormal.getMinimumHeight());
            mButtonFavStatus.setCompoundDrawables(null, mBtnNormal, null, null);

            mIsFav = true;
        } else {
            Drawable mBtnNormal = getResources().getDrawable(R.drawable.btn_program_detail_bottombar_collection);
            mBtnNormal.setBounds(0, 0, mBtnNormal.getMinimumWidth(), mBtnNormal.getMinimumHeight());
            mButtonFavStatus.setCompoundDrawables(null, mBtnNormal, null, null);

            mIsFav = false;
        }


        // The default here is the reverse of the favorite check. Only is_praised == 0 shows the
        // plain icon, so a missing rel_status shows the praised icon.
        if(detail.rel_status != null && detail.rel_status.is_praised == 0){
            Drawable mBtnNormal = getResources().getDrawable(R.drawable.btn_program_detail_bottombar_praise);
            mBtnNormal.setBounds(0, 0, mBtnNormal.getMinimumWidth(), mBtnNormal.getMinimumHeight());
            mButtonPraiseStatus.setCompoundDrawables(null, mBtnNormal, null, null);
        }
        else {
            Drawable mBtnNormal = getResources().getDrawable(R.drawable.btn_program_detail_bottombar_praise_selected);
            mBtnNormal.setBounds(0, 0, mBtnNormal.getMinimumWidth(), mBtnNormal.getMinimumHeight());
            mButtonPraiseStatus.setCompoundDrawables(null, mBtnNormal, null, null);
        }
        // The label is the praise string followed by the count in parentheses; for example, praise
        // = 12 gives the string then "(12)".
        mButtonPraiseStatus.setText(mContext.getString(R.string.praise) + "(" + detail.praise + ")");
        //</editor-fold>
        if(detail.user_info != null){
            UserInfo mUserInfo = detail.user_info;
            if(mUserInfo.getId() == Personalization.get().getUserAuthInfo().getId()){
                mEdit.setVisibility(VISIBLE);
            }else{
                mEdit.setVisibility(GONE);
            }
        }

        // This listener is set here rather than by the injector because it needs the detail passed
        // to this call.
        mPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                // An inactive account is refreshed from the server first. If the email is still
                // not activated, the binding dialog opens instead of praising. Errors from the
                // lookup are ignored.
                if(!Personalization.get().getAuthInfo().isActive()){
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            if(!userInfo.email_activation){
                                //自动弹出绑定dialog
                                UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");

                            }else{
                                doPraise(detail);
                            }
                        }
                    });

                }else if(Personalization.get().getAuthInfo().isGuest()){
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            if(Personalization.get().getAuthInfo().isGuest()){
                                //弹出登陆
                                Intent intent = new Intent(mContext, AccountManagementActivity.class);
                                // The praise path sets this action on the login intent; the
                                // comment path below starts the same activity without it.
                                intent.setAction("NOT_HOME_ACTIVITY");
                                mContext.startActivity(intent);

                            }else{
                                doPraise(detail);
                            }
                        }
                    });
                }else {
                    doPraise(detail);
                }
            }
        });
    }

    /**
     * Toggles praise. The review gate is checked again here because every caller reaches this
     * method after an asynchronous account check. After the gate, is_praised == 0 selects praising
     * and anything else selects removing the praise.
     */
    private void doPraise(final MicroBlogDetail detail){
        if (!mIsExplCheckPassed){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(getAlertMessage(checkStatus))
                    .setNegativeButton(getResources().getString(R.string.explain_known), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }else if (detail.rel_status.is_praised == 0) {
            // onNext updates the cached detail and the label; for example, praise 12 becomes 13.
            // onCompleted then shows the success toast.
            MicroBlogApi.eplPraise(mMsgId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                @Override
                public void onCompleted() {
                    ToastUtils.show(mContext.getString(R.string.expl_praise_success), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(Throwable e) {
                    // Server-side rejections show the server's own message. Any other failure
                    // shows a generic praise-failed text.
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(mContext.getString(R.string.expl_praise_failed), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNext(HashMap hashMap) {
                    detail.rel_status.is_praised = 1;
                    Drawable mBtnNormal = getResources().getDrawable(R.drawable.btn_program_detail_bottombar_praise_selected);
                    mBtnNormal.setBounds(0, 0, mBtnNormal.getMinimumWidth(), mBtnNormal.getMinimumHeight());
                    mButtonPraiseStatus.setCompoundDrawables(null, mBtnNormal, null, null);
                    detail.praise = detail.praise + 1;
                    mButtonPraiseStatus.setText(mContext.getString(R.string.praise) + "(" + detail.praise + ")");
                }

            });
        } else {
            // Removing a praise also shows the praise-success text on completion. The count drops
            // by one, so 13 becomes 12.
            MicroBlogApi.eplBelittle(mMsgId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                @Override
                public void onCompleted() {
                    ToastUtils.show(mContext.getString(R.string.expl_praise_success), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(mContext.getString(R.string.expl_praise_failed), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNext(HashMap hashMap) {
                    detail.rel_status.is_praised = 0;
                    Drawable mBtnNormal = getResources().getDrawable(R.drawable.btn_program_detail_bottombar_praise);
                    mBtnNormal.setBounds(0, 0, mBtnNormal.getMinimumWidth(), mBtnNormal.getMinimumHeight());
                    mButtonPraiseStatus.setCompoundDrawables(null, mBtnNormal, null, null);
                    detail.praise = detail.praise - 1;
                    mButtonPraiseStatus.setText(mContext.getString(R.string.praise) + "(" + detail.praise + ")");
                }
            });
        }
    }

    /**
     * One handler serves all three buttons the injector routes here. The review gate runs before
     * the switch, so blocked users never reach the account checks.
     */
    @OnClick({R.id.comment, R.id.share, R.id.fav})
    public void click(final View v) {

        if(!mIsExplCheckPassed){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(getAlertMessage(checkStatus))
                    .setNegativeButton(getResources().getString(R.string.explain_known), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
            }).create().show();

            return;
        }
        switch (v.getId()){
            case R.id.comment:
                //评论时判断为guest 用户跳转到登陆页面

                if(!Personalization.get().getAuthInfo().isActive()){
                    // The comment button follows the same account flow as praise, but ends by
                    // opening the message input bar instead of praising.
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);

                            if(!userInfo.email_activation){
                                //自动弹出绑定dialog
                                UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                            }else{
                                displayMessageInputBar();
                                // The analytics event is logged only after the input bar is
                                // actually shown.
                                AppEvent.onEvent("comments_detail_program_7_0");
                            }
                        }
                    });

                }else if(Personalization.get().getAuthInfo().isGuest()){
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            if(Personalization.get().getAuthInfo().isGuest()){
                                //弹出登陆
                                mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                            }else{
                                displayMessageInputBar();
                                AppEvent.onEvent("comments_detail_program_7_0");
                            }
                        }
                    });
                }else {
                    displayMessageInputBar();

                    AppEvent.onEvent("comments_detail_program_7_0");
                }
                break;
            case R.id.share:
                // The share passes no bitmap, only the thumbnail URL of the first image-like
                // content entry. That URL may be null.
                String url = getFirstImg();
                share(null,url);


                break;
            case R.id.fav:
                // The favorite event is logged on every tap that passes the review gate, before
                // the request is sent and whatever its outcome.
                AppEvent.onEvent("collect_detail_program_701");
                favorite(v);
                break;
        }
    }

    /**
     * Opens the editor with the post id under the "msg_id" key. It does nothing before setData has
     * supplied a detail.
     */
    @OnClick(R.id.edit)
    void edit(){
        if (mDetail != null){
            Intent intent = new Intent();
            intent.setClass(mContext, MicroblogEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("msg_id", mDetail.msg_id);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

   /**
    * Only CHECK_PROGRESS gets the "in progress" text. CHECK_FAILED, the initial -1 and any other
    * value all get the "not passed" text.
    */
   private String getAlertMessage(int checkStatus){
       String str = "";
       switch (checkStatus){
           case ExplanationShowAttach.CHECK_PROGRESS :
               str = getResources().getString(R.string.check_in_progress);
               break;
           case ExplanationShowAttach.CHECK_FAILED://审核不通过
               str = getResources().getString(R.string.check_no_pass);
               break;
           default :
               str = getResources().getString(R.string.check_no_pass);
               break;
       }
       return str;
   }

    /**
     * Scans the content entries in order and returns the first usable thumbnail. A picture entry
     * always ends the scan. Movie-clip and section entries end it only when their info is present;
     * otherwise the scan moves on. Returns null when there are no entries or none match.
     */
    private String getFirstImg(){
        String url = null;
        if(mDetail.attachment != null && mDetail.attachment.expl != null && mDetail.attachment.expl.content != null){
            List<ExplanationShowAttach.ContentInfo> list = mDetail.attachment.expl.content;
            for (ExplanationShowAttach.ContentInfo contentInfo : list) {
                if (ExplanationShowAttach.ContentInfo.PICTYPE.equals(contentInfo.type)) {
                    url = contentInfo.value.thumbnail.file;
                    break;
                }else if (ExplanationShowAttach.ContentInfo.MOVECLIPTYPE.equals(contentInfo.type)){
                    if(contentInfo.value != null && contentInfo.value.movie_clip_info != null){
                        url =  contentInfo.value.movie_clip_info.getThumbnail_128x80();
                        break;
                    }
                } else if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.equals(contentInfo.type)){
                    //专辑
                    if(contentInfo.value != null && contentInfo.value.section_info != null){
                        url = contentInfo.value.section_info.getThumbnail_100x100();
                        break;
                    }
                }
            }
        }

        return url;
    }

    /**
     *
     * 获取第一段文字内容（超过50字截断）
     */
    private String getFirstContent(){
        // Text entries with empty content are skipped and the scan continues. For example, an
        // 80-character paragraph becomes its first 50 characters plus "..." (53 in all), while a
        // paragraph of exactly 50 is kept whole.
        String content = null;
        if(mDetail.attachment !=null && mDetail.attachment.expl != null
                && mDetail.attachment.expl.content != null){
            List<ExplanationShowAttach.ContentInfo> list = mDetail.attachment.expl.content;
            for (ExplanationShowAttach.ContentInfo contentInfo : list) {
                if (ExplanationShowAttach.ContentInfo.TEXTTYPE.equals(contentInfo.type)) {
                    content = contentInfo.value.content;
                    if(!TextUtils.isEmpty(content)){
                        if(content.length() > 50){
                            content = content.substring(0,50) + "...";
                        }
                        break;
                    }
                }
            }
        }
        return content;
    }

    /**
     * 分享 （带专辑）
     */
    private void share(Bitmap thumb,String thumb_url,Section section){
        // The fields are filled only when a section is given and the post has an explanation
        // attachment and a named author. Unlike the two-argument version, this one does not set
        // msg_id.
        CommonShareParamsEx params = new CommonShareParamsEx();
        if(section != null
                && mDetail.attachment != null && mDetail.attachment.expl != null
                && mDetail.user_info!= null && mDetail.user_info.getName() != null){
            // The link is the configured base URL with the post id and app version appended; for
            // example, msg_id 123 adds "&msg_id=123&v=android_" followed by the versionName.
            String share_url = AppConfig.getShareShowUrl() + "&msg_id=" + mDetail.msg_id
                    + "&v=android_" + MEApplication.getPackageInfo().versionName;
            params.user_name = mDetail.user_info.getName();
            params.setTitle(mDetail.content);
            params.setDescription(getFirstContent());
            params.setThumb(thumb);
            params.setThumb_url(thumb_url);
            params.setShare_url(share_url);
        }

        // The content type is set even when the guard above fails, so the panel still opens, with
        // default parameters.
        params.content_type = ShareContentRouter.SHARE_CONTENT_TYPE_EXPL;
        // toggleFragment places the panel into the activity_main_root container of the host
        // activity.
        shareFragment.toggleFragment(((ActionBarBaseActivity) mContext).getSupportFragmentManager(),
                (ActionBarBaseActivity) mContext, mActivityMainRoot,
                R.id.activity_main_root, params, new ShareContentRouter.OnShareListener() {
            @Override
            public void onShareStart() {
            }

            @Override
            public void onShareComplete() {
                ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                // Points are awarded only on a completed share. A cancelled share just hides the
                // loading dialog.
                shareAddScore();
            }

            @Override
            public void onShareCancel() {
                ((ActionBarBaseActivity) mContext).hideLoadingDialog();
            }
        });
    }

    /**
     * 分享
     */
    private void share(Bitmap thumb,String thumb_url){
        // Used by the share button. If the post, its attachment, explanation or author name is
        // missing, the params keep their defaults and the panel still toggles.
        CommonShareParamsEx params = new CommonShareParamsEx();
        if(mDetail != null
                && mDetail.attachment != null && mDetail.attachment.expl != null
                && mDetail.user_info!= null && mDetail.user_info.getName() != null){
            String share_url = AppConfig.getShareShowUrl() + "&msg_id=" + mDetail.msg_id
                    + "&v=android_" + MEApplication.getPackageInfo().versionName;

            params.user_name = mDetail.user_info.getName();
            params.setTitle(mDetail.content);
            params.msg_id = mDetail.msg_id;
            params.setDescription(getFirstContent());
            params.setThumb(thumb);
            params.setThumb_url(thumb_url);
            params.setShare_url(share_url);
        }

        params.content_type = ShareContentRouter.SHARE_CONTENT_TYPE_EXPL;
        shareFragment.toggleFragment(((ActionBarBaseActivity) mContext).getSupportFragmentManager(),
                (ActionBarBaseActivity) mContext, mActivityMainRoot,
                R.id.activity_main_root, params, new ShareContentRouter.OnShareListener() {
            @Override
            public void onShareStart() {
            }

            @Override
            public void onShareComplete() {
                ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                shareAddScore();
            }

            @Override
            public void onShareCancel() {
                ((ActionBarBaseActivity) mContext).hideLoadingDialog();
            }
        });
    }

    /**
     * 加墨粒
     */
    public void shareAddScore(){

        // Scheduled on the main thread. The first argument joins sharer and author with their
        // score keys; for example, user 7 sharing author 9's post sends
        // "7,SCORE_EXPL_SHARE,9,SCORE_EXPL_GET_SHARE". It reads mDetail.user_info, so the post
        // must have an author.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {

                Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId()
                                + ",SCORE_EXPL_SHARE,"
                                + mDetail.user_info.getId()
                                + ",SCORE_EXPL_GET_SHARE",
                        Personalization.get().getUserAuthInfo().getId(),
                        "SCORE_EXPL_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {
                            @Override
                            public void doOnNext(Integer item) {
                                // The number of points returned by the server fills the
                                // placeholder in the create_moli_value format string.
                                Toast.makeText(mContext,
                                        String.format(mContext
                                                        .getString(R.string.create_moli_value),
                                                item), Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void doOnError(Throwable e) {
                                // Failures are passed to the shared exception handler rather than
                                // shown here.
                                ExceptionUtil.handleException(mContext, e);
                            }
                        });
            }
        });
    }


    /**
     * mIsFav chooses between removing and adding the favorite. The icon switches to the new state
     * only after the server replies with result "ok".
     */
    private void favorite(final View v) {

        if(mIsFav) {//取消收藏
            if (mDetail != null) {
                // Removing disables the button until the request completes or fails, so repeat
                // taps cannot send a second request.
                v.setClickable(false);
                CommonApi.removeMsgFav(mDetail.msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        v.setClickable(true);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // Server-side rejections show the server's message; any other failure
                        // shows the generic cancel-failed text.
                        if (e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(getResources().getString(R.string.fav_cancel_failed), Toast.LENGTH_SHORT);
                        }
                        v.setClickable(true);

                        // On failure the icon is reset to favorited, which is the state before the
                        // tap.
                        resetFavButtonBackground(true);
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        // Success requires a "result" key equal to "ok". Any other reply leaves
                        // the icon and mIsFav unchanged and shows no toast.
                        if (item.containsKey("result")) {
                            if (item.get("result").equals("ok")) {
                                ToastUtils.show(getResources().getString(R.string.fav_cancel_success), Toast.LENGTH_SHORT);

                                resetFavButtonBackground(false);
                            }
                        }
                    }
                });
            }
        } else{//加入收藏
            CommonApi.createMsgFav(mDetail.msg_id, 4).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                    v.setClickable(true);
                }

                @Override
                public void doOnError(Throwable e) {
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.fav_failed), Toast.LENGTH_SHORT);
                    }
                    v.setClickable(true);
                    // A failed add resets the icon to not favorited, which is the state before the
                    // tap.
                    resetFavButtonBackground(false);
                }

                @Override
                public void doOnNext(HashMap item) {
                    if (item.containsKey("result")) {
                        if (item.get("result").equals("ok")) {
                            ToastUtils.show(getResources().getString(R.string.fav_success), Toast.LENGTH_SHORT);
                            // This updates mIsFav as well as the icon, so the next tap removes the
                            // favorite.
                            resetFavButtonBackground(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * The only place after setData that changes mIsFav. Changing the icon and the flag together
     * keeps favorite's branch choice in step with what the user sees.
     */
    private void resetFavButtonBackground(boolean isFav) {
        Drawable mBtnNormal = getResources().getDrawable(isFav ? R.drawable.btn_program_detail_bottombar_collection_selected : R.drawable.btn_program_detail_bottombar_collection);
        mBtnNormal.setBounds(0, 0, mBtnNormal.getMinimumWidth(), mBtnNormal.getMinimumHeight());
        mButtonFavStatus.setCompoundDrawables(null, mBtnNormal, null, null);

        mIsFav = isFav;
    }

    /**
     * 隐藏分享面板
     */
    public void hideSharePanel(){
        // Removes the panel from the host container whether or not it is showing.
        shareFragment.removeFragment(((ActionBarBaseActivity) mContext).getSupportFragmentManager(),
                mActivityMainRoot);
    }

    /**
     * Intended for the host's back-key handling. It returns true when an open share panel was
     * closed, meaning the key was consumed, and false otherwise.
     */
    public boolean onKeyDown(){
        if(shareFragment.is_show){//隐藏分享面板
            hideSharePanel();
            return true;
        }
        return false;
    }

    /**
     * Slides the toolbar from its place down by one full height of itself.
     */
    private Animation out_animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f);

    /**
     * Slides the toolbar up from one full height below into its place.
     */
    private Animation in_animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

    public void hideToolbar(){
        // The visibility guard means repeated calls do nothing while the toolbar is already
        // hidden. The slide lasts 200 ms.
        if(mBottomToolbarWrapper.getVisibility() == View.VISIBLE){
            out_animation.setDuration(200);
            mBottomToolbarWrapper.startAnimation(out_animation);
            mBottomToolbarWrapper.setVisibility(View.GONE);
        }
    }

    public void showToolbar(){
        // Runs only from GONE, so a toolbar that was made INVISIBLE elsewhere is not shown by this
        // call.
        if(mBottomToolbarWrapper.getVisibility() == View.GONE){
            in_animation.setDuration(200);
            mBottomToolbarWrapper.startAnimation(in_animation);
            mBottomToolbarWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be null, because both display methods check it before calling.
     */
    public void setEvent(Event mEvent) {
        this.mEvent = mEvent;
    }
}
