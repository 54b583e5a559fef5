package com.telrotro.jinghan.ui.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.setting.SettingActivity;
import com.telrotro.jinghan.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.type;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {
    private static final String PHONE = "13912345678";

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Opens the account screen once the signed-in user has loaded.
     */
    private static AccountManagementActivity open() throws InterruptedException {
        final AccountManagementActivity activity = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // A non-empty nickname means the screen has loaded the signed-in user.
                return ((TextView) activity.findViewById(R.id.user_nickname)).length() > 0;
            }
        });
        return activity;
    }

    /**
     * Enters as a guest with the login screen's 游客登录.
     */
    private static void signInAsGuest() throws Throwable {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_by_guest);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The login screen finishing is what marks the guest sign-in as done.
                return login.isFinishing();
            }
        });
    }

    private static ScreenTesting.Condition textIs(final Activity activity, final int id, final String text) {
        return new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        };
    }

    /**
     * Counts the loading masks a screen shows and hides.
     */
    static class Loading implements ActionBarBaseActivity.LoadingStateInterface {
        /**
         * Cancels are not counted; the checks only compare shown and hidden masks.
         */
        int started, completed;

        @Override
        public void onLoadingStart() {
            started++;
        }

        @Override
        public void onLoadingComplete() {
            completed++;
        }

        @Override
        public void onLoadingCancel() {
        }
    }

    /**
     * Taps each of the QQ, Weibo, WeChat and Facebook buttons: the QQ and Weibo stand-ins answer
     * "cancelled", WeChat's does so through WXEntryActivity (which the host starts) and Facebook's
     * login screen is left; the screen's mask goes away each time.
     */
    private static void cancelEachSignIn(ActionBarBaseActivity activity, int... ids) {
        // the Facebook SDK asks for Google's advertising-id service, which this host does not have
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // A fresh counter, so each call checks only its own taps.
        Loading loading = new Loading();
        activity.setLoadingStateListener(loading);
        for (int id : ids) {
            click(activity, id);
            // At most one started activity per tap is handled; a tap that starts none gets its
            // answer straight back.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
                // Building the started activity lets it deliver its cancelled answer to the app.
                Robolectric.buildActivity(WXEntryActivity.class, started).setup();
            } else if (started != null) {
                // Facebook's own login screen, left with back
                shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
            }
            // Lets the main looper deliver the cancel answers before the counts are compared.
            ScreenTesting.idle();
            // Every mask shown so far has been hidden before the next tap.
            assertEquals(loading.started, loading.completed);
        }
        // Exactly one mask per button tapped.
        assertEquals(ids.length, loading.completed);
    }

    @Test
    public void bindsAPhoneToAGuestAccount() throws Throwable {
        signInAsGuest();
        AccountManagementActivity activity = open();
        // The bind rows are shown to a guest.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sns_bind_wrapper).getVisibility());
        click(activity, R.id.to_bind_phone);
        type(activity, R.id.new_login_phone, PHONE);
        click(activity, R.id.get_verify_code);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return backend.backend().verifyCode(PHONE) != null;
            }
        });
        type(activity, R.id.verify_code, backend.backend().verifyCode(PHONE));
        type(activity, R.id.new_login_name, "anna");
        type(activity, R.id.login_user_password, "pw1234");
        click(activity, R.id.edit_action_yes);
        // The nickname changing to the typed name signals that the server accepted the bind.
        waitUntil(textIs(activity, R.id.user_nickname, "anna"));
        assertEquals("手机登录", ((TextView) activity.findViewById(R.id.login_type)).getText().toString());
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.user_login_email)).getText().toString());
        // Logging in with the phone and new password gives the guest's own id: the binding changed
        // the guest account instead of making a new one.
        assertEquals(Personalization.get().getAuthInfo().getId(),
                BackendRule.await(AccountApi.userLogin(PHONE, "pw1234".toCharArray())).getId());
    }

    @Test
    public void bindsAnEmailToAGuestAccountOnceTheFormIsComplete() throws Throwable {
        signInAsGuest();
        AccountManagementActivity activity = open();
        click(activity, R.id.bind_to_email);
        type(activity, R.id.new_login_email, "anna@example.com");
        type(activity, R.id.new_login_email_name, "anna");
        type(activity, R.id.login_user_email_password, "pw12");
        click(activity, R.id.email_action_yes);
        // Four characters fail the form's six-character minimum, shown as an error on the field.
        assertEquals("新密码不得小于6位", ScreenTesting.error(activity, R.id.login_user_email_password).toString());

        type(activity, R.id.login_user_email_password, "pw1234");
        click(activity, R.id.email_action_yes);
        waitUntil(textIs(activity, R.id.user_nickname, "anna"));
        assertEquals("邮箱登录", ((TextView) activity.findViewById(R.id.login_type)).getText().toString());
        assertEquals("anna@example.com", ((TextView) activity.findViewById(R.id.user_login_email)).getText().toString());
        // the bind rows, 邮箱 among them, are a guest's
        assertEquals(View.GONE, activity.findViewById(R.id.sns_bind_wrapper).getVisibility());
        // The email login reaches the same account id as the guest.
        assertEquals(Personalization.get().getAuthInfo().getId(),
                BackendRule.await(AccountApi.userLogin("anna@example.com", "pw1234".toCharArray())).getId());

        // 我的 no longer offers binding to a guest
        HomeActivity home = ScreenTesting.start(HomeActivity.class, new Intent().putExtra("type", "my"));
        // The home screen opened on its "my" tab; its user name shows the bound name once loaded.
        waitUntil(textIs(home, R.id.user_name, "anna"));
        // Neither the binding rows nor the level icon are shown for the now bound account.
        assertEquals(View.GONE, home.findViewById(R.id.binding_wrapper).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.level_icon_wrapper).getVisibility());
    }

    @Test
    public void changesThePasswordAfterTheFormAndTheServerAccept() throws Throwable {
        // Signed in through the API, not through the login screen.
        ScreenTesting.signIn("lily", "secret1");
        AccountManagementActivity activity = open();
        click(activity, R.id.change_my_password);
        type(activity, R.id.new_login_pwd, "new1");
        click(activity, R.id.pwd_action_yes);
        // "new1" has four characters, under the six required, so the form refuses it before any
        // request.
        assertEquals("新密码不得小于6位", ((TextView) activity.findViewById(R.id.pwd_change_state)).getText().toString());
        type(activity, R.id.new_login_pwd, "newpass");
        // "newpas" is one character short of "newpass", so the confirmation does not match.
        type(activity, R.id.new_login_pwd_confirm, "newpas");
        click(activity, R.id.pwd_action_yes);
        assertEquals("两次密码输入不一致", ((TextView) activity.findViewById(R.id.pwd_change_state)).getText().toString());

        // a wrong old password: the server's message goes on the form
        type(activity, R.id.old_login_pwd, "wrong");
        type(activity, R.id.new_login_pwd_confirm, "newpass");
        click(activity, R.id.pwd_action_yes);
        // The server's message for the wrong old password is shown on the form.
        waitUntil(textIs(activity, R.id.pwd_change_state, "wrong password"));

        type(activity, R.id.old_login_pwd, "secret1");
        click(activity, R.id.pwd_action_yes);
        // Success is read from the dialog's text, since the latest dialog is the one the screen
        // shows last.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && "修改密码已成功！".equals(
                        ((TextView) dialog.getWindow().findViewById(R.id.edit_action_describe)).getText().toString());
            }
        });
        // The new password now logs in account 1.
        assertEquals(1, BackendRule.await(AccountApi.userLogin("lily", "newpass".toCharArray())).getId());
    }

    @Test
    public void logsOutAfterConfirming() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        AccountManagementActivity activity = open();
        click(activity, R.id.exit_current_account);
        // The confirmation dialog opened by the exit tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.edit_action_yes).performClick();
        ScreenTesting.idle();
        assertFalse(Personalization.get().isAuthorized());
        // The result asks the calling settings screen to refresh.
        assertEquals(SettingActivity.RESULT_REFRESH, shadowOf(activity).getResultCode());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void signInAndBindingThroughTheSocialStandInsEndCancelled() throws Throwable {
        // Nobody is signed in, so the login screen stays open through the cancelled attempts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        cancelEachSignIn(login, R.id.login_oauth_qq, R.id.login_oauth_weibo, R.id.login_oauth_wechat, R.id.login_oauth_facebook);
        assertFalse(Personalization.get().isAuthorized());
        assertFalse(login.isFinishing());

        signInAsGuest();
        // The guest's id, to show that the cancelled binds below leave the same account signed in.
        int guest = Personalization.get().getAuthInfo().getId();
        AccountManagementActivity account = open();
        cancelEachSignIn(account, R.id.bind_to_qq, R.id.bind_to_weibo, R.id.bind_to_wechat, R.id.bind_to_factbook);
        assertEquals(guest, Personalization.get().getAuthInfo().getId());
    }
}
