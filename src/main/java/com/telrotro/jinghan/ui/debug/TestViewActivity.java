package com.telrotro.jinghan.ui.debug;

import android.os.Bundle;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

/**
 * Debug page where a view under work is put on screen by itself.
 */
public class TestViewActivity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_test_view);
    }
}
