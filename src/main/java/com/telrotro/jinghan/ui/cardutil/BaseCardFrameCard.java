package com.telrotro.jinghan.ui.cardutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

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

    public abstract void setData(T data);
}
