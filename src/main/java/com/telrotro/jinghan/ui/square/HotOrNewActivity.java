/*
 * Runs a two-tab billboard screen whose content, audio or program, is chosen by the "type" extra.
 * onCreate reads that extra once, wires the cancel area and both tab labels to onClick, and shows
 * the hot tab on a first launch. Every tab change goes through show, which keeps the tabs'
 * selected state and the fragment in step by building a new billboard fragment and swapping it
 * into the content area.
 */
package com.telrotro.jinghan.ui.square;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;

/**
 * The dub show or program billboard of the square, by the "type" extra (HomeFragment.AUDIO or
 * HomeFragment.EXPLAIN), under its hottest / newest tabs: AudioBillboardFragment with HOT_AUDIO or
 * NEW_AUDIO, ProgramBillboardFragment with HOT_EXPLAIN or NEW_EXPLAIN.
 */
public class HotOrNewActivity extends ActionBarBaseActivity implements View.OnClickListener {
    /**
     * Set once in onCreate; it is true only when the extra equals HomeFragment.AUDIO, so any other
     * value or a missing extra gives the program billboard.
     */
    private boolean mIsAudio;
    private TextView mHot;
    private TextView mNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_hot_or_new);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Calling equals on the constant makes a missing (null) extra give false instead of
        // throwing.
        mIsAudio = HomeFragment.AUDIO.equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.title)).setText(mIsAudio ? R.string.square_audio_list : R.string.square_explain_list);
        findViewById(R.id.cancel_button_wrapper).setOnClickListener(this);
        mHot = (TextView) findViewById(R.id.square_hot);
        mNew = (TextView) findViewById(R.id.square_new);
        mHot.setOnClickListener(this);
        mNew.setOnClickListener(this);
        // After recreation the fragment manager brings back the fragment it held, so a new one is
        // only put in on a first launch.
        if (savedInstanceState == null) {
            show(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button_wrapper) {
            finish();
        } else if (!v.isSelected()) {
            show(v.getId() == R.id.square_hot);
        }
    }

    /**
     * With mIsAudio true and hot false, this selects mNew, deselects mHot and puts in an
     * AudioBillboardFragment whose MENU argument is HomeFragment.NEW_AUDIO.
     */
    private void show(boolean hot) {
        mHot.setSelected(hot);
        mNew.setSelected(!hot);
        BaseFragment fragment;
        Bundle args = new Bundle();
        if (mIsAudio) {
            fragment = new AudioBillboardFragment();
            args.putInt(AudioBillboardFragment.MENU, hot ? HomeFragment.HOT_AUDIO : HomeFragment.NEW_AUDIO);
        } else {
            fragment = new ProgramBillboardFragment();
            args.putInt(ProgramBillboardFragment.MENU, hot ? HomeFragment.HOT_EXPLAIN : HomeFragment.NEW_EXPLAIN);
        }
        fragment.setArguments(args);
        // replace removes whatever fragment is in content_wrapper, so only one billboard is held
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, fragment).commit();
    }
}
