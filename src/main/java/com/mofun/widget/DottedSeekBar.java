/*
 * Draws the normal seek bar, then a red circle for each marked position, placed along the track
 * between the horizontal paddings in proportion to position over getMax().
 */
package com.mofun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar with red dots at marked positions (in the bar's progress units).
 */
public class DottedSeekBar extends SeekBar {

    private final List<Long> mDots = new ArrayList<Long>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedSeekBar(Context context) {
        this(context, null);
    }

    public DottedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.RED);
    }

    public DottedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDotPaint.setColor(Color.RED);
    }

    public void addDot(long position) {
        mDots.add(position);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No dots while max is 0 or less, which also avoids dividing by zero.
        if (getMax() <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        // An eighth of the height but at least 2 px: a 48 px bar gives 6 px dots.
        float radius = Math.max(getHeight() / 8f, 2f);
        for (Long dot : mDots) {
            // With padding 16 on each side and a 332 px view, the track is 300 px; at max 1000 a
            // dot at 250 lands at x = 16 + 300 * 0.25 = 91.
            float x = left + width * (float) dot / getMax();
            canvas.drawCircle(x, getHeight() / 2f, radius, mDotPaint);
        }
    }
}
