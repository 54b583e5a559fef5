/*
 * Draws a plain horizontal progress line: a full track in one colour with a finished part over it,
 * whose length is a 0..1 fraction of the track. onMeasure only caches the size and the padding in
 * pixels, and draw reads them. setProgress converts a count measured against h_max into that
 * fraction.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrotro.jinghan.R;

/**
 * 横向直线进度条
 */
public class HProgress extends View {
    private final static String TAG = "HProgress";

    /*******************attr*******************************/
    private int h_unfinish_color;
    private int h_finish_color;
    /**
     * Fraction of the track drawn finished; the setters cap it at 1.
     */
    private float h_target_progress;
    /**
     * Divisor used by setProgress; the default is 10.
     */
    private float h_max;

    private int mStrokeWidth = 5;
    private int width, heigth;
    private float padding = 5;
    private float paddingf;


    Paint unfinishLinePaint;
    Paint finishLinePaint;

    public HProgress(Context context) {
        this(context, null);
    }

    public HProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.h_attr, defStyleAttr, 0);
        initAttributes(a);
        a.recycle();
        initPainters();
    }

    private void initAttributes(TypedArray a) {
        // Read by position 0 to 3, so the h_attr styleable order must match.
        h_target_progress = a.getFloat(0, 0);
        h_unfinish_color = a.getColor(1, Color.parseColor("#e8e8e8"));
        h_finish_color = a.getColor(2, Color.parseColor("#0095ff"));
        h_max = a.getFloat(3, 10);
    }

    private void initPainters() {
        unfinishLinePaint = new Paint();
        unfinishLinePaint.setColor(h_unfinish_color);
        unfinishLinePaint.setAntiAlias(true);
        unfinishLinePaint.setStrokeWidth(dp2px(mStrokeWidth));
        unfinishLinePaint.setStyle(Paint.Style.FILL);

        finishLinePaint = new Paint();
        finishLinePaint.setColor(h_finish_color);
        finishLinePaint.setAntiAlias(true);
        finishLinePaint.setStrokeWidth(dp2px(mStrokeWidth));
        finishLinePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        heigth = MeasureSpec.getSize(heightMeasureSpec);

        paddingf = dp2px(padding);

    }

    @Override
    public synchronized void draw(Canvas canvas) {
        super.draw(canvas);
        // The track runs from paddingf to width minus two paddings; for example, width 300 at
        // density 2 gives 10 to 280.
        canvas.drawLine(paddingf, heigth - paddingf, width - paddingf * 2, heigth - paddingf, unfinishLinePaint);

        // Zero and negative progress draw only an unfinished left cap.
        if (h_target_progress > 0) {
            // The finished part ends at the track's right end scaled by the fraction, so 0.5 ends
            // at 140 in that example.
            canvas.drawLine(paddingf, heigth - paddingf, (width - paddingf * 2) * h_target_progress, heigth - paddingf, finishLinePaint);
            canvas.drawCircle(paddingf, heigth - paddingf, dp2px(mStrokeWidth) / 2f, finishLinePaint);
            canvas.drawCircle((width - paddingf * 2) * h_target_progress, heigth - paddingf, dp2px(mStrokeWidth) / 2f, finishLinePaint);
        } else {
            canvas.drawCircle(paddingf, heigth - paddingf, dp2px(mStrokeWidth) / 2f, unfinishLinePaint);
        }

        // The right cap stays unfinished-coloured until the fraction reaches 1; at that point the
        // finished branch above has already capped that end.
        if (h_target_progress < 1.0) {
            canvas.drawCircle(width - paddingf * 2, heigth - paddingf, dp2px(mStrokeWidth) / 2f, unfinishLinePaint);
        }
    }

    public void setH_target_progress(float h_target_progress) {
        this.h_target_progress = h_target_progress > 1 ? 1 : h_target_progress;
        invalidate();
    }

    /**
     * Float division: 3 of 10 gives 0.3, and 12 of 10 gives 1.2, which is capped to 1.
     */
    public void setProgress(int progress) {
        setH_target_progress(progress / h_max);
    }

    //dp 转px
    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Takes effect at the next setProgress call; no redraw is requested here.
     */
    public void setH_max(float n) {
        h_max = n;
    }

    public float getH_max() {
        return h_max;
    }
}
