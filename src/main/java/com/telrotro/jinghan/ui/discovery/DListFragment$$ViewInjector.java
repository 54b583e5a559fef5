/*
 * Looks up the three views DListFragment needs from its layout, stores them in its fields and
 * sends taps on the no-network area to its click() method. reset sets the same three fields back
 * to null so the fragment drops its view references.
 */
package com.telrotro.jinghan.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.tab.Switch3Tab;

public class DListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DListFragment target, Object source) {
        View view;
        // Each lookup carries a text naming the field that needs the view, so a layout without one
        // of these ids fails with that field named.
        view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
        target.mTab = (Switch3Tab) view;
        view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
        target.mContentWrapper = view;
        view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
        target.mNoWebWrapper = view;
        // The debouncing listener drops taps that come right after a handled one, so a quick
        // double tap on the no-network area starts only one retry.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click();
                    }
                });
    }

    public static void reset(DListFragment target) {
        target.mTab = null;
        target.mContentWrapper = null;
        target.mNoWebWrapper = null;
    }
}
