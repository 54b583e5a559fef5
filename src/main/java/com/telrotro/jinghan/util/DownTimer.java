/*
 * Wraps Android's CountDownTimer so that its settings can change between runs: each start() builds
 * a fresh timer from the current total, interval and listener fields, and cancel() drops it. The
 * listener field is read at each tick, so a listener set after start() still gets the later calls.
 */
package com.telrotro.jinghan.util;

import android.os.CountDownTimer;

/**
 * A countdown of setTotalTime milliseconds that tells its listener the time left every
 * setIntervalTime milliseconds, then onFinish. start() begins it again, stopping the one before.
 */
public class DownTimer {

    public interface TimeListener {
        void onFinish();

        void onInterval(long remainTime);
    }

    private long mTotalTime;
    /**
     * One second between ticks unless setIntervalTime is called.
     */
    private long mIntervalTime = 1000;
    private TimeListener mListener;
    private CountDownTimer mTimer;

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener listener) {
        mListener = listener;
    }

    public void start() {
        // Cancelling first keeps a single countdown alive, so a second start() restarts the count
        // instead of running two side by side.
        cancel();
        mTimer = new CountDownTimer(mTotalTime, mIntervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onInterval(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
