/*
 * onMeasure turns the view width into segment start positions (mLines) and label anchor positions
 * (mTextPoints, one more than the segment count). draw and onTouchEvent only read those lists, so
 * they depend on a prior measure pass. The selected segment count is held in hm_target_index, and
 * the number shown for it is hm_target_index * hm_max / hm_count in integer arithmetic. Setters
 * store the value, update the matching Paint where there is one, and request a redraw; changing
 * the count also requests a relayout.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telrotro.jinghan.R;

import java.util.ArrayList;

/**
 * 横向分段进度条，可点击或拖动选择目标值
 */

public class HMProgress extends View {

    private final static String TAG = "HMProgress";

    /******************attr********************************/
    private int hm_max;
    /**
     * Number of segments; the track carries hm_count + 1 labels, running from 0 up to hm_max.
     */
    private int hm_count;
    /**
     * How many segments, counted from the left, are drawn finished. draw reads mTextPoints at this
     * index, so it must stay within 0..hm_count.
     */
    private int hm_target_index;
    private int hm_unfinish_color;
    private int hm_finish_color;
    private int hm_text_finish_color;
    private int hm_text_unfinish_color;
    private int hm_target_circle_color;
    private int hm_target_text_color;
    private int hm_text_size;


    /**
     * Track thickness, which is also the end-cap diameter, in dp; it is converted with dp2px
     * wherever it is used.
     */
    private int mStrokeWidth = 5;
    /**
     * Gap in dp between the labels and the track; half of it is also added to the highlight
     * circle's radius.
     */
    private int textSpace = 8;
    private int width, heigth;
    private float padding = 5;
    private float paddingf;
    private String mTargetStr;
    private float r;
    /**
     * Y of the label baseline, lifted above the track by the stroke width, textSpace and padding.
     */
    private float bottomTextBaseline;
    /**
     * Width in px of one segment; neighbouring segments are separated by a dp2px(1) gap.
     */
    private float every_size;
    OnChangeListen mOnChangeListen;
    /**
     * X anchor of each label. Entry i is the left edge of segment i, plus one extra entry one gap
     * past the last segment for the final label.
     */
    private ArrayList<Float> mTextPoints;
    /**
     * X where each segment starts.
     */
    private ArrayList<Float> mLines;

    Paint unfinishLinePaint;
    Paint finishLinePaint;
    Paint textPaint;
    Paint circlePaint;


    public HMProgress(Context context) {
        this(context, null);
    }

