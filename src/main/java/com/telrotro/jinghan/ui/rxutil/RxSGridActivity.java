package com.telrotro.jinghan.ui.rxutil;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.rx.fragment.RxSGrid2ListFragment;

/**
 * A screen with a list in two columns: the layout of Rid() (by default a title bar over the
 * list), whose content_wrapper takes mFragment. The subclass binds mFragment in bindDubFragment;
 * the title comes from the TITLE extra.
 */
public abstract class RxSGridActivity extends ActionBarBaseActivity {

    public static final String TITLE = "TITLE";

    @Optional
    @InjectView(R.id.title)
    public TextView mTitle;
    @Optional
    @InjectView(R.id.cancel_button_wrapper)
    public LinearLayout mCancelButtonWrapper;

    public RxSGrid2ListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Rid());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.inject(this);
        if (mTitle != null && getIntent().hasExtra(TITLE)) {
            mTitle.setText(getIntent().getStringExtra(TITLE));
        }
        mFragment = new RxSGrid2ListFragment();
        bindDubFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();
    }

    /**
     * The layout; it holds a content_wrapper for the list.
     */
    public int Rid() {
        return R.layout.rx_list_activity;
    }

    /**
     * Binds mFragment to its rows and its subscriber.
     */
    public abstract void bindDubFragment();

    @Optional
    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        onBackPressed();
    }
}
