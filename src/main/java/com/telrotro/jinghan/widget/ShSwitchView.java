/*
 * Draws a pill-shaped switch itself and keeps its state in one flag. A click flips the flag
 * through setOn, which redraws, and then the listener gets the new value. Calling setOn directly
 * redraws without telling the listener.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap turns it over and tells the listener the new state.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private boolean mOn;
    private OnSwitchStateChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOn runs before the listener, so isOn() already returns the new state inside
                // the callback.
                setOn(!mOn);
                if (mListener != null) {
                    mListener.onSwitchStateChange(mOn);
                }
            }
        });
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    public boolean isOn() {
        return mOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        // A corner radius of h/2 makes the ends full half-circles; for example, a 100x40 view gets
        // a track with 20-pixel round ends.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's radius is 2 pixels less than the track's end. It is centred on the right end
        // when on (x = w - h/2) and on the left end when off (x = h/2).
        float r = h / 2 - 2;
        canvas.drawCircle(mOn ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }
}
