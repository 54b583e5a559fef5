/*
 * Binds the account management screen's layout views to AccountManagementActivity's fields and
 * connects its click handlers. inject looks up each view by id in source through the finder, casts
 * it to the field's declared type and stores it on target. For clickable views it then attaches a
 * debouncing listener that calls one activity method. reset nulls the same fields again. inject
 * has to run after the layout is set on source, because every lookup is required.
 */
package com.telrotro.jinghan.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/**
 * Has two static entry points for AccountManagementActivity and keeps no state of its own: inject
 * fills the view fields and attaches click forwarding, and reset clears the fields.
 */
public class AccountManagementActivity$$ViewInjector {
    /**
     * Lookups follow the order of the activity's field declarations. Each findRequiredView call
     * throws when the id is missing from source, so a layout lacking any of these ids fails here
     * before the activity can touch the field. A view whose class differs from the field's
     * declared type fails at the cast with a ClassCastException. The target fields are
     * package-private, so this class must stay in the activity's package.
     */
    public static void inject(final ButterKnife.Finder finder, final com.telrotro.jinghan.ui.auth.AccountManagementActivity target, Object source) {
        View view;
        // The description string is used only in the error message when the id is absent. It names
        // the field and, for clickable views, the method that a click will call.
        view = finder.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
        target.settingReturnView = (android.widget.FrameLayout) view;
        // The listener's parameter shadows the local view variable. The clicked view is ignored,
        // and the activity method takes no arguments. The debouncing base class suppresses repeat
        // clicks that arrive before the first one has been handled.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.backPress();
                    }
                });
        // The field and the method are both named changeMyPassword, which Java allows. The click
        // opens the password overlay.
        view = finder.findRequiredView(source, R.id.change_my_password, "field 'changeMyPassword' and method 'changeMyPassword'");
        target.changeMyPassword = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.changeMyPassword();
                    }
                });
        // Views described only by a field get no listener. The activity shows, hides or fills them
        // itself.
        view = finder.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
        target.titleWrapper = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.user_nickname, "field 'userNickname'");
        target.userNickname = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.login_type, "field 'loginType'");
        target.loginType = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.user_login_email, "field 'userLoginEmail'");
        target.userLoginEmail = (android.widget.TextView) view;
        // A click opens the phone-bind overlay through bindToPhone. loadUserData disables this
        // view once a phone is bound, and a disabled view does not dispatch clicks.
        view = finder.findRequiredView(source, R.id.to_bind_phone, "field 'toBindPhone' and method 'bindToPhone'");
        target.toBindPhone = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.bindToPhone();
                    }
                });
        view = finder.findRequiredView(source, R.id.bind_phone_wrapper, "field 'bindPhoneWrapper'");
        target.bindPhoneWrapper = (android.widget.RelativeLayout) view;
        // Each social bind row forwards to a bind method that starts a login flow through the
        // activity's AccountHelper and reloads the account on success.
        view = finder.findRequiredView(source, R.id.bind_to_qq, "field 'bindToQq' and method 'bindToQQ'");
        target.bindToQq = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.bindToQQ();
                    }
                });
        view = finder.findRequiredView(source, R.id.bind_to_weibo, "field 'bindToWeibo' and method 'bindToWeibo'");
        target.bindToWeibo = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.bindToWeibo();
                    }
                });
        view = finder.findRequiredView(source, R.id.bind_to_wechat, "field 'bindToWechat' and method 'bindToWechat'");
        target.bindToWechat = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.bindToWechat();
                    }
                });
        view = finder.findRequiredView(source, R.id.bind_to_email, "field 'bindToEmail' and method 'bindToEmail'");
        target.bindToEmail = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.bindToEmail();
                    }
                });
        view = finder.findRequiredView(source, R.id.sns_bind_wrapper, "field 'snsBindWrapper'");
        target.snsBindWrapper = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.bind_panel_wrapper, "field 'bindPanelWrapper'");
        target.bindPanelWrapper = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.bind_to_facebook_split, "field 'bindToFacebookSplit'");
        // Stored without a cast because the field is declared as a plain View, so any view class
        // with this id is accepted.
        target.bindToFacebookSplit = view;
        // A click goes to bindToFactbook, which starts the Facebook bind flow. setView hides the
        // wrapper below for simplified Chinese.
        view = finder.findRequiredView(source, R.id.bind_to_factbook, "field 'bindToFactbook' and method 'bindToFactbook'");
        target.bindToFactbook = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.bindToFactbook();
                    }
                });
        view = finder.findRequiredView(source, R.id.bind_to_facebook_wrapper, "field 'bindToFacebookWrapper'");
        target.bindToFacebookWrapper = (android.widget.RelativeLayout) view;
        // exitCurrentAccount only opens a confirm dialog. The logout steps run from that dialog's
        // left button.
        view = finder.findRequiredView(source, R.id.exit_current_account, "field 'exitCurrentAccount' and method 'exitCurrentAccount'");
        target.exitCurrentAccount = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.exitCurrentAccount();
                    }
                });
        // Inputs of the phone-bind overlay: number, SMS code and password. okClick and
        // getVerifyCode both read these.
        view = finder.findRequiredView(source, R.id.new_login_phone, "field 'newLoginPhone'");
        target.newLoginPhone = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.verify_code, "field 'verifyCode'");
        target.verifyCode = (android.widget.EditText) view;
        // getVerifyCode starts the SMS request. After an OK reply the activity disables this view
        // for the countdown, so the debounce only matters for the first tap.
        view = finder.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'getVerifyCode'");
        target.getVerifyCode = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.getVerifyCode();
                    }
                });
        view = finder.findRequiredView(source, R.id.login_user_password, "field 'loginUserPassowrd'");
        target.loginUserPassowrd = (android.widget.EditText) view;
        // Cancel of the phone overlay calls calcelDialog, which fades verifyDialog out.
        view = finder.findRequiredView(source, R.id.edit_action_no, "field 'editActionNo' and method 'calcelDialog'");
        target.editActionNo = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.calcelDialog();
                    }
                });
        // Confirm of the phone overlay calls okClick, which submits number, code, nickname and
        // password.
        view = finder.findRequiredView(source, R.id.edit_action_yes, "field 'editActionYes' and method 'okClick'");
        target.editActionYes = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.okClick();
                    }
                });
        // Container of the phone overlay. The activity fades it in and out; nothing here changes
        // its visibility.
        view = finder.findRequiredView(source, R.id.verify_dialog, "field 'verifyDialog'");
        target.verifyDialog = (android.widget.RelativeLayout) view;
        // Nickname field and its wrapper. setView shows the wrapper only for guest accounts.
        view = finder.findRequiredView(source, R.id.new_login_name, "field 'newLoginName'");
        target.newLoginName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.new_login_name_wrapper, "field 'newLoginNameWrapper'");
        target.newLoginNameWrapper = (android.widget.LinearLayout) view;
        // The field and the method share the name reactiveEmail. The method reads this button's
        // text to decide whether to send.
        view = finder.findRequiredView(source, R.id.reactive_email, "field 'reactiveEmail' and method 'reactiveEmail'");
        target.reactiveEmail = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.reactiveEmail();
                    }
                });
        // Shows the bound phone number once loadUserData finds one.
        view = finder.findRequiredView(source, R.id.user_bind_phone, "field 'userBindPhone'");
        target.userBindPhone = (android.widget.TextView) view;
        // Inputs of the email overlay. submitBindEmiail checks them in the order email, nickname,
        // password.
        view = finder.findRequiredView(source, R.id.new_login_email, "field 'newLoginEmail'");
        target.newLoginEmail = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.new_login_email_name, "field 'newLoginEmailName'");
        target.newLoginEmailName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.login_user_email_password, "field 'loginUserEmailPassword'");
        target.loginUserEmailPassword = (android.widget.EditText) view;
        // Cancel and confirm of the email overlay: cancelEmail closes it, and submitBindEmiail
        // validates the inputs and sends them.
        view = finder.findRequiredView(source, R.id.email_action_no, "field 'emailActionNo' and method 'cancelEmail'");
        target.emailActionNo = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.cancelEmail();
                    }
                });
        view = finder.findRequiredView(source, R.id.email_action_yes, "field 'emailActionYes' and method 'submitBindEmiail'");
        target.emailActionYes = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.submitBindEmiail();
                    }
                });
        view = finder.findRequiredView(source, R.id.email_dialog, "field 'emailDialog'");
        target.emailDialog = (android.widget.RelativeLayout) view;
        // Password overlay inputs. submitChangePass sends the old password and the confirmation.
        view = finder.findRequiredView(source, R.id.old_login_pwd, "field 'oldLoginPwd'");
        target.oldLoginPwd = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.new_login_pwd, "field 'newLoginPwd'");
        target.newLoginPwd = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.new_login_pwd_confirm, "field 'newLoginPwdConfirm'");
        target.newLoginPwdConfirm = (android.widget.EditText) view;
        // Cancel and confirm of the password overlay call cancelChangeMyPassword and
        // submitChangePass.
        view = finder.findRequiredView(source, R.id.pwd_action_no, "field 'pwdActionNo' and method 'cancelChangeMyPassword'");
        target.pwdActionNo = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.cancelChangeMyPassword();
                    }
                });
        view = finder.findRequiredView(source, R.id.pwd_action_yes, "field 'pwdActionYes' and method 'submitChangePass'");
        target.pwdActionYes = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.submitChangePass();
                    }
                });
        // Text view that receives the password overlay's validation and server messages.
        view = finder.findRequiredView(source, R.id.pwd_change_state, "field 'pwdChangeState'");
        target.pwdChangeState = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.change_pwd_dialog, "field 'changePwdDialog'");
        target.changePwdDialog = (android.widget.LinearLayout) view;
        // Taps on this checkbox reach both the click listener attached here and the checked-change
        // listener set in onCreate. The latter switches the password field between masked and
        // visible.
        view = finder.findRequiredView(source, R.id.switch_password, "field 'switchPassword' and method 'switchPassword'");
        target.switchPassword = (android.widget.CheckBox) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.switchPassword();
                    }
                });
        // Wrapper of the phone overlay's password field. loadUserData hides it for email logins.
        view = finder.findRequiredView(source, R.id.login_user_password_wrapper, "field 'loginUserPasswordWrapper'");
        target.loginUserPasswordWrapper = (android.widget.LinearLayout) view;
    }

    /**
     * Nulls every field that inject assigned, in the same order. Listeners attached by inject stay
     * on the views; only the activity's references are cleared.
     */
    public static void reset(com.telrotro.jinghan.ui.auth.AccountManagementActivity target) {
        target.settingReturnView = null;
        target.changeMyPassword = null;
        target.titleWrapper = null;
        target.userNickname = null;
        target.loginType = null;
        target.userLoginEmail = null;
        target.toBindPhone = null;
        target.bindPhoneWrapper = null;
        target.bindToQq = null;
        target.bindToWeibo = null;
        target.bindToWechat = null;
        target.bindToEmail = null;
        target.snsBindWrapper = null;
        target.bindPanelWrapper = null;
        target.bindToFacebookSplit = null;
        target.bindToFactbook = null;
        target.bindToFacebookWrapper = null;
        target.exitCurrentAccount = null;
        target.newLoginPhone = null;
        target.verifyCode = null;
        target.getVerifyCode = null;
        target.loginUserPassowrd = null;
        target.editActionNo = null;
        target.editActionYes = null;
        target.verifyDialog = null;
        target.newLoginName = null;
        target.newLoginNameWrapper = null;
        target.reactiveEmail = null;
        target.userBindPhone = null;
        target.newLoginEmail = null;
        target.newLoginEmailName = null;
        target.loginUserEmailPassword = null;
        target.emailActionNo = null;
        target.emailActionYes = null;
        target.emailDialog = null;
        target.oldLoginPwd = null;
        target.newLoginPwd = null;
        target.newLoginPwdConfirm = null;
        target.pwdActionNo = null;
        target.pwdActionYes = null;
        target.pwdChangeState = null;
        target.changePwdDialog = null;
        target.switchPassword = null;
        target.loginUserPasswordWrapper = null;
    }
}
