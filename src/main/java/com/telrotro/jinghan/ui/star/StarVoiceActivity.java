/*
 * Lets the user imitate a star's line and see how the take compares with each star. onCreate
 * fetches the line to show, points the recording library at the app's record directory and hands
 * the recorder to the record button's touch listener. When recording stops,
 * WAVRecorderEventListener rejects empty takes and passes the rest to match. match chains the
 * upload, the send and the score request, and showScores rebuilds the result rows sorted by score.
 */
package com.telrotro.jinghan.ui.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.server.api3.StarVoiceApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.study4learn.OnRecorderBtnTouchListener;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.FileUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Star voice: shows the line of a film star that the user is asked to imitate
 * (StarVoiceApi.getStarVoiceDialogue), with the actor and where it comes from. The user holds the
 * record button to imitate it; the take is uploaded, sent (sendStarVoice) and its result
 * (getStarVoiceScore) lists the stars with how well the take matches each, best first.
 */
public class StarVoiceActivity extends ActionBarBaseActivity {
    TextView mSentence;
    TextView mActor;
    TextView mFrom;
    /**
     * Holds one inflated row per star; its rows are all replaced on each result.
     */
    LinearLayout mResults;
    ImageButton mBtnVoiceRecord;
    /**
     * Created in onCreate and driven by OnRecorderBtnTouchListener; its stop and error callbacks
     * both go to one WAVRecorderEventListener.
     */
    WAVRecorder mWavRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_voice_activity);
        setTitle(R.string.star_voice_title);
        mSentence = (TextView) findViewById(R.id.star_voice_sentence);
        mActor = (TextView) findViewById(R.id.star_voice_actor);
        mFrom = (TextView) findViewById(R.id.star_voice_from);
        mResults = (LinearLayout) findViewById(R.id.star_voice_results);
        mBtnVoiceRecord = (ImageButton) findViewById(R.id.btn_voice_record);
        // Fills the three labels with the dialogue's fields as they come.
        StarVoiceApi.getStarVoiceDialogue().subscribe(new SubscriberBase<StarVoiceApi.Dialogue>() {
            @Override
            public void doOnNext(StarVoiceApi.Dialogue dialogue) {
                mSentence.setText(dialogue.sentence);
                mActor.setText(dialogue.actor_name);
                mFrom.setText(dialogue.from);
            }
        });
        // Points the recording library's root path at the app's record directory before the
        // recorder is created.
        Config.setRootPath(AppConfig.getRecordDir());
        mWavRecorder = new WAVRecorder();
        WAVRecorderEventListener listener = new WAVRecorderEventListener();
        mWavRecorder.setOnStopListener(listener);
        mWavRecorder.setOnErrorListener(listener);
        mBtnVoiceRecord.setOnTouchListener(new OnRecorderBtnTouchListener(mWavRecorder, mBtnVoiceRecord));
    }

    /**
     * One object serves both the stop and the error callback of mWavRecorder.
     */
    class WAVRecorderEventListener implements WAVRecorder.OnStopListener, WAVRecorder.OnErrorListener {
        @Override
        public void onStop(String filePath) {
            // The button switches to its retry image after every stop, including when the take is
            // rejected below.
            mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            File take = new File(filePath);
            // a WAV file of at most 44 bytes holds only the header
            if (!take.exists() || take.length() <= WavUtil.HEADER_LENGTH) {
                // A missing or header-only file only shows a hint, so nothing is uploaded and no
                // loading indicator appears.
                ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                return;
            }
            match(take);
        }

        @Override
        public void onError(Exception e) {
            // Errors go to ExceptionUtil with the application context; the button image is left as
            // it was.
            ExceptionUtil.handleException(getApplicationContext(), e);
        }
    }

    /**
     * Uploads the take, sends the name it is stored under and shows the stars it matches.
     */
    void match(File take) {
        // The loading indicator is hidden again in both doOnNext and doOnError, so a failure at
        // any step of the chain clears it.
        showLoadingAnim(getString(R.string.star_voice_matching));
        // uploaded as the app uploads a private message's recording
        FileUtil.upload(take.getPath()).subscribeOn(Schedulers.io()).flatMap(new Func1<String, Observable<StarVoiceApi.StarResult>>() {
            @Override
            public Observable<StarVoiceApi.StarResult> call(String filename) {
                // The upload emits the name the file is stored under, and that name, not the local
                // path, is what gets sent.
                return StarVoiceApi.sendStarVoice(filename);
            }
        }).flatMap(new Func1<StarVoiceApi.StarResult, Observable<StarVoiceApi.StarScoreResult>>() {
            @Override
            public Observable<StarVoiceApi.StarScoreResult> call(StarVoiceApi.StarResult task) {
                // flatMap makes each step wait for the one before; the score request needs the id
                // that sendStarVoice returned.
                return StarVoiceApi.getStarVoiceScore(task.id);
            }
        }).subscribe(new SubscriberBase<StarVoiceApi.StarScoreResult>() {
            @Override
            public void doOnNext(StarVoiceApi.StarScoreResult result) {
                hideLoadingAnim();
                showScores(result.result);
            }

            @Override
            public void doOnError(Throwable e) {
                hideLoadingAnim();
                // The indicator is hidden first, then the base class handles the error.
                super.doOnError(e);
            }
        });
    }

    void showScores(List<StarVoiceApi.StarScoreItem> result) {
        // Sorting a copy leaves the caller's list in its order.
        List<StarVoiceApi.StarScoreItem> items = new ArrayList<>(result);
        Collections.sort(items, new Comparator<StarVoiceApi.StarScoreItem>() {
            @Override
            public int compare(StarVoiceApi.StarScoreItem a, StarVoiceApi.StarScoreItem b) {
                // Descending by score parsed as a float, b against a: scores "72.5" and "88" list
                // 88 first. A score that is not a number makes parseFloat throw
                // NumberFormatException.
                return Float.compare(Float.parseFloat(b.score), Float.parseFloat(a.score));
            }
        });
        // Clearing first keeps a second take from appending rows after the first take's rows.
        mResults.removeAllViews();
        for (StarVoiceApi.StarScoreItem item : items) {
            // Inflated with mResults as parent but not attached, so the row gets the container's
            // layout params and is added once by addView.
            View row = LayoutInflater.from(this).inflate(R.layout.star_voice_item, mResults, false);
            ((TextView) row.findViewById(R.id.star_voice_item_name)).setText(item.star_info.actor_name);
            ((TextView) row.findViewById(R.id.star_voice_item_role)).setText(item.star_info.role_name);
            ((TextView) row.findViewById(R.id.star_voice_item_score)).setText(getString(R.string.star_voice_score, item.score));
            PicassoEx.with(this).load(item.star_info.getThum100x100()).into((ImageView) row.findViewById(R.id.star_voice_item_thumbnail));
            mResults.addView(row);
        }
    }
}
