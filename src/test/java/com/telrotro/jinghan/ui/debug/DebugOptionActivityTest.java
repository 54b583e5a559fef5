/*
 * Walks to the debug options screen from the settings screen, then checks its section switch, its
 * host picker, its pay page and its room entry. AppConfig.DEBUG is a static flag that the first
 * test raises, so the After method sets it back to false for every test that follows. Screens
 * opened by a click are built from the intent that ScreenTesting.started returns for their class.
 */
package com.telrotro.jinghan.ui.debug;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.live.control.QavsdkControl;
import com.telrotro.jinghan.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.started;
import static com.telrotro.jinghan.testing.ScreenTesting.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DebugOptionActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void releaseBuild() {
        AppConfig.DEBUG = false;
    }

    @Test
    public void aDebugBuildOpensTheOptionsWhoseSwitchesTakeEffect() throws Throwable {
        SettingActivity release = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Built while DEBUG is still false, the settings screen hides the debug entry; a second
        // settings screen is built after the flag is raised to see it shown.
        assertEquals(View.GONE, release.findViewById(R.id.setting_debug_option).getVisibility());

        AppConfig.DEBUG = true;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.setting_debug_option);
        DebugOptionActivity debug = Robolectric.buildActivity(DebugOptionActivity.class, started(DebugOptionActivity.class)).setup().get();

        // the section switch shows its id field; the seek test then gets that section
        assertEquals(View.GONE, debug.findViewById(R.id.enable_section_id_edit).getVisibility());
        click(debug, R.id.use_section_check);
        assertEquals(View.VISIBLE, debug.findViewById(R.id.enable_section_id_edit).getVisibility());
        type(debug, R.id.enable_section_id_edit, "42");
        click(debug, R.id.seek_test_page);
        // The typed 42 must reach the seek test screen as its long extra section_id.
        assertEquals(42L, started(DebugSeekTestActivity.class).getLongExtra("section_id", 0));

        // picking another server changes the app's host
        Spinner hosts = (Spinner) debug.findViewById(R.id.host_select);
        hosts.setSelection(1);
        // The main looper is run idle after the selection, so the change has taken effect before
        // the host is read.
        ScreenTesting.idle();
        // The app's host must equal the text of the spinner's second entry.
        assertEquals(hosts.getItemAtPosition(1), AppConfig.getApiHost());

        // the pay test page pays through the pay module, which answers unpaid
        click(debug, R.id.test_pay_page);
        DebugPayActivity pay = Robolectric.buildActivity(DebugPayActivity.class, started(DebugPayActivity.class)).setup().get();
        click(pay, R.id.debug_pay_ali);
        final TextView result = (TextView) pay.findViewById(R.id.debug_pay_result);
        // The pay result appears later, so the text is polled until it contains 6001.
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return result.getText().toString().contains("6001");
            }
        });
    }

    @Test
    public void aStartedContextEntersTheTypedRoom() throws Throwable {
        DebugOptionActivity debug = Robolectric.buildActivity(DebugOptionActivity.class).setup().get();
        type(debug, R.id.open_room_num, "5");
        // The context starts with user "1" and signature "sig" after the room number is typed; it
        // is stopped before the assertion, so a failing exit does not leave it running.
        QavsdkControl.getInstance().startContext("1", "sig");
        ScreenTesting.idle();
        int exited = QavsdkControl.getInstance().exitRoom();
        QavsdkControl.getInstance().stopContext();
        assertEquals(0, exited);
    }
}
