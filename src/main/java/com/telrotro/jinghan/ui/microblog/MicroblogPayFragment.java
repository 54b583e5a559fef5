/*
 * Shows a confirmation dialog for spending the user's coin balance on paid content, sends the
 * purchase request and reports the outcome to a listener. newInstance packs cost, kind and album
 * id into the arguments, and onCreateView reads them to pick the title text, starts a user-info
 * fetch that fills in the owned-coin count, and wires the two buttons. Confirming dismisses the
 * dialog and calls pay, which disables the button and sets mIsPaying while the request runs. pay
 * then forwards success or failure to the OnPay listener given to setOnPayEventListener, and
 * onDestroyView releases the user-info subscription.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.UserLogin;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class MicroblogPayFragment extends DialogFragment {

    public final static String MB_COST = "mb_cost";
    public final static String MB_TYPE = "mb_type";
    public final static String ALBUM_ID = "album_id";
    /**
     * MB_TYPE_EXPL uses the program title and hides the description; every other type value, not
     * just MB_TYPE_ALBUM, takes the album branch.
     */
    public final static int MB_TYPE_EXPL = 1;
    public final static int MB_TYPE_ALBUM = 2;

    private TextView mOwnMbCount;
    private UserInfo mUserInfo;
    /**
     * Kept so onDestroyView can unsubscribe the user-info request.
     */
    private Subscription mUserInfoSubscription;

    /**
     * Set to true when pay starts and back to false when the request completes or fails.
     */
    public boolean mIsPaying = false;
    public OnPay onPayEvent;

    public static MicroblogPayFragment newInstance(int mbCost, int mbType, int albumId) {
        MicroblogPayFragment dialog = new MicroblogPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MB_COST, mbCost);
        bundle.putInt(MB_TYPE, mbType);
        // The int album id is stored as a long, so it must be read back with getLong, as the
        // confirm handler does.
        bundle.putLong(ALBUM_ID, albumId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops the user-info callbacks from writing into views that no longer exist
        // after the view is destroyed.
        if (mUserInfoSubscription != null) {
            mUserInfoSubscription.unsubscribe();
            mUserInfoSubscription = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed before the dialog's content is set, and the transparent
        // background leaves only the inflated layout visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.mb_pay_dialog, container, false);
        TextView payDialogTitle = (TextView) view.findViewById(R.id.pay_dialog_title);
        TextView payDialogDesc = (TextView) view.findViewById(R.id.pay_dialog_desc);
        mOwnMbCount = (TextView) view.findViewById(R.id.own_mb_count);

        final int mbCost = getArguments().getInt(MB_COST);
        final int mbType = getArguments().getInt(MB_TYPE);

        if (mbType == MB_TYPE_EXPL) {
            payDialogDesc.setVisibility(View.GONE);
            payDialogTitle.setText(Html.fromHtml(String.format(getString(R.string.program_pay_title), mbCost)));
        } else {
            payDialogDesc.setVisibility(View.VISIBLE);
            payDialogTitle.setText(Html.fromHtml(String.format(getString(R.string.album_pay_title), mbCost)));
        }

        // The fetch is asynchronous, so the placeholder set below shows 0 until onCompleted
        // replaces it with the real balance.
        fetchMoCoinDetails();

        // Placeholder count until the user info has been loaded
        int ownCount = 0;
        mOwnMbCount.setText(Html.fromHtml(String.format(getString(R.string.own_count), ownCount)));

        view.findViewById(R.id.cancel_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.confirm_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pay runs after dismissal, so the outcome reaches the caller only through
                // onPayEvent.
                getDialog().dismiss();
                long albumId = getArguments().getLong(ALBUM_ID);
                pay(albumId, v);
            }
        });

        return view;
    }

    private void fetchMoCoinDetails() {
        mUserInfoSubscription = Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                // Authorization is checked once the stream finishes; if it fails, the login screen
                // opens and the count keeps its placeholder.
                if (!Personalization.get().isAuthorized()) {
                    ToastUtils.show(getString(R.string.auth_failed_relogin), Toast.LENGTH_SHORT);
                    Intent intent = new Intent(getActivity(), UserLogin.class);
                    startActivity(intent);
                    return;
                }

                // mUserInfo stays null if onNext never fired, and in that case the placeholder
                // count is left as it is.
                if (mOwnMbCount != null && mUserInfo != null) {
                    mOwnMbCount.setText(Html.fromHtml(String.format(getString(R.string.own_count), mUserInfo.coin)));
                }
            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtil.handleException(getActivity(), e);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Only the latest emitted value is kept, and it is displayed in onCompleted.
                mUserInfo = userInfo;
            }
        });
    }

    private void pay(long albumId, final View button) {
        AppEvent.onEvent("confirm_buy_collections_7_0");

        // Disabling the button stops repeat taps from sending duplicate requests while one is in
        // flight.
        button.setEnabled(false);
        mIsPaying = true;

        // The result is observed on the main thread, so the button state and toasts are touched on
        // the UI thread.
        MicroBlogApi.pay(albumId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted only restores state, because success or failure has already
                        // been reported in onNext.
                        button.setEnabled(true);
                        mIsPaying = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setEnabled(true);
                        mIsPaying = false;
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        if (onPayEvent != null) {
                            onPayEvent.OnPaidFailed();
                        }
                    }

                    @Override
                    public void onNext(HashMap hashMap) {
                        // The purchase counts as a success only when the map has a "result" entry
                        // whose string form is "ok". For example, {"result":"ok"} calls
                        // OnPaidSuccess, while {"result":"fail"} or a map with no "result" calls
                        // OnPaidFailed.
                        if (hashMap.containsKey("result")) {
                            if (hashMap.get("result").toString().equals("ok")) {
                                if (onPayEvent != null) {
                                    onPayEvent.OnPaidSuccess();
                                }
                            } else {
                                if (onPayEvent != null) {
                                    onPayEvent.OnPaidFailed();
                                }
                            }
                        } else {
                            if (onPayEvent != null) {
                                onPayEvent.OnPaidFailed();
                            }
                        }
                    }
                });
    }

    /**
     * The listener may stay null, which is why every callback in pay checks it before calling.
     */
    public void setOnPayEventListener(OnPay pay) {
        onPayEvent = pay;
    }

    /**
     * For each response, onNext calls exactly one of these methods, and an error from the request
     * calls OnPaidFailed.
     */
    public interface OnPay {
        public void OnPaidSuccess();
        public void OnPaidFailed();
    }
}
