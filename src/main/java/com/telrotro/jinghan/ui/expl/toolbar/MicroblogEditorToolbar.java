/*
 * Builds the toolbar view and wires each button to the shared ExplainHelper, which does the actual
 * adding. Recording state lives in mRecorder: non-null means a recording is running. startRecord
 * clears it on a failed start and stopRecord clears it after a stop. A Handler tick updates the
 * elapsed time every half second and keeps the recording once the limit is reached, so addAudio is
 * reached from the button or from the tick. Showing and hiding the panel is reported to the
 * optional RecordPanelEventListener.
 */
package com.telrotro.jinghan.ui.expl.toolbar;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.ExplainHelper;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;

/**
 * The action bar under an explanation (or question) editor: add a picture, record a voice piece,
 * pick a local audio file and, when withContent is set, add a section, one's own work or a
 * favourite. The pieces are built by its ExplainHelper, which also keeps the words-left notice. Recording runs in a panel under the
 * buttons; the first tap on the record button starts it, the next one stops it and adds the
 * piece (at most MAX_RECORD_SECONDS long).
 */
public class MicroblogEditorToolbar {
    /**
     * Compared against elapsed milliseconds as 180 * 1000 = 180000 ms, which is three minutes.
     */
    public static final int MAX_RECORD_SECONDS = 180;

    private final ActionBarBaseActivity mActivity;
    private final ExplainHelper mHelper;
    private final View mViewRoot;
    private final View mRecordPanel;
    private final TextView mRecordButton;
    private final TextView mRecordTime;
    /**
     * Optional; while it is null, panel changes are not reported.
     */
    private RecordPanelEventListener mRecordPanelEventListener;

    private MP3Recorder mRecorder;
    /**
     * Wall-clock start in milliseconds, used for both the on-screen time and the duration passed
     * to createAudio.
     */
    private long mRecordStart;
    /**
     * Created on the constructing thread, so mRecordTick runs on that thread's looper.
     */
    private final Handler mHandler = new Handler();

    public interface RecordPanelEventListener {
        void OnShow();

        void OnHide();
    }

    public MicroblogEditorToolbar(ActionBarBaseActivity activity) {
        this(activity, true);
    }

