package com.telrotro.jinghan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * Masks laid over a screen part while it waits.
 */
public class RecordingMask {

    /**
     * A translucent cover with a spinner and an optional text and progress, that takes the
     * touches of what it covers while it shows.
     */
    public static class LoadingMask extends FrameLayout {

        private final TextView mText;
        private String mLabel;
        private int mProgress;

        public LoadingMask(Context context) {
            super(context);
            setBackgroundResource(R.color.half_transparent);
            setClickable(true);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            box.addView(new ProgressBar(context));
            mText = new TextView(context);
            mText.setTextColor(0xffffffff);
            mText.setGravity(Gravity.CENTER);
            box.addView(mText);
            addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setVisibility(View.GONE);
        }

        /**
         * Adds the mask, hidden, over the whole of parent.
         */
        public void attachTo(ViewGroup parent) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void show() {
            setVisibility(View.VISIBLE);
        }

        public void hide() {
            setVisibility(View.GONE);
        }

        public boolean isShowing() {
            return getVisibility() == View.VISIBLE;
        }

        public void setText(String text) {
            mLabel = text;
            updateText();
        }

        /**
         * Shows the progress in percent after the text; 0 shows none.
         */
        public void setProgress(int progress) {
            mProgress = progress;
            updateText();
        }

        private void updateText() {
            String text = mLabel == null ? "" : mLabel;
            if (mProgress > 0) {
                text = text + (TextUtils.isEmpty(text) ? "" : " ") + mProgress + "%";
            }
            mText.setText(text);
            mText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
