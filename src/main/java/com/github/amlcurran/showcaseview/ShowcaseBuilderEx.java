package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.view.View;

import com.github.amlcurran.showcaseview.targets.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * ShowcaseView.Builder with the app's extras: the text placed above or below the target
 * (attach), the button hidden (hideButton) and views of the guide's own added to the showcase
 * (addView). Every step returns this builder, so the extras chain after the library's steps.
 */
public class ShowcaseBuilderEx extends ShowcaseView.Builder {
    private final List<View> mViews = new ArrayList<View>();
    private boolean mHideButton;
    private float[] mTextOffsets;

    public ShowcaseBuilderEx(Activity activity, boolean useNewStyle) {
        super(activity, useNewStyle);
    }

    @Override
    public ShowcaseBuilderEx setTarget(Target target) {
        super.setTarget(target);
        return this;
    }

    @Override
    public ShowcaseBuilderEx setContentTitle(int resId) {
        super.setContentTitle(resId);
        return this;
    }

    @Override
    public ShowcaseBuilderEx setContentTitle(CharSequence title) {
        super.setContentTitle(title);
        return this;
    }

    @Override
    public ShowcaseBuilderEx setContentText(int resId) {
        super.setContentText(resId);
        return this;
    }

    @Override
    public ShowcaseBuilderEx hideOnTouchOutside() {
        super.hideOnTouchOutside();
        return this;
    }

    @Override
    public ShowcaseBuilderEx setStyle(int theme) {
        super.setStyle(theme);
        return this;
    }

    @Override
    public ShowcaseBuilderEx singleShot(long shotId) {
        super.singleShot(shotId);
        return this;
    }

    /**
     * textOffsets are the text's pixel offsets from the target, the vertical one second. The
     * showcase places its text itself, so only that side is taken: a negative vertical offset puts
     * the text above the target, any other below it.
     */
    public ShowcaseBuilderEx attach(View target, float[] textOffsets) {
        mTextOffsets = textOffsets;
        return this;
    }

    public ShowcaseBuilderEx hideButton() {
        mHideButton = true;
        return this;
    }

    public ShowcaseBuilderEx addView(View view) {
        mViews.add(view);
        return this;
    }

    @Override
    public ShowcaseView build() {
        ShowcaseView showcaseView = super.build();
        if (mHideButton) {
            showcaseView.hideButton();
        }
        if (mTextOffsets != null && mTextOffsets.length > 1) {
            showcaseView.forceTextPosition(mTextOffsets[1] < 0 ? ShowcaseView.ABOVE_SHOWCASE : ShowcaseView.BELOW_SHOWCASE);
        }
        for (View view : mViews) {
            showcaseView.addView(view);
        }
        return showcaseView;
    }
}
