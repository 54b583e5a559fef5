/*
 * Drives hold-to-record on a button. Pressing down starts the WAV recorder and records the time.
 * Sliding the finger outside the button's screen bounds arms an abort and swaps the background to
 * the cancel image, and sliding back disarms it. Lifting or a cancelled gesture then either aborts
 * the recording with a toast or stops it normally.
 */
package com.telrotro.jinghan.ui.study4learn;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.util.ToastUtils;

public class OnRecorderBtnTouchListener implements View.OnTouchListener {
    WAVRecorder mWavRecorder;
    ImageButton imageButton;
    long recStartTime = 0;
    /**
     * While true, onTouch ignores every event and only returns false.
     */
    boolean isAborting = false;
    /**
     * Button bounds in screen coordinates, computed on the first event and cached; if the button
     * moves on screen afterwards, the first position is still used.
     */
    private Rect recordBtnRect;
    /**
     * Set once the finger leaves the button during a press; decides between abort and stop on
     * release, and is cleared on each new press.
     */
    private boolean isApplyAbort;

    public OnRecorderBtnTouchListener(WAVRecorder wavRecorder, ImageButton pImageButton) {
        mWavRecorder = wavRecorder;
        imageButton = pImageButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isAborting) {

            if (recordBtnRect == null) {
                int[] loc = new int[2];
                v.getLocationOnScreen(loc);
                // getLocationOnScreen gives the top-left corner. Adding width and height gives the
                // far corner, e.g. a 200x100 button at (40, 900) yields Rect(40, 900, 240, 1000).
                recordBtnRect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isApplyAbort = false;
                recStartTime = System.currentTimeMillis();
                mWavRecorder.start();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (AppConfig.DEBUG)
                    Log.e("onTouch", "ACTION_MOVE:" + v.getId());
                // Raw coordinates are screen-based, matching how recordBtnRect was built;
                // view-relative getX/getY would not line up with it.
                if (!recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    isApplyAbort = true;
                    imageButton.setBackgroundResource(R.drawable.btn_study_record_cancle);
                    if (AppConfig.DEBUG)
                        Log.e("onTouch", "applyAbort:" + v.getId());
                } else if (isApplyAbort) {
                    isApplyAbort = false;
                    imageButton.setBackgroundResource(R.drawable.btn_study_record_begin);
                    if (AppConfig.DEBUG)
                        Log.e("onTouch", "cancelAbort:" + v.getId());
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // abort discards the take, while stop ends it normally.
                if (isApplyAbort) {
                    mWavRecorder.abort();
                    imageButton.setBackgroundResource(R.drawable.btn_study_record_begin);
                    ToastUtils.show(v.getContext().getString(R.string.record_alert_cancel), Toast.LENGTH_SHORT);
                } else {
                    mWavRecorder.stop();
                }
            }
            // Logged once per press, on ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                AppEvent.onEvent("learning_lesson_details_read_after_play_recording_button_clicks_9_0");
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
