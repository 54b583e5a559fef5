package com.telrotro.jinghan.ui.star;

import android.os.Bundle;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.server.api3.StarVoiceApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.SubscriberBase;

/**
 * Star voice: shows the line of a film star that the user is asked to imitate
 * (StarVoiceApi.getStarVoiceDialogue), with the actor and where it comes from.
 */
public class StarVoiceActivity extends ActionBarBaseActivity {
    TextView mSentence;
    TextView mActor;
    TextView mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_voice_activity);
        setTitle(R.string.star_voice_title);
        mSentence = (TextView) findViewById(R.id.star_voice_sentence);
        mActor = (TextView) findViewById(R.id.star_voice_actor);
        mFrom = (TextView) findViewById(R.id.star_voice_from);
        StarVoiceApi.getStarVoiceDialogue().subscribe(new SubscriberBase<StarVoiceApi.Dialogue>() {
            @Override
            public void doOnNext(StarVoiceApi.Dialogue dialogue) {
                mSentence.setText(dialogue.sentence);
                mActor.setText(dialogue.actor_name);
                mFrom.setText(dialogue.from);
            }
        });
    }
}
