/*
 * Binds UserStep2Fragment's seven view fields to views found by id in the source, and routes taps
 * on the skip, next, back and confirm views to the fragment's single onClick method. inject has to
 * run before the fragment touches any of these fields, and reset nulls the same seven fields once
 * the view is gone so the fragment keeps no stale views. The quoted text given to findRequiredView
 * names the field or method in the error ButterKnife raises when an id is absent from the layout.
 */
package com.telrotro.jinghan.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class UserStep2Fragment$$ViewInjector {
    /**
     * Each lookup is required, so a layout missing any of these ids fails here rather than later
     * with a null field.
     */
    public static void inject(ButterKnife.Finder finder, final UserStep2Fragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.click_skip_btn, "field 'mClickSkipBtn' and method 'onClick'");
        target.mClickSkipBtn = (TextView) view;
        // All four clickable views call the same target.onClick, which tells them apart by view
        // id; DebouncingOnClickListener filters rapid repeat taps before doClick runs.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The title wrapper is only stored in a field and gets no listener.
        target.mTitle2Wrapper = (FrameLayout) finder.findRequiredView(source, R.id.title_2_wrapper, "field 'mTitle2Wrapper'");
        view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        target.mGridView = (NonScrollableGridView) view;
        view = finder.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
        target.mBtNext = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        target.mBtnWrapper = (LinearLayout) finder.findRequiredView(source, R.id.btn_wrapper, "field 'mBtnWrapper'");
        view = finder.findRequiredView(source, R.id.back_wrapper, "field 'mBackWrapper' and method 'onClick'");
        target.mBackWrapper = (FrameLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
        target.mBtConfirm = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Clears exactly the fields inject sets; the listeners stay on the views themselves.
     */
    public static void reset(UserStep2Fragment target) {
        target.mClickSkipBtn = null;
        target.mTitle2Wrapper = null;
        target.mGridView = null;
        target.mBtNext = null;
        target.mBtnWrapper = null;
        target.mBackWrapper = null;
        target.mBtConfirm = null;
    }
}
