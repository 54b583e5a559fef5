/*
 * Runs the album purchase flow: it loads the current user's info, shows a confirmation dialog that
 * depends on whether the coin balance covers the album price, and calls the pay API when the user
 * confirms. getInstance builds a new helper on every call and keeps it in a static field, which
 * fetchMoCoinDetails returns so calls can be chained. mUserInfo is filled in onNext and the dialog
 * is built only on completion, so initBuyAction relies on that value already being set. Pay
 * outcomes go to the optional OnPay callback, and a successful payment also shows a short panel
 * anchored at the supplied view.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.UserLogin;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.profile.AlbumBuySuccessPanel;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumBuyHelper {

	/**
	 * Overwritten by each getInstance call; fetchMoCoinDetails returns it so setOnPay can be
	 * chained.
	 */
	private static AlbumBuyHelper helper;
	private Album mAlbumDetails;
	private UserInfo mUserInfo;
	private Context mContext;
	/**
	 * Never reuses a previous helper; view is only used as the anchor and timer host for the
	 * success panel.
	 */
	public static AlbumBuyHelper getInstance(Context c, Album albumDetails,View view) {
		helper = new AlbumBuyHelper(c,albumDetails,view);
		return helper;
	}

	private OnPay mOnPay;

	private View mView;

	private AlbumBuyHelper(Context c, Album albumDetails,View view) {
		mContext = c;
		mAlbumDetails = albumDetails;
		mView = view;
	}

	public void setOnPay(OnPay onPay){
		this.mOnPay = onPay;
	}

	/**
	 * Authorization is checked in onCompleted rather than onNext, so the dialog or the login
	 * screen appears only after the user-info stream finishes.
	 */
	public AlbumBuyHelper fetchMoCoinDetails() {
		Personalization.get().getUserInfo()
				.subscribe(new Observer<UserInfo>() {
					@Override
					public void onCompleted() {
						if (Personalization.get().isAuthorized()) {
							initBuyAction();
						} else {
							ToastUtils.show(mContext.getString(R.string.auth_failed_relogin), Toast.LENGTH_SHORT);
							Intent logout = new Intent(mContext, UserLogin.class);
							mContext.startActivity(logout);
						}
					}
					@Override
					public void onError(Throwable e) {
						ExceptionUtil.handleException(mContext, e);
					}
					@Override
					public void onNext(UserInfo userInfo) {
						// If several values arrive, only the last one is kept for the price check.
						mUserInfo = userInfo;
					}
				});
		return helper;
	}

	/**
	 * Both branches format the title with the price and the description with the balance; for
	 * example, price 30 with 50 coins takes the first branch, while 20 coins takes the second,
	 * whose buttons do nothing.
	 */
	public void initBuyAction(){
		if (mUserInfo.coin >= mAlbumDetails.price) {
			//说明金币足够够买该专辑
			ExplianDialog.getInstance(mContext,true,true)
					.setTileAndDesHtml(String.format(mContext.getString(R.string.album_buy_title), mAlbumDetails.price), String.format(mContext.getString(R.string.album_buy_des), mUserInfo.coin))
					.setLeftAndRightColor(Color.parseColor("#3f3f3f"), Color.parseColor("#0fa2f9"))
					.setLeftAndRightName(mContext.getString(R.string.album_buy_left),mContext.getString(R.string.album_buy_right))
					.setListener(new ExplianDialog.DoAction() {
						@Override
						public void doLeft() {
						}

						@Override
						public void doRight() {
							// Logs the confirmation before starting payment, so the event is
							// recorded even if payment fails.
							AppEvent.onEvent("collections_pay_confirm_711");
							pay();
						}
					});
		}else {
			//说明金币不足
			ExplianDialog.getInstance(mContext,true,true)
					.setTileAndDesHtml(String.format(mContext.getString(R.string.album_buy_title), mAlbumDetails.price), String.format(mContext.getString(R.string.album_buy_des), mUserInfo.coin))
					.setLeftAndRightColor(Color.parseColor("#5c5c5c"), Color.parseColor("#c3c3c3"))
					.setLeftAndRightName(mContext.getString(R.string.album_buy_left_not_enough),mContext.getString(R.string.album_buy_right_not_enough))
					.setListener(new ExplianDialog.DoAction() {
						@Override
						public void doLeft() {
						}

						@Override
						public void doRight() {
						}
					});
		}
	}

	/**
	 * Counts as success only when the response map has a "result" key whose string value equals
	 * "ok"; any other value, a missing key or a stream error calls OnPaidFailed (if set) and shows
	 * the failure toast.
	 */
	public void pay() {
		AppEvent.onEvent("confirm_buy_collections_7_0");
		MicroBlogApi.pay(mAlbumDetails.id)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HashMap>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (mOnPay != null)
						mOnPay.OnPaidFailed();
						e.printStackTrace();
						ToastUtils.show("购买失败了，稍后可以试试",Toast.LENGTH_SHORT);
					}

					@Override
					public void onNext(HashMap hashMap) {
						if (hashMap.containsKey("result")) {
							if (hashMap.get("result").toString().equals("ok")) {
								if (mOnPay != null)
									mOnPay.OnPaidSuccess();
								// The panel sits at the bottom of mView and is dismissed 500 ms
								// later through mView.postDelayed.
								final AlbumBuySuccessPanel panel = new AlbumBuySuccessPanel(mContext);
								panel.showAtLocation(mView, Gravity.BOTTOM,0,0);
								panel.update();
								mView.postDelayed(new Runnable() {
									@Override
									public void run() {
										panel.dismiss();
									}
								},500);
							} else {
								if (mOnPay != null)
									mOnPay.OnPaidFailed();
								ToastUtils.show("购买失败了，稍后可以试试",Toast.LENGTH_SHORT);
							}
						} else {
							if (mOnPay != null)
								mOnPay.OnPaidFailed();
							ToastUtils.show("购买失败了，稍后可以试试",Toast.LENGTH_SHORT);
						}
					}

				});
	}

	/**
	 * Receives exactly one of the two calls for each pay response or error.
	 */
	public interface OnPay{
		void OnPaidSuccess();
		void OnPaidFailed();
	}
}
