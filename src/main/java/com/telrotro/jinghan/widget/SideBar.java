/*
 * Divides its height into one row per entry of LETTERS and tracks the touched row in mChoose.
 * Touch handling maps the finger's y to a row, reports a row change to the listener, and shows the
 * letter in the optional text view. Lifting or cancelling clears the choice and hides that view.
 * onDraw paints the chosen row in another colour, so each change calls invalidate.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) strip beside a sorted list: touching a letter tells the listener and shows the
 * letter in the given text view while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index into LETTERS of the touched row, or -1 when no finger is down.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division drops the remainder, so a few spare pixels may stay at the bottom; a
        // height of 540 gives 20-pixel rows.
        int singleHeight = height / LETTERS.length;
        // Text is 70% of the row height, at least 1, so a very short view still gets a valid size.
        mPaint.setTextSize(Math.max(singleHeight * 0.7f, 1));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#0093FE") : Color.parseColor("#666666"));
            float x = width / 2 - mPaint.measureText(LETTERS[i]) / 2;
            // y is the text baseline, placed at the bottom of row i.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The cast truncates toward zero, so a y just above the top still maps to row 0, while an
        // index of 27 or more comes from below the bottom and is ignored. For example, at height
        // 540, y 100 gives 100 / 540 * 27 = 5, which is "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Reports only when the row changes, so sliding within one row does not repeat the
        // callback.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every event keeps the whole gesture on this view. Because super is
        // not called, this view's onTouchEvent and click listeners never run.
        return true;
    }
}
