/*
 * A full-screen dialog lets the user enter a phone number, request a verification code for it, and
 * submit that code to bind the number as the notice phone. newInstance stores a description and an
 * optional prefilled number, which onCreateView reads after injecting the views. The get-code
 * button checks the number with isMobileNO and the button's label, and an OK reply starts a
 * 60-second countdown on that button. The confirm button submits the code; on success it hands the
 * number to the Event from setEvent and dismisses. onDestroyView drops a pending bind request and
 * onDestroy cancels the countdown.
 */
package com.telrotro.jinghan.ui.profile;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReciverPhoneDialog extends DialogFragment {
    private FrameLayout.LayoutParams frameLayoutParams;
    private View mChildOfContent;
    @InjectView(R.id.desc)
    TextView mDesc;
    @InjectView(R.id.new_phone)
    EditText mNewPhone;
    @InjectView(R.id.verify_code)
    EditText mVerifyCode;
    @InjectView(R.id.get_verify_code)
    TextView mGetVerifyCode;
    /**
     * sendVerifyCode sends a request only while the button label equals one of these two strings;
     * the countdown text matches neither.
     */
    private final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private final String RE_GET_VERIFY_CODE_TEXT = "重新获取";

    /**
     * Countdown length in seconds; the animator counts from 60 down to 0 over (60+1)*1000 = 61000
     * ms.
     */
    private final int RE_VERIFY_CODE_TIME = 60;
    /**
     * Kept in a field so onDestroy can cancel a running countdown.
     */
    ValueAnimator anim;
    /**
     * Set through setEvent; while null, a successful bind only dismisses the dialog.
     */
    Event mEvent;
    /**
     * Holds the bind request so onDestroyView can unsubscribe it if it is still live.
     */
    private Subscription mBindSubscription;

    /**
     * onCreateView reads these arguments back under the keys desc and phone.
     */
    public static ReciverPhoneDialog newInstance(String desc ,String phone) {
        ReciverPhoneDialog instance = new ReciverPhoneDialog();
        Bundle args = new Bundle();
        args.putString("desc", desc);
        args.putString("phone", phone);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested here, before the dialog's content is set, because a window feature cannot be
        // requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullScreen();
        // Touches outside the window do not dismiss it, so the cancel button is the on-screen way
        // out.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.recieve_phone_dialog, container, false);
        ButterKnife.inject(this, view);
        Bundle bundle = getArguments();
        String desc = bundle.getString("desc");
        mDesc.setText(desc);
        String phone = bundle.getString("phone");
        // A null or empty phone argument leaves the number field as the layout defines it.
        if (!TextUtils.isEmpty(phone)){
            mNewPhone.setText(phone);
        }
        return view;
    }

    private void fullScreen() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayAdapter.getWidthPixels();
        lp.height = DisplayAdapter.getHeightPixels();
        dialogWindow.setAttributes(lp);
    }

    @OnClick(R.id.get_verify_code)
    public void verify(View view) {
        sendVerifyCode();
    }

    @OnClick(R.id.edit_action_yes)
    public void confirm(View view) {
        submitData();
    }

    @OnClick(R.id.edit_action_no)
    public void cancle(View view) {
        dismiss();
    }

    /**
     * A number that fails the local check gets a field error and nothing is sent. A valid number
     * is sent only when the button shows one of its idle labels, and only an OK reply starts the
     * countdown.
     */
    private void sendVerifyCode(){
        Observable<AccountApi.Status> req = null;
        if(isMobileNO(mNewPhone.getText().toString())) {
            mNewPhone.clearFocus();
            if(mGetVerifyCode.getText().toString().equals(GET_VERIFY_CODE_TEXT) || mGetVerifyCode.getText().toString().equals(RE_GET_VERIFY_CODE_TEXT)) {
                ((ActionBarBaseActivity)getActivity()).showLoadingAnim();
                // The loading animation shown just above is hidden again in both doOnCompleted and
                // doOnError.
                req = AccountApi.getMessageVerifyCode(mNewPhone.getText().toString());
                req.subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(final Throwable e) {
                                if (e instanceof ResponseResultExceptionEx) {
                                    int code = ((ResponseResultExceptionEx) e).errorCode;
                                    switch (code) {
                                        // phone number format rejected by the server
                                        case 40109:
                                            // For error code 40109 the server's message becomes
                                            // the number field's error and focus returns to that
                                            // field; other codes only reach super.doOnError.
                                            Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    mNewPhone.setError(e.getMessage());
                                                    mNewPhone.requestFocus();
                                                }
                                            });
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(AccountApi.Status item) {
                                super.doOnNext(item);
                                // A status that is not OK leaves the label unchanged, so the user
                                // can tap again at once.
                                if (item.isOK()) {
                                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            // The countdown runs on the get-code TextView, which
                                            // stays disabled until the count ends.
                                            startCountThread(mGetVerifyCode);
                                        }
                                    });
                                }
                            }
                        });
            }
        }else{
            mNewPhone.setError("手机号格式错误");
            mNewPhone.requestFocus();
        }
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must be 11 digits: a 1, a
     * second and third digit from the allowed pairs, then eight more. Example: 13812345678 matches
     * through 3[0-9]; 14612345678 fails because 46 is not in 4[57].
     */
    public static boolean isMobileNO(String phoneNum) {
        String telRegex = "^1(3[0-9]|4[57]|5[012356789]|7[0678]|8[0123456789])\\d{8}$";
        if(TextUtils.isEmpty(phoneNum)) return false;
        else return phoneNum.matches(telRegex);
    }

    private void startCountThread(final TextView getConfirmCode){
        anim = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME,0);
        anim.setInterpolator(new LinearInterpolator());
        // The extra second gives the 61 values from 60 down to 0 a total of 61000 ms.
        anim.setDuration((RE_VERIFY_CODE_TIME+1)*1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                getConfirmCode.setText(String.valueOf(valueAnimator.getAnimatedValue())+"秒后重发");
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Disabling the view stops clicks from reaching verify while counting, on top of
                // the label check in sendVerifyCode.
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Restoring the idle label is what lets sendVerifyCode's label check pass again;
                // the colour state list is applied only if the resource yields one.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                ColorStateList csl = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (csl != null){
                    getConfirmCode.setTextColor(csl);
                }
                getConfirmCode.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Calling cancel on a running animator also delivers onAnimationEnd afterwards,
                // which re-enables the view; this handler only resets the label.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }

    private void submitData(){
        // An empty code stops here with an error on the code field, and no request is made.
        if (TextUtils.isEmpty(mVerifyCode.getText().toString())){
            mVerifyCode.setError("验证码未填写");
            mVerifyCode.requestFocus();
        }else{
            // The request uses the number read here. The listener is given the same number
            // when the response arrives.
            final String phone = mNewPhone.getText().toString();
            ((ActionBarBaseActivity)getActivity()).showLoadingAnim();
            Observable<HashMap> update = AccountApi.bindNoticePhone(phone, mVerifyCode.getText().toString());
            mBindSubscription = update.subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HashMap>() {
                        @Override
                        public void onCompleted() {
                            ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error message is shown as a toast and the dialog stays open for
                            // another attempt.
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            // The Event receives the number captured before the request; with no
                            // Event set the dialog still closes.
                            if (mEvent != null){
                                mEvent.updateNoticePhone(phone);
                            }
                            dismiss();
                        }
                    });
        }
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    @Override
    public void onDestroyView() {
        // An unsubscribed request never reaches onCompleted or onError, so the loading animation
        // is hidden here instead.
        if (mBindSubscription != null && !mBindSubscription.isUnsubscribed()) {
            mBindSubscription.unsubscribe();
            ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
        }
        super.onDestroyView();
    }


    /**
     * Implemented by the caller to receive the newly bound notice phone after a successful reply.
     */
    public interface Event {
        void updateNoticePhone(String phone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // anim is null when no countdown was ever started.
        if (anim != null){
            anim.cancel();
        }
    }
}
