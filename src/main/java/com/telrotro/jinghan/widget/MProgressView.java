/*
 * Draws a progress ring that is open at the bottom, on top of TextView's normal drawing, with
 * optional centred text and a caption near the gap. Attributes supply colours, sizes, texts,
 * progress, max and the sweep angle. onMeasure fixes the arc bounds and the gap height. onDraw
 * paints the full track arc, then the finished part, then the two texts, and each setter stores
 * its value and calls invalidate.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * 不完整圆环形进度条
 */
public class MProgressView extends TextView {

    private static final String TAG = "MProgressView";

    private Paint paint;
    private Paint textPaint; //中间文字画笔
    private Paint textBottomPaint; //底部文字画笔

    private float mpr_stroke_width; // 圆弧进度的宽度
    private float mpr_inner_text_size; //进度文字大小
    private int mpr_inner_text_color; //进度文字色值
    private String mpr_inner_text; //进度文字内容
    private float mpr_bottom_text_size; //底部文字大小
    private int mpr_bottom_text_color; //底部文字色值
    private String mpr_bottom_text; //底部文字内容
    private float mpr_progress; // 当前进度
    private int mpr_max; // 最大进度
    private int mpr_finished_stroke_color; //完成部分的颜色
    private int mpr_unfinished_stroke_color; //未完成部分的颜色
    private float mpr_arcAngle; // 圆环的角度 (c)  0~360 c= 360 -2*a

    private boolean isShowProgress = true; //是否显示进度 默认显示

    /**
     * Written by onDraw before each use, for both the centre and the bottom text, so no value
     * carries over between frames.
     */
    private float bottomTextBaseline;

    /**
     * Arc bounds, inset by half the stroke so the stroke stays inside the view.
     */
    private RectF rectF = new RectF();

    /**
     * Height of the ring's open ends above the bottom of the circle, used to lift the bottom text
     * into the gap.
     */
    private float arcBottomHeight;
    public MProgressView(Context context) {
        this(context, null);
    }