    public HMProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.hm_attr, defStyleAttr, 0);
        initAttributes(a);
        a.recycle();
        initPainters();
    }

    private void initAttributes(TypedArray a) {
        // Attributes are read by position 0 to 9, so the order in the hm_attr styleable must
        // match. Defaults are six segments, a maximum of 6, four segments finished and 11 dp text.
        hm_max = a.getInt(0, 6);
        hm_count = a.getInt(1, 6);
        hm_target_index = a.getInt(2, 4);
        hm_unfinish_color = a.getColor(3, Color.parseColor("#e8e8e8"));
        hm_finish_color = a.getColor(4, Color.parseColor("#0095ff"));
        hm_text_finish_color = a.getColor(5, Color.parseColor("#0095ff"));
        hm_text_unfinish_color = a.getColor(6, Color.parseColor("#a7a7a7"));
        hm_target_circle_color = a.getColor(7, Color.parseColor("#0095ff"));
        hm_target_text_color = a.getColor(8, Color.parseColor("#ffffff"));
        hm_text_size = a.getDimensionPixelSize(9, dp2px(11));
    }

    private void initPainters() {
        unfinishLinePaint = new Paint();
        unfinishLinePaint.setColor(hm_unfinish_color);
        unfinishLinePaint.setAntiAlias(true);
        unfinishLinePaint.setStrokeWidth(dp2px(mStrokeWidth));
        unfinishLinePaint.setStyle(Paint.Style.FILL);

        finishLinePaint = new Paint();
        finishLinePaint.setColor(hm_finish_color);
        finishLinePaint.setAntiAlias(true);
        finishLinePaint.setStrokeWidth(dp2px(mStrokeWidth));
        finishLinePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(hm_text_finish_color);
        textPaint.setTextSize(hm_text_size);
        textPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(hm_target_circle_color);
        circlePaint.setStyle(Paint.Style.FILL);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        heigth = MeasureSpec.getSize(heightMeasureSpec);


        // All x positions are rebuilt only here. Draw and touch handling therefore need a measure
        // pass first, and a new hm_count reaches them through the measure that setHm_count requests.
        mLines = new ArrayList<Float>();
        mTextPoints = new ArrayList<>();


        paddingf = dp2px(padding);
        // Subtracts both paddings and a width of dp2px(hm_count - 1) for the gaps. Example at
        // density 2, width 400, six segments: 400 - 10 - 10 - 10 = 370, so every_size is about
        // 61.67 and segments start at 10, 73.67, 137.33 and so on.
        float v = width - paddingf - paddingf - dp2px(hm_count - 1);
        every_size = v / hm_count;
        bottomTextBaseline = heigth - dp2px(mStrokeWidth) - dp2px(textSpace) - paddingf;

        for (int i = 0; i < hm_count; i++) {
            Log.e(TAG, "initPainters: i=" + i);

            if (i == 0) {
                mLines.add(paddingf);
            } else {
                mLines.add(mLines.get(i - 1) + every_size + dp2px(1));
            }

            if (i == 0) {
                mTextPoints.add(paddingf);
            } else {
                mTextPoints.add(mTextPoints.get(i - 1) + every_size + dp2px(1));
            }

        }
        // Extra anchor for the rightmost label (value hm_max); in the example above it lands at
        // 392. It reads entry hm_count - 1, so hm_count must be at least 1.
        mTextPoints.add(mTextPoints.get(hm_count - 1) + every_size + dp2px(1));
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        super.draw(canvas);
        // The whole track is drawn in the unfinished colour first; the finished segments are
        // painted over it below.
        for (int i = 0; i < hm_count; i++) {
            canvas.drawLine(mLines.get(i), heigth - paddingf, mLines.get(i) + every_size, heigth - paddingf, unfinishLinePaint);
        }

        // The right end cap takes the finished colour only when every segment is finished.
        if (hm_target_index != hm_count) {
            canvas.drawCircle(mLines.get(hm_count - 1) + every_size, heigth - paddingf, dp2px(mStrokeWidth) / 2f, unfinishLinePaint);
        } else {
            canvas.drawCircle(mLines.get(hm_count - 1) + every_size, heigth - paddingf, dp2px(mStrokeWidth) / 2f, finishLinePaint);
        }

        //画已完成的
        for (int i = 0; i < hm_target_index; i++) {
            canvas.drawLine(mLines.get(i), heigth - paddingf, mLines.get(i) + every_size, heigth - paddingf, finishLinePaint);
        }

        // The left end cap is always finished-coloured, even when hm_target_index is 0.
        canvas.drawCircle(mLines.get(0), heigth - paddingf, dp2px(mStrokeWidth) / 2f, finishLinePaint);

        //中间大圆和文字
        mTargetStr = hm_target_index * hm_max / hm_count + "";
        // The radius is the larger of two candidates. The second, half the label width plus half
        // of textSpace, keeps the circle wide enough to enclose the target label.
        r = (textPaint.descent() + textPaint.ascent()) / 2 + dp2px(textSpace) / 2f;
        r = r < textPaint.measureText(mTargetStr) / 2 + dp2px(textSpace) / 2f ? textPaint.measureText(mTargetStr) / 2 + dp2px(textSpace) / 2f : r;

        // The circle is centred on the label's vertical middle. For the last label, which is drawn
        // right-aligned, the centre moves left by half the text width so it stays under the text.
        if (hm_target_index < hm_count) {
            canvas.drawCircle(mTextPoints.get(hm_target_index), bottomTextBaseline + (textPaint.descent() + textPaint.ascent()) / 2, r, circlePaint);
        } else {
            canvas.drawCircle(mTextPoints.get(hm_target_index) - textPaint.measureText(mTargetStr) / 2, bottomTextBaseline + (textPaint.descent() + textPaint.ascent()) / 2, r, circlePaint);
        }

        //画文字颜色
        for (int i = 0; i < hm_count + 1; i++) {
            // Labels before the target use the finished text colour, the target label uses its own
            // colour, and later labels use the unfinished colour. textPaint's colour is reset here
            // on every draw, which is why the text colour setters need not touch the Paint.
            if (i > hm_target_index) {
                textPaint.setColor(hm_text_unfinish_color);
            } else if (i == hm_target_index) {
                textPaint.setColor(hm_target_text_color);
            } else {
                textPaint.setColor(hm_text_finish_color);
            }

            // Integer division: with hm_max 10 and hm_count 4 the labels read 0, 2, 5, 7, 10.
            mTargetStr = hm_max * i / hm_count + "";
            // The first label is left-aligned on its anchor, the last is right-aligned so it ends
            // at its anchor, and the rest are centred.
            if (i == 0) {
                canvas.drawText(mTargetStr, mTextPoints.get(i), bottomTextBaseline, textPaint);
            } else if (i == hm_count) {
                canvas.drawText(mTargetStr, mTextPoints.get(i) - textPaint.measureText(mTargetStr), bottomTextBaseline, textPaint);
            } else {
                canvas.drawText(mTargetStr, mTextPoints.get(i) - textPaint.measureText(mTargetStr) / 2, bottomTextBaseline, textPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        boolean handler = true;
        int act = event.getAction();
        float x = event.getX();

        switch (act) {

            case MotionEvent.ACTION_UP:

                break;
            // Picks the first anchor i from 1 upward whose position plus half a segment lies right
            // of the touch, so a touch left of the middle of segment i selects i. Touch never
            // selects index 0, and a touch past every threshold keeps the old index. With the
            // onMeasure example, x = 100 is below 73.67 + 30.83, which gives index 1.
            case MotionEvent.ACTION_DOWN:

                for (int i = 1; i < mTextPoints.size(); i++) {
                    if (x < mTextPoints.get(i) + every_size / 2) {
                        hm_target_index = i;
                        break;
                    }
                }
                break;
            // Same selection while dragging, so the highlight follows the finger.
            case MotionEvent.ACTION_MOVE:

                for (int i = 1; i < mTextPoints.size(); i++) {
                    if (x < mTextPoints.get(i) + every_size / 2) {
                        hm_target_index = i;
                        break;
                    }
                }
                break;
        }

        // Redraws and notifies on every event type, including UP, so the listener can receive the
        // same value several times in a row.
        invalidate();

        if (mOnChangeListen != null) {
            mOnChangeListen.onChangeNum(getTargetNum());

        }

        return handler;
    }

    public void setHm_target_index(int hm_target_index) {
        this.hm_target_index = hm_target_index;
        invalidate();
    }

    /**
     * Only the labels depend on hm_max, so a redraw is enough.
     */
    public void setHm_max(int hm_max) {
        this.hm_max = hm_max;
        invalidate();
    }

    public void setHm_count(int hm_count) {
        this.hm_count = hm_count;
        requestLayout();
        invalidate();
    }

    public void setHm_unfinish_color(int hm_unfinish_color) {
        this.hm_unfinish_color = hm_unfinish_color;
        unfinishLinePaint.setColor(hm_unfinish_color);
        invalidate();
    }

    public void setHm_finish_color(int hm_finish_color) {
        this.hm_finish_color = hm_finish_color;
        finishLinePaint.setColor(hm_finish_color);
        invalidate();
    }

    /**
     * textPaint is recoloured per label in draw, so storing the colour is enough.
     */
    public void setHm_text_finish_color(int hm_text_finish_color) {
        this.hm_text_finish_color = hm_text_finish_color;
        invalidate();
    }

    public void setHm_text_unfinish_color(int hm_text_unfinish_color) {
        this.hm_text_unfinish_color = hm_text_unfinish_color;
        invalidate();
    }

    public void setHm_target_circle_color(int hm_target_circle_color) {
        this.hm_target_circle_color = hm_target_circle_color;
        circlePaint.setColor(hm_target_circle_color);
        invalidate();

    }

    public void setHm_target_text_color(int hm_target_text_color) {
        this.hm_target_text_color = hm_target_text_color;
        invalidate();

    }

    public void setHm_text_size(int hm_text_size) {
        this.hm_text_size = hm_text_size;
        textPaint.setTextSize(hm_text_size);
        invalidate();

    }

    public int getHm_max() {
        return hm_max;
    }

    public int getHm_count() {
        return hm_count;
    }

    public int getHm_target_index() {
        return hm_target_index;
    }

    public int getHm_unfinish_color() {
        return hm_unfinish_color;
    }

    public int getHm_finish_color() {
        return hm_finish_color;
    }

    public int getHm_text_finish_color() {
        return hm_text_finish_color;
    }

    public int getHm_text_unfinish_color() {
        return hm_text_unfinish_color;
    }

    public int getHm_target_circle_color() {
        return hm_target_circle_color;
    }

    public int getHm_target_text_color() {
        return hm_target_text_color;
    }

    public int getHm_text_size() {
        return hm_text_size;
    }

    /**
     * Uses the same integer formula as the labels; for example, index 3 of 4 segments with hm_max
     * 10 gives 7.
     */
    public int getTargetNum() {
        return hm_target_index * hm_max / hm_count;
    }

    /**
     * Inverse of getTargetNum using the integer step hm_max / hm_count. With hm_max 10 and
     * hm_count 4 the step is 2, so 5 maps to index 2, which displays 5. hm_max must be at least
     * hm_count, otherwise the step is 0 and the division throws ArithmeticException.
     */
    public void setTargetNum(int targetNum) {
        int v = hm_max / hm_count;
        hm_target_index = targetNum / v;
        invalidate();
    }

    //dp 转px
    public int dp2px(float dp) {
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75 + 0.5, truncated to 14.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    public void setOnChangeListen(OnChangeListen onChangeListen) {
        mOnChangeListen = onChangeListen;
    }

    /**
     * Receives getTargetNum after each touch event.
     */
    public interface OnChangeListen {
        void onChangeNum(int value);
    }
}
