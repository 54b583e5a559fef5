/*
 * Shows a hub screen with rows that each open another screen: favourites, learned history,
 * collected words and offline sections. onCreate sets the layout, hides the action bar and then
 * injects the views, which binds the annotated fields and routes clicks to the methods below. Two
 * of the four row handlers log an analytics event before starting their activity.
 */
package com.telrotro.jinghan.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.myfavorite.MFActivity_7_2;
import com.telrotro.jinghan.ui.personal.LocalSectionsActivity;

public class MyHistoryActivity extends ActionBarBaseActivity
{

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout cancelButtonWrapper;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.edit_records)
    RelativeLayout editRecords;
    @InjectView(R.id.title_panel)
    RelativeLayout titlePanel;
    @InjectView(R.id.my_fav_wrapper)
    LinearLayout myFavWrapper;
    @InjectView(R.id.my_learned_wrapper)
    LinearLayout myLearnedWrapper;
    @InjectView(R.id.words_wrapper)
    LinearLayout wordsWrapper;
    @InjectView(R.id.exit)
    TextView exit;
    @InjectView(R.id.loading_progressBar)
    ProgressBar loadingProgressBar;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout loadMoreIndicator;

    @InjectView(R.id.offline_wrapper)
    LinearLayout offlineWrapper;

    /**
     * Called from the back image's click listener. It hands off to the normal back handling
     * instead of calling finish directly.
     */
    @OnClick(R.id.back)
    void back()
    {
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject. Otherwise the required view lookups
        // would find nothing and inject would fail.
        setContentView(R.layout.my_history);
        // getSupportActionBar can return null when no action bar is attached. Hence the check
        // before hiding it.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
        ButterKnife.inject(this);
    }
    @OnClick(R.id.my_fav_wrapper)
    void to_my_fav(){
        // The event is logged before the activity starts, so it records the tap even if the launch
        // fails.
        AppEvent.onEvent("my_my_collection_click_9_0");
        Intent intent = new Intent(this, MFActivity_7_2.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_learned_wrapper)
    void to_my_learned(){
        // Unlike to_my_fav and to_words, this handler logs no analytics event.
        Intent intent = new Intent(this, LearnedHistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.words_wrapper)
    void to_words(){
        AppEvent.onEvent("my_my_collected_word_click_9_0");
        Intent intent = new Intent(this, WordOvenActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.offline_wrapper)
    void to_offline(){
        // No event is logged here either. It simply opens the local sections screen.
        Intent intent = new Intent(this, LocalSectionsActivity.class);
        startActivity(intent);
    }
}
