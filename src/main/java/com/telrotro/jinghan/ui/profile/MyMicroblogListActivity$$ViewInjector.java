/*
 * Binds the microblog list screen's views to MyMicroblogListActivity's fields. inject looks up
 * each required view by id in source, casts it and assigns it to the target. Only the cancel
 * button wrapper gets a click handler, which calls target.back(). reset sets all twelve fields
 * back to null.
 */
package com.telrotro.jinghan.ui.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MyMicroblogListActivity$$ViewInjector
{
    /**
     * Each lookup is required, so the layout must contain every id listed. The description string
     * names the field in the error ButterKnife raises when one is missing.
     */
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.MyMicroblogListActivity target, Object source)
    {
        View view;
        // The back image is only stored in the field. Clicks are handled by the wrapper around it,
        // bound below.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
        target.mCancelButtonWrapper = (LinearLayout) view;
        // Debouncing drops extra taps that arrive while a click is being handled, so back() runs
        // once per quick double tap.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(
                            View p0
                    )
                    {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
        target.mTitlePanel = (RelativeLayout) view;
        // The list and swipe layout bound here are configured by the activity's onCreate after
        // inject returns.
        view = finder.findRequiredView(source, R.id.microblog_list, "field 'mMicroblogList'");
        target.mMicroblogList = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.exit, "field 'mExit'");
        target.mExit = (TextView) view;
        view = finder.findRequiredView(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'");
        target.mLoadingProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
        target.mLoadMoreIndicator = (RelativeLayout) view;
        // The error image and the loading image views are shown and hidden by the activity around
        // each fetch.
        view = finder.findRequiredView(source, R.id.error, "field 'mError'");
        target.mError = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
        target.mLoadingImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'");
        target.mLoadingImageWrapper = (RelativeLayout) view;
    }

    /**
     * Clears exactly the fields inject assigns. Adding a binding means adding a null assignment
     * here.
     */
    public static void reset(com.telrotro.jinghan.ui.profile.MyMicroblogListActivity target)
    {
        target.mBack = null;
        target.mCancelButtonWrapper = null;
        target.mTitle = null;
        target.mTitlePanel = null;
        target.mMicroblogList = null;
        target.mSwipeLayout = null;
        target.mExit = null;
        target.mLoadingProgressBar = null;
        target.mLoadMoreIndicator = null;
        target.mError = null;
        target.mLoadingImage = null;
        target.mLoadingImageWrapper = null;
    }
}
