/*
 * Binds UserStep3Fragment's five view fields by id and routes taps on the next-program button, the
 * confirm button and the check wrapper to the fragment's click method. The checkbox is bound
 * without a click listener because the fragment sets its own checked-change listener. reset nulls
 * the five bound fields once the view is gone.
 */
package com.telrotro.jinghan.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class UserStep3Fragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UserStep3Fragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bt_next_program, "field 'mBtNextProgram' and method 'click'");
        target.mBtNextProgram = (TextView) view;
        // Both buttons and the wrapper share target.click, which switches on the view id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.click(p0);
                    }
                });
        target.mGridProgram = (NonScrollableGridView) finder.findRequiredView(source, R.id.grid_program, "field 'mGridProgram'");
        view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
        target.mCheck = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'click'");
        target.mBtConfirm = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.click(p0);
                    }
                });
        target.mGridUser = (NonScrollableGridView) finder.findRequiredView(source, R.id.grid_user, "field 'mGridUser'");
        // The wrapper is looked up only to attach a listener, so it has no field and nothing to
        // clear in reset.
        view = finder.findRequiredView(source, R.id.check_wrapper, "method 'click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.click(p0);
                    }
                });
    }

    public static void reset(UserStep3Fragment target) {
        target.mBtNextProgram = null;
        target.mGridProgram = null;
        target.mCheck = null;
        target.mBtConfirm = null;
        target.mGridUser = null;
    }
}