    public MProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circle_attr, defStyleAttr, 0);

        initAttributes(a);
        a.recycle();
        initPainters();
    }

    private void initAttributes(TypedArray attributes) {
        // Indexes follow the entries of the circle_attr styleable; an unset stroke width of 0
        // draws a hairline.
        mpr_stroke_width = attributes.getDimension(0, 0);
        // Defaults go through dp2px, e.g. 15 dp at density 2 gives 30 px.
        mpr_inner_text_size = attributes.getDimensionPixelSize(1, dp2px(15));
        mpr_inner_text_color = attributes.getColor(2, Color.parseColor("#0093fe"));
        mpr_inner_text = attributes.getString(3);
        mpr_bottom_text_size = attributes.getDimensionPixelSize(4, dp2px(13));
        mpr_bottom_text_color = attributes.getColor(5, Color.parseColor("#0093fe"));
        mpr_bottom_text = attributes.getString(6);
        mpr_progress = attributes.getFloat(7, 0);

        mpr_max = attributes.getInteger(8, 100);

        mpr_finished_stroke_color = attributes.getColor(9, Color.parseColor("#0093fe"));
        mpr_unfinished_stroke_color = attributes.getColor(10, Color.parseColor("#e8e8e8"));

        // The default of 300 degrees leaves a 60 degree gap at the bottom.
        mpr_arcAngle = attributes.getFloat(11, 300);
    }

    protected void initPainters() {
        textPaint = new TextPaint();
        textPaint.setColor(mpr_inner_text_color);
        textPaint.setTextSize(mpr_inner_text_size);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);


        textBottomPaint = new TextPaint();
        textBottomPaint.setColor(mpr_bottom_text_color);
        textBottomPaint.setTextSize(mpr_bottom_text_size);

        paint = new Paint();
        paint.setColor(mpr_unfinished_stroke_color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(mpr_stroke_width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        // The radius and right edge come from the width, while the bottom edge comes from the
        // height, so a square view gives a circle.
        int height = MeasureSpec.getSize(widthMeasureSpec);
        float r = height / 2f;
        // Half the gap, e.g. an arc of 300 gives 30 degrees on each side of straight down.
        float sta_a = (360 - mpr_arcAngle) / 2;
        rectF.set(mpr_stroke_width / 2f, mpr_stroke_width / 2f, height - mpr_stroke_width / 2f, MeasureSpec.getSize(heightMeasureSpec) - mpr_stroke_width / 2f);
        // e.g. r = 100 with a half gap of 30 degrees gives (1 - cos 30°) * 100 ≈ 13.4 px.
        arcBottomHeight = (float) (1-Math.cos(sta_a/180*Math.PI)) * r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isShowProgress) {


            // The start angle makes the arc symmetric about the top, which is 270 in canvas
            // angles: 300 gives a start of 120, sweeping clockwise round to 60.
            float st_a = 270 - mpr_arcAngle / 2;
            // e.g. progress 50 of 100 on a 300 degree arc sweeps 150; progress above max is capped
            // at the full arc.
            float ex_a = mpr_progress / mpr_max * mpr_arcAngle;
            if(ex_a>mpr_arcAngle) ex_a = mpr_arcAngle;
            Log.e(TAG, "onDraw: finishedSweepAngle =" + ex_a);
            // One paint serves both arcs, so its colour is set before each: the track first, then
            // the finished part over it.
            MProgressView.this.paint.setColor(mpr_unfinished_stroke_color);
            MProgressView.this.paint.setStrokeWidth(mpr_stroke_width);
            canvas.drawArc(rectF, st_a, mpr_arcAngle, false, this.paint);
            MProgressView.this.paint.setColor(mpr_finished_stroke_color);
            canvas.drawArc(rectF, st_a, ex_a, false, MProgressView.this.paint);
        }

        if (!TextUtils.isEmpty(mpr_inner_text)) {
            // descent + ascent is negative, so the baseline centres the glyphs vertically, e.g.
            // height 200, ascent -40 and descent 10 give 115.
            bottomTextBaseline = ((textPaint.descent() + textPaint.ascent())) ;
            float b = (getHeight() -  bottomTextBaseline) / 2f;

            canvas.drawText(mpr_inner_text, (getWidth() - textPaint.measureText(mpr_inner_text)) / 2.0f, b, textPaint);
        }

        if (!TextUtils.isEmpty(mpr_bottom_text)) {
            // The baseline sits arcBottomHeight above the bottom edge, moved down by half the
            // text's height (the negated ascent + descent sum) plus a fixed 10 px.
            bottomTextBaseline = getHeight() - arcBottomHeight - ((textBottomPaint.descent() + textBottomPaint.ascent()) ) / 2f + 10;
            canvas.drawText(mpr_bottom_text, (getWidth() - textBottomPaint.measureText(mpr_bottom_text)) / 2.0f, bottomTextBaseline, textBottomPaint);
        }

    }


    public int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setMpr_stroke_width(float mpr_stroke_width) {
        // onDraw applies the new width to the paint, but rectF keeps its old half-stroke inset
        // until the next onMeasure.
        this.mpr_stroke_width = mpr_stroke_width;
        invalidate();
    }

    public void setMpr_inner_text_size(float mpr_inner_text_size) {
        this.mpr_inner_text_size = mpr_inner_text_size;
        textPaint.setTextSize(mpr_inner_text_size);
        invalidate();
    }

    public void setMpr_inner_text_color(int mpr_inner_text_color) {
        this.mpr_inner_text_color = mpr_inner_text_color;
        textPaint.setColor(mpr_inner_text_color);
        invalidate();
    }

    public void setMpr_inner_text(String mpr_inner_text) {
        this.mpr_inner_text = mpr_inner_text;
        invalidate();
    }

    public void setMpr_bottom_text_size(float mpr_bottom_text_size) {
        this.mpr_bottom_text_size = mpr_bottom_text_size;
        textBottomPaint.setTextSize(mpr_bottom_text_size);
        invalidate();
    }

    public void setMpr_bottom_text_color(int mpr_bottom_text_color) {
        this.mpr_bottom_text_color = mpr_bottom_text_color;
        textBottomPaint.setColor(mpr_bottom_text_color);
        invalidate();
    }

    public void setMpr_bottom_text(String mpr_bottom_text) {
        this.mpr_bottom_text = mpr_bottom_text;
        invalidate();
    }

    public void setMpr_progress(float mpr_progress) {
        // No clamping here; onDraw caps only the upper end, at the full arc.
        this.mpr_progress = mpr_progress;
        invalidate();
    }

    public void setMpr_max(int mpr_max) {
        this.mpr_max = mpr_max;
        invalidate();
    }

    public void setMpr_finished_stroke_color(int mpr_finished_stroke_color) {
        this.mpr_finished_stroke_color = mpr_finished_stroke_color;
        invalidate();
    }

    public void setMpr_unfinished_stroke_color(int mpr_unfinished_stroke_color) {
        this.mpr_unfinished_stroke_color = mpr_unfinished_stroke_color;
        invalidate();
    }

    public void setMpr_arcAngle(float mpr_arcAngle) {
        // arcBottomHeight also depends on this angle but is recomputed only in onMeasure, so the
        // bottom text keeps its old height until the next measure.
        this.mpr_arcAngle = mpr_arcAngle;
        invalidate();
    }

    public String getMpr_inner_text(){
        return this.mpr_inner_text;
    }

    public String getMpr_bottom_text(){
        return this.mpr_bottom_text;
    }
    public float getMpr_progress(){
        return this.mpr_progress;
    }

    public int getMpr_max(){
       return this.mpr_max;
    }

    public void setShowProgress(boolean isShow){
        // Hiding progress skips both arcs; the texts are still drawn.
        isShowProgress = isShow;
        invalidate();
    }

    public boolean isShowProgress(){
       return isShowProgress;
    }
}
