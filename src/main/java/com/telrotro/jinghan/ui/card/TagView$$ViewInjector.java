/*
 * Looks up the required view with id tag in the source and stores it in TagView's mTag; reset sets
 * mTag back to null.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class TagView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.TagView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tag, "field 'mTag'");
        target.mTag = (TextView) view;
    }

    public static void reset(com.telrotro.jinghan.ui.card.TagView target) {
        target.mTag = null;
    }
}
