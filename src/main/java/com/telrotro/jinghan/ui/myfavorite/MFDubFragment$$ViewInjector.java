/*
 * Binds the six view fields of MFDubFragment from a layout root and clears them again: inject
 * looks up each id through the finder and casts it to that field's widget type, and reset nulls
 * the same fields so the views can be released.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MFDubFragment$$ViewInjector {
    /**
     * Each lookup is required, so an id missing from the source layout stops injection at that
     * field, and a view of another widget type fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, final MFDubFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.square_home_recommend, "field 'mSquareHomeRecommend'");
        target.mSquareHomeRecommend = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
        target.mLoadMoreIndicator = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.no_data, "field 'mNoData'");
        target.mNoData = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
        target.mContentView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.no_data_image, "field 'mNoDataImage'");
        target.mNoDataImage = (ImageView) view;
    }

    public static void reset(MFDubFragment target) {
        target.mSquareHomeRecommend = null;
        target.mSwipeLayout = null;
        target.mLoadMoreIndicator = null;
        target.mNoData = null;
        target.mContentView = null;
        target.mNoDataImage = null;
    }
}
