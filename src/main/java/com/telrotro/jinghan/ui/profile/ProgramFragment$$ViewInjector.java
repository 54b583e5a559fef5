/*
 * Binds ProgramFragment's container, error image and load-more indicator from the given source.
 * reset nulls the three fields again, so the views are no longer held.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ProgramFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ProgramFragment target, Object source){
        View view;
        // A missing id makes the lookup fail, naming the quoted field in the error.
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.error, "field 'mError'");
        target.mError = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
        target.mLoadMoreIndicator = (android.widget.RelativeLayout) view;
    }

    public static void reset(ProgramFragment target){
        target.mContainer = null;
        target.mError = null;
        target.mLoadMoreIndicator = null;
    }
}
