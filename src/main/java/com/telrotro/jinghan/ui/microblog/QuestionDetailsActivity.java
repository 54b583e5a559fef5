/*
 * Shows the details of a question on a layout with no action bar. onCreate inflates the
 * question_details layout, lets ButterKnife fill the annotated view fields and wire the two click
 * methods, then hides the support action bar. A tap on the cancel wrapper ends the activity
 * through back().
 */
package com.telrotro.jinghan.ui.microblog;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.widget.AudioController;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuestionDetailsActivity extends ActionBarBaseActivity {

    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.original_sentence)
    TextView mOriginalSentence;
    @InjectView(R.id.question_content)
    TextView mQuestionContent;
    @InjectView(R.id.question_audio_player)
    AudioController mQuestionAudioPlayer;
    @InjectView(R.id.user_photo)
    CircleImageView mUserPhoto;
    @InjectView(R.id.user_name)
    TextView mUserName;
    @InjectView(R.id.publish_time_inv)
    TextView mPublishTimeInv;
    @InjectView(R.id.microbolog_listview)
    RecyclerView mMicrobologListview;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.answer_wrapper)
    LinearLayout mAnswerWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because inject searches the activity's content for
        // each annotated id and fails on any that is missing.
        setContentView(R.layout.question_details);
        ButterKnife.inject(this);
        // getSupportActionBar can return null when the theme supplies no action bar, hence the
        // check before hiding it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Reached through the debounced listener that the injector puts on cancel_button_wrapper.
     */
    @OnClick(R.id.cancel_button_wrapper)
    public void back(){
        finish();
    }

    @OnClick(R.id.answer_wrapper)
    public void answer(){

    }
}
