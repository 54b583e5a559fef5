package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * An ArcProgress that marks the end of the finished arc with a cursor dot and writes the range's
 * two ends (the terminals) under the ends of the arc.
 */
public class ArcCursorProgress extends ArcProgress {
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTerminalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTerminalLeft;
    private int mTerminalRight;

    public ArcCursorProgress(Context context) {
        super(context);
    }

    public ArcCursorProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcCursorProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTerminalLeft(int terminalLeft) {
        mTerminalLeft = terminalLeft;
        invalidate();
    }

    public void setTerminalRight(int terminalRight) {
        mTerminalRight = terminalRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float rx = (getWidth() - stroke) / 2f;
        float ry = (getHeight() - stroke) / 2f;
        float startAngle = 270 - getArcAngle() / 2f;
        float progress = getMax() > 0 ? Math.min(1f, Math.max(0f, (float) getProgress() / getMax())) : 0f;

        double cursor = Math.toRadians(startAngle + progress * getArcAngle());
        mCursorPaint.setColor(getFinishedStrokeColor());
        canvas.drawCircle(cx + rx * (float) Math.cos(cursor), cy + ry * (float) Math.sin(cursor), stroke, mCursorPaint);

        mTerminalPaint.setColor(getTextColor());
        mTerminalPaint.setTextSize(getBottomTextSize() * 0.8f);
        mTerminalPaint.setTextAlign(Paint.Align.CENTER);
        double left = Math.toRadians(startAngle);
        double right = Math.toRadians(startAngle + getArcAngle());
        float below = stroke + mTerminalPaint.getTextSize();
        canvas.drawText(String.valueOf(mTerminalLeft), cx + rx * (float) Math.cos(left),
                cy + ry * (float) Math.sin(left) + below, mTerminalPaint);
        canvas.drawText(String.valueOf(mTerminalRight), cx + rx * (float) Math.cos(right),
                cy + ry * (float) Math.sin(right) + below, mTerminalPaint);
    }
}
