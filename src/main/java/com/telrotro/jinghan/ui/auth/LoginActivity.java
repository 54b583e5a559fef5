/*
 * Login screen: the account form submits through AccountApi.userLogin, while the guest and
 * third-party buttons delegate to AccountHelper and report back through AuthStatusListener
 * callbacks. Every successful path ends in updateUserInfo, which stores the id and token in
 * Personalization, fetches the profile and finishes the activity. A loading animation is shown
 * around each request and hidden on completion, error or cancel. WeChat results arrive as events
 * on WXEntryActivity's event bus, which this activity joins in onCreate and leaves in onDestroy.
 * The launching intent's action decides whether the return button shows and where back and
 * registration lead.
 */
package com.telrotro.jinghan.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.wxapi.WXEntryActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends ActionBarBaseActivity {
	public static final boolean LOGIN_TYPE_FIRST = true;
	public static final boolean LOGIN_TYPE_NOT_FIRST = false;
	public static final String LOGIN_TYPE = "LOGIN_TYPE";//登陆状态
	/**
	 * When launched with this action, the return button is hidden and onBackPressed takes no
	 * branch, so back does nothing unless a cancelable load is showing.
	 */
	public static final String ACTION_ALREADY_LOGOUT = "ACTION_ALREADY_LOGOUT";
	/**
	 * With this action, back goes to WelcomeActivity, and fastRegister passes
	 * ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER on to RegisterActivity.
	 */
	public static final String ACTION_LOGIN_CLICK = "ACTION_LOGIN_CLICK";   //取消登陆直接转入欢迎页面
	public static final String ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER = "ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER";
	/**
	 * All view fields are filled by LoginActivity$$ViewInjector.inject during onCreate and are
	 * null before that.
	 */
	@InjectView(R.id.setting_return_view)
	FrameLayout settingReturnView;
	@InjectView(R.id.title_wrapper)
	LinearLayout titleWrapper;
	@InjectView(R.id.account_text)
	TextView accountText;
	@InjectView(R.id.login_user_name)
	EditText loginUserName;
	@InjectView(R.id.password_text)
	TextView passwordText;
	@InjectView(R.id.login_password)
	EditText loginPassword;
	@InjectView(R.id.login_button)
	Button loginButton;
	@InjectView(R.id.fast_register)
	TextView fastRegister;
	@InjectView(R.id.forget_password)
	TextView forgetPassword;
	@InjectView(R.id.shortcut_login_explain)
	LinearLayout shortcutLoginExplain;
	@InjectView(R.id.login_oauth_qq)
	ImageView loginOauthQq;
	@InjectView(R.id.login_oauth_wechat)
	ImageView loginOauthWechat;
	@InjectView(R.id.login_oauth_weibo)
	ImageView loginOauthWeibo;
	@InjectView(R.id.login_oauth_facebook)
	ImageView loginOauthFacebook;
	@InjectView(R.id.login_facebook_wrapper)
	LinearLayout loginFacebookWrapper;
	@InjectView(R.id.shortcut_login)
	LinearLayout shortcutLogin;
	@InjectView(R.id.login_by_guest)
	TextView loginByGuest;
	@InjectView(R.id.switch_password)
	CheckBox switchPassword;

	/**
	 * Created in onCreate; onActivityResult checks it for null because a result can be delivered
	 * to an instance that has no helper yet.
	 */
	AccountHelper accountHelper;
	private static final String TAG = LoginActivity.class.getSimpleName();

	@OnClick(R.id.setting_return_view)
	void backPress() {
		onBackPressed();
	}

	/**
	 * Intentionally empty; the password visibility toggle is done by the checked-change listener
	 * set in onCreate.
	 */
	@OnClick(R.id.switch_password)
	void switchPassword() {

	}

	/**
	 * Unlike the other third-party handlers, this one does not show the animation up front; it
	 * appears only on onAuthRestart or inside updateUserInfo.
	 */
	@OnClick(R.id.login_by_guest)
	void loginByGuest() {
		accountHelper.guestLoginLoad(new AuthStatusListener() {
			@Override
			public void onAuthComplete() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthDataGot(int id, String token) {
				// The guest flag is set before updateUserInfo, so it is already part of the auth
				// info when updateAuthInfo stores the id and token.
				Personalization.get().getAuthInfo().setGuest(true);
				updateUserInfo(id, token);
			}

			@Override
			public void onAuthError(int err_code) {
				hideLoadingAnim();
			}

			@Override
			public void onAuthCancel() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthRestart() {
				showLoadingAnim();
			}
		});
	}

	@OnClick(R.id.login_oauth_qq)
	void qqLogin() {
		AppEvent.onEvent("log_in_qq_701");
		showLoadingAnim();
		accountHelper.qqLoginLoad(new AuthStatusListener() {
			@Override
			public void onAuthComplete() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthDataGot(int id, String token) {
				updateUserInfo(id, token);
			}

			@Override
			public void onAuthError(int err_code) {
				hideLoadingAnim();
			}

			@Override
			public void onAuthCancel() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthRestart() {
				showLoadingAnim();
			}
		}, this);
	}

	@OnClick(R.id.login_oauth_wechat)
	void wechatLogin() {
		AppEvent.onEvent("log_in_weixin_701");
		showLoadingAnim();
		// Marking the animation cancelable makes the next back press only hide it and clear the
		// flag (see onBackPressed) instead of leaving the screen.
		setLoadingCancelable(true);
		accountHelper.wechatLoginLoad(this);
	}

	@OnClick(R.id.login_oauth_weibo)
	void weiboLogin() {
		AppEvent.onEvent("log_in_weibo_701");
		showLoadingAnim();
		accountHelper.weiboLoginLoad(new AuthStatusListener() {
			@Override
			public void onAuthComplete() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthDataGot(int id, String token) {
				updateUserInfo(id, token);
			}

			@Override
			public void onAuthError(int err_code) {
				hideLoadingAnim();
			}

			@Override
			public void onAuthCancel() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthRestart() {
				showLoadingAnim();
			}
		}, this);
	}

	@OnClick(R.id.login_oauth_facebook)
	void facebookLogin() {
		AppEvent.onEvent("log_in_facebook_701");
		showLoadingAnim();
		accountHelper.facebookLoginLoad(new AuthStatusListener() {
			@Override
			public void onAuthComplete() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthDataGot(int id, String token) {
				updateUserInfo(id, token);
			}

			@Override
			public void onAuthError(int err_code) {
				hideLoadingAnim();
			}

			@Override
			public void onAuthCancel() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthRestart() {
				showLoadingAnim();
			}
		}, this);
	}

	@OnClick(R.id.fast_register)
	void fastRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_LOGIN_CLICK)){
			intent.setAction(ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER);
		}else{
			intent.setAction("ACTION_FROM_LOGIN");
		}
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.forget_password)
	void forgetPassword() {
		startActivity(new Intent(this, ForgetPwdByPhoneActivity.class));
	}

	@OnClick(R.id.login_button)
	void loginSubmit() {
		if (loginUserName.getText().toString().length() == 0) {
			loginUserName.setError("我的名字呢？");
			loginUserName.requestFocus();
		} else if (loginPassword.getText().toString().length() == 0) {
			loginPassword.setError("我的密码呢？");
			loginPassword.requestFocus();
		} else {
			showLoadingAnim();
			AccountApi.userLogin(loginUserName.getText().toString(), loginPassword.getText().toString().toCharArray())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(AndroidSchedulers.mainThread())
					.subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
						@Override
						public void doOnCompleted() {
							super.doOnCompleted();
						}

						@Override
						public void doOnError(final Throwable e) {
							super.doOnError(e);
							// Only two server error codes map to field errors: a bad username
							// marks the username field, and a bad user/password pair marks the
							// password field. Any other error just ends with the animation hidden.
							if (e instanceof ResponseResultExceptionEx) {
								switch (((ResponseResultExceptionEx) e).errorCode) {
									case AccountApi.ERR_CODE_USERNAME_INCORRECT:
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												loginUserName.setError(e.getMessage());
												loginUserName.requestFocus();
											}
										});
										break;
									case AccountApi.ERR_CODE_INCORRECT_USER_OR_PWD:
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												loginPassword.setError(e.getMessage());
												loginPassword.requestFocus();
											}
										});
										break;
								}
							}
							hideLoadingAnim();
						}

						@Override
						public void doOnNext(AccountApi.AuthInfo item) {
							super.doOnNext(item);
							updateUserInfo(item.getId(), item.getToken());
						}
					});
		}

	}

	/**
	 * The id and token are written and persisted with updateAuthInfo before the profile request
	 * starts, so they stay stored even if getUserInfo fails. onNext saves the profile, onCompleted
	 * hides the animation and finishes, and onError reports through ExceptionUtil while the screen
	 * stays open.
	 */
	private void updateUserInfo(final int id, final String token) {
		showLoadingAnim();
		Personalization.get().getAuthInfo().setId(id);
		Personalization.get().getAuthInfo().setToken(token);
		Personalization.get().updateAuthInfo();
		UserApi.getUserInfo(id, false).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserInfo>() {
					@Override
					public void onCompleted() {
						hideLoadingAnim();
						finish();
					}

					@Override
					public void onError(Throwable e) {
						ExceptionUtil.handleException(LoginActivity.this, e);
						hideLoadingAnim();
					}

					@Override
					public void onNext(UserInfo userInfo) {
						Personalization.get().setUserInfo(userInfo);
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		// Must follow setContentView; otherwise the ids do not resolve and findRequiredView
		// throws.
		ButterKnife.inject(this);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		accountHelper = new AccountHelper();
		// Switches the password field between visible and masked text. TYPE_CLASS_TEXT is combined
		// in each case because a variation flag alone carries no input class.
		switchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				} else {
					loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				}
			}
		});
		// The Facebook row is shown only when the app is not in simplified-Chinese mode.
		if (MEApplication.get().isChinaSimplified()) {
			loginFacebookWrapper.setVisibility(View.GONE);
		} else {
			loginFacebookWrapper.setVisibility(View.VISIBLE);
		}
		//如果没有登出,显示返回键
		if (getIntent() != null && getIntent().getAction() != null) {
			if (getIntent().getAction().equals(ACTION_ALREADY_LOGOUT)) {
				settingReturnView.setVisibility(View.GONE);
			} else {
				settingReturnView.setVisibility(View.VISIBLE);
			}
		}
		// Unregistering first keeps at most one registration of this activity on the bus, even if
		// onCreate runs again on the same instance.
		WXEntryActivity.getEventBus().unregister(this);
		WXEntryActivity.getEventBus().register(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the helper's callback manager, then to its SSO handler if one
		// exists. super.onActivityResult runs when the helper exists, or when it is null and
		// requestCode is 10100; in any other case the base class never sees the result.
		if (accountHelper != null && accountHelper.getCallbackManager() != null) {
			accountHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 10100 && accountHelper == null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (accountHelper != null) {
			if (accountHelper.getmSsoHandler() != null) {
				accountHelper.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * Receives WeChat completion on the main thread and hands it to AccountHelper.wechatHandler
	 * with the same listener shape used by the other logins.
	 */
	public void onEventMainThread(WXEntryActivity.WXRegisterComplete event) {
		accountHelper.wechatHandler(event, new AuthStatusListener() {
			@Override
			public void onAuthComplete() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthDataGot(int id, String token) {
				updateUserInfo(id, token);
			}

			@Override
			public void onAuthError(int err_code) {
				hideLoadingAnim();
			}

			@Override
			public void onAuthCancel() {
				hideLoadingAnim();
			}

			@Override
			public void onAuthRestart() {
				showLoadingAnim();
			}
		},LoginActivity.this);
	}

	/**
	 * Cancel and error only end the animation; the user stays on the login screen.
	 */
	public void onEventMainThread(WXEntryActivity.WXRegisterCancel event) {
		hideLoadingAnim();
	}

	public void onEventMainThread(WXEntryActivity.WXRegisterError error) {
		hideLoadingAnim();
	}

	@Override
	public void onBackPressed() {
		if(getLoadingCancelable()){
			hideLoadingAnim();
			setLoadingCancelable(false);
		}else if(getIntent().getAction() !=null && getIntent().getAction().equals(ACTION_LOGIN_CLICK)){
			toWelcome();
		}else if (getIntent().getAction() !=null && getIntent().getAction().equals(ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER)){
			toWelcome();
		}else if (getIntent().getAction() == null || !getIntent().getAction().equals(ACTION_ALREADY_LOGOUT)){
			super.onBackPressed();
		}
	}

	/**
	 * 取消登陆的情况下直接回到欢迎页面
	 */
	private void toWelcome(){
		// Opens WelcomeActivity with ACTION_JUMP_BACK and finishes, so this screen is not left
		// under the welcome page.
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.setAction("ACTION_JUMP_BACK");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so events no longer reach a destroyed
		// activity.
		WXEntryActivity.getEventBus().unregister(this);
	}
}
