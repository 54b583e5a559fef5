/*
 * Draws a microphone-shaped level meter. setLevel clamps the level and asks for a redraw. onDraw
 * paints the full rounded body, then the same shape again in the fill colour, clipped to the
 * bottom level/MAX_LEVEL share of the height.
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
 * The microphone shown while recording, filled from the bottom to the loudness level (0 to
 * MAX_LEVEL).
 */
public class AudioRecordMicView extends View {

    public static final int MAX_LEVEL = 10;

    private int mLevel;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public AudioRecordMicView(Context context) {
        super(context);
    }

    public AudioRecordMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clamps to 0..MAX_LEVEL, so -3 draws empty and 14 draws full; invalidate schedules the next
     * onDraw.
     */
    public void setLevel(int level) {
        mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The body is half the shorter side wide, centred and full height: for 300x200 it spans x
        // 100 to 200 with corner radius 50.
        float micWidth = Math.min(w, h) / 2;
        mRect.set((w - micWidth) / 2, 0, (w + micWidth) / 2, h);
        mPaint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawRoundRect(mRect, micWidth / 2, micWidth / 2, mPaint);
        mPaint.setColor(Color.parseColor("#0093FE"));
        canvas.save();
        // With h 200 and level 3 the clip top is 200 - 60 = 140, so the lowest 60 pixels are
        // filled; save and restore keep the clip from lasting past this draw.
        canvas.clipRect(mRect.left, h - h * mLevel / MAX_LEVEL, mRect.right, h);
        canvas.drawRoundRect(mRect, micWidth / 2, micWidth / 2, mPaint);
        canvas.restore();
    }
}
