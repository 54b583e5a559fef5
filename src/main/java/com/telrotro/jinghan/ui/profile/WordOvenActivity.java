/*
 * Full-screen host for a WordContentFragment with its own title bar, loading overlay and edit
 * toggle. onCreate inflates word_oven, binds the views and hides the action bar. It then puts the
 * fragment into word_oven and listens to its load events, starting the overlay animation and
 * hiding the overlay when loading ends. Tapping editbtn flips isDeleteState, relabels the button
 * and asks the fragment to redraw; the cancel wrapper closes the screen.
 */
package com.telrotro.jinghan.ui.profile;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.myfavorite.WordContentFragment;

public class WordOvenActivity extends ActionBarBaseActivity {
    /**
     * Starts false; each editbtn tap flips it, and the label reads fav_done while it is true and
     * fav_edit while it is false.
     */
    public boolean isDeleteState = false;

    @InjectView(R.id.word_oven)
    FrameLayout mWordOven;
    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.edit)
    TextView mEdit;
    @InjectView(R.id.editbtn)
    RelativeLayout mEditbtn;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout mLoadingImageWrapper;

    /**
     * Wired by the injector as a debounced click on cancel_button_wrapper, not on mBack.
     */
    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_oven);
        ButterKnife.inject(this);
        //隐藏自带的Action Bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // This runs on every create with no savedInstanceState check, so after recreation replace
        // swaps any restored fragment in word_oven for this new instance.
        final WordContentFragment word = new WordContentFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.word_oven, word, "word").commit();

        // commit only schedules the transaction, so this listener is in place before the
        // fragment's lifecycle runs and can report OnStart.
        word.setOnWordOvenLoadEventLisener(new WordContentFragment.OnWordOvenLoadEvent() {
            @Override
            public void OnStart() {
                // The cast requires loading_image to hold an AnimationDrawable; any other drawable
                // makes OnStart throw ClassCastException.
                AnimationDrawable loadingImageDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
                loadingImageDrawable.start();
            }

            @Override
            public void OnComplete() {
                mLoadingImageWrapper.setVisibility(View.GONE);
            }

            @Override
            public void OnFailed(Throwable e) {
                // Failure ends the same way as success: the overlay is hidden and e is not used.
                mLoadingImageWrapper.setVisibility(View.GONE);
            }
        });

        mEditbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDeleteState = !isDeleteState;
                if (isDeleteState) {
                    mEdit.setText(getResources().getString(R.string.fav_done));
                } else {
                    mEdit.setText(getResources().getString(R.string.fav_edit));
                }

                // Called after the flag flips, so the fragment redraws its rows against the new
                // value.
                word.notifyDataSetChanged();
            }
        });
    }

}
