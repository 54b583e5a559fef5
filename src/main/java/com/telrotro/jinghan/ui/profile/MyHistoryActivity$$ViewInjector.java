/*
 * Binds the history screen's views to MyHistoryActivity's fields and connects four of them to its
 * navigation methods. inject looks up each view by id in source through the ButterKnife finder,
 * casts it to the field's type and stores it on the target. Where a view also has a handler, it
 * gets a debouncing click listener that calls the matching method on the same target. reset clears
 * every field that inject set, so the activity drops its view references.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MyHistoryActivity$$ViewInjector
{
    /**
     * Must run after the layout holding these ids is in place, because each lookup is required.
     * The description string passed with each id appears in the error ButterKnife raises when that
     * view is missing. The target is final so the anonymous listeners below can call it.
     */
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.MyHistoryActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        target.back = (ImageView) view;
        // DebouncingOnClickListener drops extra clicks that arrive while one is already being
        // handled. A quick double tap on back therefore reaches target.back() once.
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
        // This view is bound to its field but gets no click listener, so taps on it do nothing
        // here.
        target.cancelButtonWrapper = (LinearLayout) finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'cancelButtonWrapper'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_records, "field 'editRecords'");
        target.editRecords = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.title_panel, "field 'titlePanel'");
        target.titlePanel = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.my_fav_wrapper, "field 'myFavWrapper' and method 'to_my_fav'");
        target.myFavWrapper = (LinearLayout) view;
        // Taps on the favourites row go to to_my_fav, which opens the favourites screen.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(
                            View p0
                    )
                    {
                        target.to_my_fav();
                    }
                });
        view = finder.findRequiredView(source, R.id.my_learned_wrapper, "field 'myLearnedWrapper' and method 'to_my_learned'");
        target.myLearnedWrapper = (LinearLayout) view;
        // Taps on the learned row go to to_my_learned.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(
                            View p0
                    )
                    {
                        target.to_my_learned();
                    }
                });
        view = finder.findRequiredView(source, R.id.words_wrapper, "field 'wordsWrapper' and method 'to_words'");
        target.wordsWrapper = (LinearLayout) view;
        // Taps on the words row go to to_words.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(
                            View p0
                    )
                    {
                        target.to_words();
                    }
                });
        // The exit text view is bound, but no handler is attached to it in this class.
        target.exit = (TextView) finder.findRequiredView(source, R.id.exit, "field 'exit'");
        view = finder.findRequiredView(source, R.id.loading_progressBar, "field 'loadingProgressBar'");
        target.loadingProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'loadMoreIndicator'");
        target.loadMoreIndicator = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.offline_wrapper, "field 'offlineWrapper' and method 'to_offline'");
        target.offlineWrapper = (LinearLayout) view;
        // Taps on the offline row go to to_offline. This is the last of the four rows wired to
        // navigation methods.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(
                            View p0
                    )
                    {
                        target.to_offline();
                    }
                });
    }

    /**
     * Nulls the same twelve fields that inject assigns, one to one. A field added to inject needs
     * a matching line here.
     */
    public static void reset(com.telrotro.jinghan.ui.profile.MyHistoryActivity target)
    {
        target.back = null;
        target.cancelButtonWrapper = null;
        target.title = null;
        target.editRecords = null;
        target.titlePanel = null;
        target.myFavWrapper = null;
        target.myLearnedWrapper = null;
        target.wordsWrapper = null;
        target.exit = null;
        target.loadingProgressBar = null;
        target.loadMoreIndicator = null;
        target.offlineWrapper = null;
    }
}
