/*
 * Runs the settings and profile screens in Robolectric against the BackendRule backend. Most tests
 * sign in through settings(), click a settings row, and then build the activity that click started
 * with open(). Asynchronous server work is awaited either by waitUntil polls on the screen or by
 * BackendRule.await on an API call, and results are checked both on screen and on the server.
 */
package com.telrotro.jinghan.ui.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.dto.PushConfig;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.started;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private static SettingActivity settings() throws Throwable {
        // Signing in happens before the settings screen is built, so it opens for a signed-in
        // user.
        ScreenTesting.signIn("lily", "secret1");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // The activity is built from the intent ScreenTesting.started gives for that type, as the
        // preceding click started it.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private static UserInfo lily() throws Throwable {
        // Reads user 1 back from the server, so the test checks stored values rather than what the
        // screen shows.
        return BackendRule.await(UserApi.getUserInfo(1, false));
    }

    @Test
    public void pushSettingsGoToTheServerWhenLeaving() throws Throwable {
        SettingActivity settings = settings();
        click(settings, R.id.setting_pushmsg);
        final PushConfigActivity push = open(PushConfigActivity.class);
        // the server's settings (none yet: all off) replace the local ones
        final CheckBox fans = (CheckBox) push.findViewById(R.id.setting_new_fans);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The server's settings arrive asynchronously and replace the local ones, so the
                // test polls until the box shows the server value.
                return !fans.isChecked();
            }
        });
        fans.performClick();
        click(push, R.id.setting_primsg_receive_all);
        // Leaving the screen with back is what sends the changed settings to the server.
        push.onBackPressed();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return push.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        PushConfig config = BackendRule.await(Api.User().getPushConfig());
        // new_fans is 1 from the click, new_comment stays 0, and allowed_primsg holds the value
        // receive-all stored.
        assertEquals(1, config.new_fans);
        assertEquals(0, config.new_comment);
        assertEquals(-1, config.allowed_primsg);
    }

    @Test
    public void theDailyReminderTurnedOffStaysOff() throws Throwable {
        SettingActivity settings = settings();
        click(settings, R.id.setting_pushmsg);
        CheckBox reminder = (CheckBox) open(PushConfigActivity.class).findViewById(R.id.course_switch);
        assertTrue(reminder.isChecked());
        reminder.performClick();
        // Clicking the row again opens a fresh push screen, which must read the reminder back as
        // off.
        click(settings, R.id.setting_pushmsg);
        assertFalse(((CheckBox) open(PushConfigActivity.class).findViewById(R.id.course_switch)).isChecked());
    }

    @Test
    public void theListeningModeChoosesTheSubtitles() throws Throwable {
        SettingActivity settings = settings();
        click(settings, R.id.setting_listening_mode);
        ListeningModeSettingActivity mode = open(ListeningModeSettingActivity.class);
        // The screen starts with the Chinese-and-English mode checked, and choosing English only
        // turns Chinese display off in GlobalSettings.
        assertTrue(((CompoundButton) mode.findViewById(R.id.listening_mode_zh_eng)).isChecked());
        click(mode, R.id.listening_mode_eng);
        assertFalse(GlobalSettings.get().isDisplayChinese());
    }

    @Test
    public void theDownloadFolderIsPickedAmongTheFolders() throws Throwable {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // mkdirs returns true only when it creates the folder, so the picker is shown a new Movies
        // folder.
        assertTrue(movies.mkdirs());
        SettingActivity settings = settings();
        click(settings, R.id.setting_pick_dir);
        // The folder picker is started for a result, and its request intent is kept to hand the
        // result back.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        PickDirActivity pick = Robolectric.buildActivity(PickDirActivity.class, request).setup().get();
        ScreenTesting.clickText(pick, "Movies");
        assertEquals(movies.getAbsolutePath(), ((TextView) pick.findViewById(R.id.pick_dir_path)).getText().toString());
        click(pick, R.id.pick_dir_use);

        // The picker's result code and intent are passed back to settings as its activity result.
        shadowOf(settings).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("Received DIRECTORY path from file browser:\n" + movies.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // the next download, a section kept offline from its page, lands there
        final SectionDetailActivity section = Robolectric.buildActivity(SectionDetailActivity.class, new Intent()
                .putExtra(SectionDetailActivity.LEARNING_PREPARE_SECTION_ID, 1L)).setup().get();
        // the page takes taps on 更多 once its detail has loaded
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The more button gets its listener only once the section detail has loaded, so
                // clicking earlier would do nothing.
                return section.findViewById(R.id.btn_clip_more_wrapper).hasOnClickListeners();
            }
        });
        click(section, R.id.btn_clip_more_wrapper);
        // The offline entry is in the popup the more button opened.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.offline_wrapper));
        final File video = new File(movies, "jinghan/media/1/section1.mp4");
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // A non-empty file at this path shows that the download went into the picked
                // folder.
                return video.length() > 0;
            }
        });
    }

    @Test
    public void clearingTheCacheAsksFirst() throws Throwable {
        SettingActivity settings = settings();
        click(settings, R.id.setting_clear_cache);
        // The negative button cancels, and the settings screen stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ScreenTesting.idle();
        assertFalse(settings.isFinishing());

        click(settings, R.id.setting_clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTesting.idle();
        assertEquals(settings.getString(R.string.clear_cache_complete), ShadowToast.getTextOfLatestToast());
        // Confirming clears the cache, sets RESULT_REFRESH and finishes the screen.
        assertEquals(SettingActivity.RESULT_REFRESH, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void checkingTheHealthRunsTheFourChecksAndReports() throws Throwable {
        SettingActivity settings = settings();
        click(settings, R.id.setting_app_health_check);
        final CheckHealthActivity health = open(CheckHealthActivity.class);
        click(health, R.id.control_btn);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Each poll advances the clock by a second so the timed checks move on, and the
                // button is enabled again once all checks have finished.
                ScreenTesting.idleFor(1000);
                return health.findViewById(R.id.control_btn).isEnabled();
            }
        });
        assertTrue(((TextView) health.findViewById(R.id.check_describe)).getText().toString().startsWith("检测完成"));
        // Each of the four status views must show the completed text.
        for (int id : new int[]{R.id.network_checking_status, R.id.recoder_checking_status, R.id.storage_checking_status, R.id.config_checking_status}) {
            assertEquals("检查完成", ((TextView) health.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void theProfileIsShownAndItsSignatureEdited() throws Throwable {
        // The profile of user 2 is shown without signing in.
        UserInfoShowActivity show = Robolectric.buildActivity(UserInfoShowActivity.class,
                new Intent().putExtra(UserInfoShowActivity.USER_ID, 2L)).setup().get();
        final TextView tomName = (TextView) show.findViewById(R.id.setting_user_info_nick_name);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The name view is empty until the profile has loaded.
                return tomName.length() > 0;
            }
        });
        assertEquals("tom", tomName.getText().toString());
        assertEquals("男", ((TextView) show.findViewById(R.id.gender_select)).getText().toString());
        assertEquals("English teacher", ((TextView) show.findViewById(R.id.setting_user_info_lines)).getText().toString());
        final ImageView photo = (ImageView) show.findViewById(R.id.setting_user_info_photo);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The photo loads separately from the text fields, so the test polls for its
                // drawable.
                return photo.getDrawable() != null;
            }
        });

        // Editing needs a signed-in user, and the edit screen opens on that user's own id 1.
        ScreenTesting.signIn("lily", "secret1");
        final UserInfoActivity edit = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra(UserInfoShowActivity.USER_ID, 1L)).setup().get();
        final TextView signature = (TextView) edit.findViewById(R.id.setting_user_info_lines);
        DialogFragment panel = openSignaturePanel(edit);
        TextView input = (TextView) panel.getDialog().findViewById(R.id.setting_user_info_lines);
        // more than 50 characters are refused
        input.setText("0123456789012345678901234567890123456789012345678901");
        panel.getDialog().findViewById(R.id.confirm).performClick();
        // The over-long text gets the max_user_info_length toast.
        assertEquals(edit.getString(R.string.max_user_info_length), ShadowToast.getTextOfLatestToast());

        input.setText("Films every day");
        panel.getDialog().findViewById(R.id.confirm).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "Films every day".equals(signature.getText().toString());
            }
        });
        // On the server the intro changed and the name did not, so the update kept the other
        // fields.
        assertEquals("Films every day", lily().getIntro());
        assertEquals("lily", lily().getName());
        // A successful edit sets RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /** Waits for the profile's signature, taps it and returns the signature panel. */
    private static DialogFragment openSignaturePanel(UserInfoActivity edit) throws Throwable {
        final TextView signature = (TextView) edit.findViewById(R.id.setting_user_info_lines);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The panel is opened only once the current signature has loaded into the profile.
                return signature.length() > 0;
            }
        });
        click(edit, R.id.setting_user_info_lines);
        // The panel is the DialogFragment the activity adds under the tag "signature".
        return (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("signature");
    }

    @Test
    public void anEditedSignatureIsKeptWhenTheScreenComesBack() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra(UserInfoShowActivity.USER_ID, 1L)).setup();
        DialogFragment panel = openSignaturePanel(controller.get());
        TextView input = (TextView) panel.getDialog().findViewById(R.id.setting_user_info_lines);
        // The panel opens filled with the current signature from the server.
        assertEquals("Learning English with films", input.getText().toString());
        input.setText("Films every day");
        // The activity goes through a full pause-to-resume cycle without being recreated, and the
        // typed text must survive it.
        controller.pause().stop().restart().start().resume();
        assertEquals("Films every day", input.getText().toString());
    }
}