    /**
     * @param withContent also offer sections, one's own works and favourites
     */
    public MicroblogEditorToolbar(ActionBarBaseActivity activity, boolean withContent) {
        mActivity = activity;
        mHelper = new ExplainHelper(activity);
        // Inflated without a parent; the caller gets it through getViewRoot and places it.
        mViewRoot = LayoutInflater.from(activity).inflate(R.layout.microblog_editor_toolbar, null);
        mRecordPanel = mViewRoot.findViewById(R.id.record_panel);
        mRecordButton = (TextView) mViewRoot.findViewById(R.id.record_button);
        mRecordTime = (TextView) mViewRoot.findViewById(R.id.record_time);
        mHelper.setLeftWordNotice((TextView) mViewRoot.findViewById(R.id.left_word_notice));
        // Only the visibility changes here; the listeners below are still set on the hidden
        // buttons.
        if (!withContent) {
            mViewRoot.findViewById(R.id.toolbar_add_section).setVisibility(View.GONE);
            mViewRoot.findViewById(R.id.toolbar_add_work).setVisibility(View.GONE);
            mViewRoot.findViewById(R.id.toolbar_add_fav).setVisibility(View.GONE);
        }
        mViewRoot.findViewById(R.id.toolbar_add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.addPicImage();
            }
        });
        mViewRoot.findViewById(R.id.toolbar_local_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.selectLocalAudio();
            }
        });
        mViewRoot.findViewById(R.id.toolbar_add_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.addSections();
            }
        });
        mViewRoot.findViewById(R.id.toolbar_add_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.addMyWorks();
            }
        });
        mViewRoot.findViewById(R.id.toolbar_add_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.addFav();
            }
        });
        mViewRoot.findViewById(R.id.toolbar_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's record button toggles the panel, and closing the panel this way
                // also discards any recording in progress.
                if (isRecordPanelShow()) {
                    audioCancel();
                } else {
                    showRecordPanel();
                }
            }
        });
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both starts and finishes a recording: a tap while recording keeps the
                // audio instead of dropping it.
                if (isRecording()) {
                    addAudio();
                } else {
                    startRecord();
                }
            }
        });
        mViewRoot.findViewById(R.id.record_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioCancel();
            }
        });
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public ExplainHelper getHelper() {
        return mHelper;
    }

    public void setOnRecordPanelEventListener(RecordPanelEventListener listener) {
        mRecordPanelEventListener = listener;
    }

    public boolean isRecordPanelShow() {
        return mRecordPanel.getVisibility() == View.VISIBLE;
    }

    public boolean isRecording() {
        return mRecorder != null;
    }

    private void showRecordPanel() {
        // Any voice piece that is playing in the editor is stopped before a new recording can
        // begin.
        mHelper.stopAudioItem();
        // The time label starts again from 0 each time the panel opens.
        mRecordTime.setText(DateUtil.msToFormatString(0));
        mRecordButton.setText(R.string.record_start);
        mRecordPanel.setVisibility(View.VISIBLE);
        if (mRecordPanelEventListener != null) {
            mRecordPanelEventListener.OnShow();
        }
    }

    private void hideRecordPanel() {
        mRecordPanel.setVisibility(View.GONE);
        if (mRecordPanelEventListener != null) {
            mRecordPanelEventListener.OnHide();
        }
    }

    private void startRecord() {
        File dir = new File(AppConfig.getRecordDir());
        // mkdirs does nothing when the directory already exists, and its result is not checked.
        dir.mkdirs();
        // The millisecond timestamp in the file name keeps one recording from overwriting an
        // earlier one.
        mRecorder = new MP3Recorder(new File(dir, "expl_" + System.currentTimeMillis() + ".mp3"));
        try {
            mRecorder.start();
        } catch (Exception e) {
            // Clearing the recorder keeps isRecording false, so the next tap tries to start again.
            mRecorder = null;
            ToastUtils.show(mActivity.getString(R.string.primsg_record_failed), Toast.LENGTH_SHORT);
            return;
        }
        // The start time is taken only after the recorder has started.
        mRecordStart = System.currentTimeMillis();
        mRecordButton.setText(R.string.record_stop);
        // The first tick runs at once to show the time, and it then posts itself again.
        mHandler.post(mRecordTick);
    }

    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already queued when recording stopped does nothing.
            if (mRecorder == null) {
                return;
            }
            long millis = System.currentTimeMillis() - mRecordStart;
            // The product is a long; at 180000 ms or more the recording is kept as if the user had
            // tapped stop.
            if (millis >= MAX_RECORD_SECONDS * 1000L) {
                addAudio();
                return;
            }
            // The int cast cannot overflow, because millis is below 180000 at this point.
            mRecordTime.setText(DateUtil.msToFormatString((int) millis));
            // With a half-second period, the shown time trails the real elapsed time by up to
            // about 500 ms.
            mHandler.postDelayed(this, 500);
        }
    };

    /**
     * Ends the recording, if one runs, and returns the recorder (null when none ran).
     */
    private MP3Recorder stopRecord() {
        // The tick is removed first, so it cannot call addAudio again while the stop is in
        // progress.
        mHandler.removeCallbacks(mRecordTick);
        MP3Recorder recorder = mRecorder;
        // The recorder is cleared before stop, so even a failing stop leaves the toolbar in the
        // not-recording state.
        mRecorder = null;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // A failed stop deletes the partial file and returns null, so callers add nothing.
                recorder.getFile().delete();
                return null;
            }
        }
        return recorder;
    }

    /**
     * Stops the recording and adds it to the editor as a voice piece.
     */
    public void addAudio() {
        // The duration is read before stopping; when no recording ran, stopRecord returns null and
        // this value is never used.
        int millis = (int) (System.currentTimeMillis() - mRecordStart);
        MP3Recorder recorder = stopRecord();
        // The panel hides whether or not a recording was kept.
        hideRecordPanel();
        if (recorder != null) {
            mHelper.createAudio(recorder.getFile().getAbsolutePath(), millis);
        }
    }

    /**
     * Drops the recording, if one runs, and closes the panel.
     */
    public void audioCancel() {
        MP3Recorder recorder = stopRecord();
        if (recorder != null) {
            // A cancelled recording leaves no file behind.
            recorder.getFile().delete();
        }
        hideRecordPanel();
    }
}
