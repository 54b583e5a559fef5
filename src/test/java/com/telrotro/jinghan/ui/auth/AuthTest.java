/*
 * Robolectric tests that drive the phone and email registration, login, guest entry and
 * password-reset screens against the server that BackendRule provides. Each test builds an
 * activity, types and clicks through ScreenTesting, and polls with waitUntil wherever a step waits
 * on a server call, since those answers arrive asynchronously. Local checks such as a malformed
 * phone, an empty code or mismatched passwords are asserted straight after the click, because they
 * never reach the server. Outcomes are confirmed twice: in the local Personalization auth state,
 * and by calling AccountApi or UserApi directly and blocking on BackendRule.await.
 */
package com.telrotro.jinghan.ui.auth;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.ForgetPwdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.error;
import static com.telrotro.jinghan.testing.ScreenTesting.type;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * PHONE is used for new registrations; LILY_PHONE is the phone of the account that signs in as
     * "lily" with id 1, used by the reset test.
     */
    private static final String PHONE = "13912345678";
    private static final String LILY_PHONE = "13800000001";

    /**
     * JUnit applies the rule around each test, and the tests read server-side state such as sent
     * verify codes through backend.backend().
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * verifyCode returns null until the backend has recorded a code for the phone, so polling this
     * condition keeps a test from reading the code before the asynchronous request has arrived.
     */
    private ScreenTesting.Condition codeSentTo(final String phone) {
        return new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return backend.backend().verifyCode(phone) != null;
            }
        };
    }

    /**
     * Child 0 of the register ViewSwitcher is the phone page and child 1 the password page; the
     * wrong-code case asserts the switcher is still on child 0.
     */
    private static ScreenTesting.Condition secondPage(final ViewSwitcher switcher) {
        return new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return switcher.getDisplayedChild() == 1;
            }
        };
    }

    /**
     * Waits for the dialog with which a screen reports success.
     */
    private static void waitForDialog(final String title) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // getLatestDialog is null before any dialog has been shown, so the null check must
                // come first; the title is read from the edit_action_title view inside the
                // dialog's window, and an exact string match is required.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && title.equals(((TextView) dialog.getWindow().findViewById(R.id.edit_action_title)).getText().toString());
            }
        });
    }

    /**
     * The phone page of RegisterActivity or ForgetPwdByPhoneActivity: asks for a code, types the
     * one the server sent and moves on to the password page.
     */
    private void passPhonePage(android.app.Activity activity, String phone) throws InterruptedException {
        type(activity, R.id.register_phone, phone);
        click(activity, R.id.get_confirm_code);
        // The code must be requested and stored before it can be typed; typing immediately would
        // pass null because the request has not finished.
        waitUntil(codeSentTo(phone));
        type(activity, R.id.register_code, backend.backend().verifyCode(phone));
        click(activity, R.id.register_next);
        // The switch to the password page only happens once the server accepts the code, so this
        // is a wait rather than an assertion.
        waitUntil(secondPage((ViewSwitcher) activity.findViewById(R.id.register_view_switcher)));
    }

    /**
     * A successful login reaches fail(); a server refusal arrives as ResponseResultExceptionEx and
     * only its errorCode is compared. Any other Throwable propagates and fails the test.
     */
    private static void assertLoginFails(String account, String password, int errorCode) throws Throwable {
        try {
            BackendRule.await(AccountApi.userLogin(account, password.toCharArray()));
            fail("signed in");
        } catch (ResponseResultExceptionEx e) {
            assertEquals(errorCode, e.errorCode);
        }
    }

    @Test
    public void registersByPhoneWithTheVerifyCode() throws Throwable {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().setAction(RegisterActivity.ACTION_FROM_LOGIN)).setup().get();
        passPhonePage(activity, PHONE);
        type(activity, R.id.login_user_name, "anna");
        type(activity, R.id.login_password, "pw1234");
        type(activity, R.id.login_password_repeat, "pw1234");
        click(activity, R.id.register_submit);
        waitForDialog("注册成功");

        // Three checks agree on one account: the app is signed in, the server stores the chosen
        // name, and a login with phone and password returns the same user id.
        assertTrue(Personalization.get().isAuthorized());
        assertEquals("anna", BackendRule.await(UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false)).getName());
        assertEquals(Personalization.get().getAuthInfo().getId(), BackendRule.await(AccountApi.userLogin(PHONE, "pw1234".toCharArray())).getId());
    }

    @Test
    public void registerChecksThePhoneTheCodeThePasswordsAndTheName() throws Throwable {
        // No intent action is set here. A seven-digit phone is rejected locally with a field
        // error, and assertNull proves no code was requested from the server.
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.register_phone, "1391234");
        click(activity, R.id.get_confirm_code);
        assertEquals("手机号格式错误", error(activity, R.id.register_phone).toString());
        assertNull(backend.backend().verifyCode("1391234"));

        // An empty code is caught on the device before any request is made, so the error can be
        // read straight after the click.
        click(activity, R.id.register_next);
        assertEquals("验证码未填写", error(activity, R.id.register_code).toString());

        type(activity, R.id.register_phone, PHONE);
        click(activity, R.id.get_confirm_code);
        waitUntil(codeSentTo(PHONE));
        // A wrong code passes the local check and is refused by the server, so the test waits for
        // that error to appear and then confirms the page did not advance.
        type(activity, R.id.register_code, "wrong");
        click(activity, R.id.register_next);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return error(activity, R.id.register_code) != null && "验证码错误".equals(error(activity, R.id.register_code).toString());
            }
        });
        ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.register_view_switcher);
        assertEquals(0, switcher.getDisplayedChild());

        type(activity, R.id.register_code, backend.backend().verifyCode(PHONE));
        click(activity, R.id.register_next);
        waitUntil(secondPage(switcher));
        type(activity, R.id.login_user_name, "lily");
        type(activity, R.id.login_password, "pw1234");
        // The mismatched repeat ("pw1234" against "pw12345") is caught locally, so the error is
        // present synchronously and no account is created.
        type(activity, R.id.login_password_repeat, "pw12345");
        click(activity, R.id.register_submit);
        assertEquals("两次输入不一致", error(activity, R.id.login_password_repeat).toString());

        // a name that is taken comes back from the server as 40103 and is shown on the name field
        type(activity, R.id.login_password_repeat, "pw1234");
        click(activity, R.id.register_submit);
        // The test waits for any error on the name field and does not compare its text, then
        // confirms that nobody was signed in.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return error(activity, R.id.login_user_name) != null;
            }
        });
        assertFalse(Personalization.get().isAuthorized());
    }

    @Test
    public void registersByEmailOnceTheAddressIsWellFormed() throws Throwable {
        RegisterByEmailActivity activity = Robolectric.buildActivity(RegisterByEmailActivity.class).setup().get();
        // An address with no "@" fails the local format check; the other fields are already
        // filled, so the email field is the one that reports the error.
        type(activity, R.id.login_email, "anna.example.com");
        type(activity, R.id.login_user_name, "anna");
        type(activity, R.id.login_password, "pw1234");
        click(activity, R.id.register_submit);
        assertEquals("请输入正确的邮箱格式", error(activity, R.id.login_email).toString());

        type(activity, R.id.login_email, "anna@example.com");
        click(activity, R.id.register_submit);
        // This title must match exactly and differs from the phone flow's title in its final
        // punctuation mark.
        waitForDialog("注册成功！");
        assertTrue(Personalization.get().isAuthorized());
        assertEquals(Personalization.get().getAuthInfo().getId(),
                BackendRule.await(AccountApi.userLogin("anna@example.com", "pw1234".toCharArray())).getId());
    }

    @Test
    public void registersByEmailAtADomainWithALongEnding() throws Throwable {
        RegisterByEmailActivity activity = Robolectric.buildActivity(RegisterByEmailActivity.class).setup().get();
        // Guards the email check against rejecting a top-level domain longer than the common two-
        // or three-letter ones: this address must register without any field error.
        type(activity, R.id.login_email, "anna@mail.online");
        type(activity, R.id.login_user_name, "anna");
        type(activity, R.id.login_password, "pw1234");
        click(activity, R.id.register_submit);
        waitForDialog("注册成功！");
        assertEquals(Personalization.get().getAuthInfo().getId(),
                BackendRule.await(AccountApi.userLogin("anna@mail.online", "pw1234".toCharArray())).getId());
    }

    @Test
    public void logsInAndCloses() throws Throwable {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().setAction(LoginActivity.ACTION_ALREADY_LOGOUT)).setup().get();
        type(activity, R.id.login_user_name, "lily");
        type(activity, R.id.login_password, "secret1");
        click(activity, R.id.login_button);
        // Success is observed as the activity finishing; the signed-in id must then be 1, the
        // seeded account behind "lily".
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals(1, Personalization.get().getAuthInfo().getId());
        assertTrue(Personalization.get().isAuthorized());
    }

    @Test
    public void loginPutsEachProblemOnItsField() throws Throwable {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are checked in order: with both empty only the name error is asserted, and
        // the password error is asserted once a name is typed.
        click(activity, R.id.login_button);
        assertEquals("我的名字呢？", error(activity, R.id.login_user_name).toString());
        type(activity, R.id.login_user_name, "lily");
        click(activity, R.id.login_button);
        assertEquals("我的密码呢？", error(activity, R.id.login_password).toString());

        // the server's answers: 40105 for a wrong password, 40102 for an unknown account
        type(activity, R.id.login_password, "wrong");
        click(activity, R.id.login_button);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Any password error other than the local "missing" text must have come from the
                // server's answer, so the wait ignores the earlier local message.
                return error(activity, R.id.login_password) != null && !"我的密码呢？".equals(error(activity, R.id.login_password).toString());
            }
        });
        type(activity, R.id.login_user_name, "nobody");
        click(activity, R.id.login_button);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return error(activity, R.id.login_user_name) != null && !"我的名字呢？".equals(error(activity, R.id.login_user_name).toString());
            }
        });
        // Neither refusal closes the screen or stores auth info.
        assertFalse(activity.isFinishing());
        assertFalse(Personalization.get().isAuthorized());
    }

    @Test
    public void entersAsAGuest() throws Throwable {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.login_by_guest);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // Guest entry creates a server account whose name is checked only for the "guest" prefix;
        // the full name is passed as the assertion message.
        assertTrue(Personalization.get().isAuthorized());
        String name = BackendRule.await(UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false)).getName();
        assertTrue(name, name.startsWith("guest"));
    }

    @Test
    public void resetsAForgottenPasswordByPhone() throws Throwable {
        ForgetPwdByPhoneActivity activity = Robolectric.buildActivity(ForgetPwdByPhoneActivity.class).setup().get();
        // ForgetPwdByPhoneActivity uses the same view ids as the register phone page, so the
        // shared helper drives it.
        passPhonePage(activity, LILY_PHONE);
        type(activity, R.id.login_password, "newpass");
        type(activity, R.id.login_password_repeat, "newpas");
        click(activity, R.id.register_submit);
        assertEquals("两次输入不一致", error(activity, R.id.login_password_repeat).toString());

        type(activity, R.id.login_password_repeat, "newpass");
        click(activity, R.id.register_submit);
        waitForDialog("通知");
        // After the reset the new password logs in as id 1, and the old one is refused with
        // ERR_CODE_INCORRECT_USER_OR_PWD.
        assertEquals(1, BackendRule.await(AccountApi.userLogin("lily", "newpass".toCharArray())).getId());
        assertLoginFails("lily", "secret1", AccountApi.ERR_CODE_INCORRECT_USER_OR_PWD);
    }

    @Test
    public void sendsTheResetMailToAnAccountsEmailOnly() throws Throwable {
        final ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(activity, R.id.forget_pwd_email, "nobody@example.com");
        click(activity, R.id.forget_pwd_submit);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Only the presence of a toast is checked for the unknown address; its text is not
                // compared.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertFalse(activity.isFinishing());

        type(activity, R.id.forget_pwd_email, "lily@example.com");
        click(activity, R.id.forget_pwd_submit);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // A known address finishes the screen, and the last toast must be the mail-sent string.
        assertEquals(activity.getString(R.string.forget_pwd_mail_sent), ShadowToast.getTextOfLatestToast());
    }
}
