/*
 * Shows the live list screen: it hides the action bar, sets the title, makes the cancel area
 * finish the activity and puts a DLivingFragment into the content area.
 */
package com.telrotro.jinghan.ui.square;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.discovery.DLivingFragment;

/**
 * The live billboard of the square (and of the "live_list" dispatch): the lives of the home list
 * (DLivingFragment) under a title bar.
 */
public class LiveBillboardActivity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_list_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.square_live_list);
        findViewById(R.id.cancel_button_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on a first launch; after recreation the restored fragment stays instead of being
        // replaced by a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, new DLivingFragment()).commit();
        }
    }
}
