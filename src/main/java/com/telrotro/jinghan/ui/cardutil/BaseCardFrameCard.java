package com.telrotro.jinghan.ui.cardutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.devices.DisplayAdapter;

/**
 * A card: a frame holding the layout of Rid() (view), whose views are injected into the subclass
 * by init before the constructor returns. setData fills it.
 */
public abstract class BaseCardFrameCard<T> extends FrameLayout {

    protected Context context;
    /** The root of the card's layout. */
    protected View view;

    public BaseCardFrameCard(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * For cards that are made in several kinds; the kind is the subclass's to keep.
     */
    public BaseCardFrameCard(Context context, int type) {
        this(context);
    }

    public BaseCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into the card and injects its views; a subclass that overrides it calls
     * super first.
     */
    public void init() {
        view = LayoutInflater.from(context).inflate(Rid(), this, false);
        addView(view);
        ButterKnife.inject(this, view);
    }

    public abstract int Rid();

    /**
     * The width of the screen in pixels.
     */
    public int getFullWidh() {
        return DisplayAdapter.getWidthPixels();
    }

    public int dp2px(float dp) {
        return DisplayAdapter.dip2px(context, dp);
    }

    /**
     * The size of a box as wide as the screen less marginDp on each side, in the aspect
     * ratio widthRatio by heightRatio; for example 16, 9 and 0 on a 1080 px screen give 1080 by
     * 607.
     */
    public LinearLayout.LayoutParams getScaleParasLinearLayout(float widthRatio, float heightRatio, int marginDp) {
        int width = getFullWidh() - 2 * dp2px(marginDp);
        return new LinearLayout.LayoutParams(width, (int) (width * heightRatio / widthRatio));
    }

    public FrameLayout.LayoutParams getScaleParasFrameLayoutLayout(float widthRatio, float heightRatio, int marginDp) {
        int width = getFullWidh() - 2 * dp2px(marginDp);
        return new FrameLayout.LayoutParams(width, (int) (width * heightRatio / widthRatio));
    }

    public RelativeLayout.LayoutParams getScaleParasRelativeLayout(float widthRatio, float heightRatio, int marginDp) {
        int width = getFullWidh() - 2 * dp2px(marginDp);
        return new RelativeLayout.LayoutParams(width, (int) (width * heightRatio / widthRatio));
    }

    public abstract void setData(T data);
}
