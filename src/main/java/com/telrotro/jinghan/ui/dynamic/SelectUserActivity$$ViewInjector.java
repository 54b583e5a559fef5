/*
 * Binds SelectUserActivity's views from the layout and attaches its click handlers: the cancel
 * wrapper calls back, the confirm button calls confirm and the check wrapper calls check, while
 * the grid view and check box are stored on fields. reset clears those three fields again. inject
 * must run after the layout is set, since every lookup is required.
 */
package com.telrotro.jinghan.ui.dynamic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class SelectUserActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.dynamic.SelectUserActivity target, Object source)
    {
        View view;
        // findRequiredView throws if the id is missing from the layout; the text names the field
        // and method in that error message.
        view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
        target.mCancelButtonWrapper = (LinearLayout) view;
        // DebouncingOnClickListener ignores clicks that arrive right after another, so a quick
        // double tap runs back only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View p0)
            {
                target.back();
            }
        });
        target.mGridView = (NonScrollableGridView) finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
        target.mCheck = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.confirm_button, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View p0)
            {
                target.confirm();
            }
        });
        view = finder.findRequiredView(source, R.id.check_wrapper, "method 'check'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View p0)
            {
                target.check();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners already set on the views stay attached.
     */
    public static void reset(com.telrotro.jinghan.ui.dynamic.SelectUserActivity target)
    {
        target.mCancelButtonWrapper = null;
        target.mGridView = null;
        target.mCheck = null;
    }
}
