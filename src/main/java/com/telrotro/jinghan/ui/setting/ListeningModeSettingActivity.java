/*
 * Puts up a two-choice radio group, seeds it from GlobalSettings' display-Chinese flag and writes
 * each change straight back to that flag; the return view only finishes the activity.
 */
package com.telrotro.jinghan.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

/**
 * Listening mode: which subtitles audio and video play with by default, Chinese with English
 * (GlobalSettings.PlayLrcType.ZhEng) or English only (PlayLrcType.Eng). The choice is stored at
 * once.
 */
public class ListeningModeSettingActivity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listening_mode_setting);
        if (getSupportActionBar() != null) {
            // The layout has its own return view, setting_return_view, which is used in place of
            // the action bar.
            getSupportActionBar().hide();
        }
        findViewById(R.id.setting_return_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RadioGroup modes = (RadioGroup) findViewById(R.id.listening_mode_group);
        // Chinese with English is checked when isDisplayChinese is true, English only otherwise;
        // checking before the listener is attached keeps this first check from being written back.
        modes.check(GlobalSettings.get().isDisplayChinese() ? R.id.listening_mode_zh_eng : R.id.listening_mode_eng);
        modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Chinese-with-English button stores false, so
                // English only is the fallback.
                GlobalSettings.get().setDisplayChinese(checkedId == R.id.listening_mode_zh_eng);
            }
        });
    }
}
