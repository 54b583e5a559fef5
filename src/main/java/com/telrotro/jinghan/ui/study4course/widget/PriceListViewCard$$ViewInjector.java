/*
 * Wires PriceListViewCard's fields to views found by resource id in the inflated layout and
 * attaches two click handlers that forward to the card's close and showPayDialog methods. reset
 * clears the same fields again. inject must run before the card reads any of these fields, or they
 * are still null.
 */
package com.telrotro.jinghan.ui.study4course.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;
import com.telrotro.jinghan.widget.ShSwitchView;

public class PriceListViewCard$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PriceListViewCard target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, naming the field and method in its message,
        // so a layout missing any of these views fails while binding rather than later.
        view = finder.findRequiredView(source, R.id.price_close_wrapper, "field 'mPriceCloseWrapper' and method 'close'");
        target.mPriceCloseWrapper = (LinearLayout) view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap calls close
        // only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.close();
                    }
                }
        );
        target.mPriceGridView = (NonScrollableGridView) finder.findRequiredView(source, R.id.price_grid_view, "field 'mPriceGridView'");
        view = finder.findRequiredView(source, R.id.price_buy_btn, "field 'mPriceBuyBtn' and method 'showPayDialog'");
        target.mPriceBuyBtn = (TextView) view;
        // The same debouncing keeps a double tap on the buy button from calling showPayDialog
        // twice in quick succession.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.showPayDialog();
                    }
                }
        );
        target.mPriceBuyWrapper = (LinearLayout) finder.findRequiredView(source, R.id.price_buy_wrapper, "field 'mPriceBuyWrapper'");
        view = finder.findRequiredView(source, R.id.price_wrapper, "field 'mPriceWrapper'");
        target.mPriceWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.mobi_info, "field 'mMobiInfo'");
        target.mMobiInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.switch_view, "field 'mSwitchView'");
        target.mSwitchView = (ShSwitchView) view;
        view = finder.findRequiredView(source, R.id.mobi_total_price, "field 'mMobiTotalPrice'");
        target.mMobiTotalPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.mobi_deco_price, "field 'mMobiDecoPrice'");
        target.mMobiDecoPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.mobi_cur_price, "field 'mMobiCurPrice'");
        target.mMobiCurPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.mobi_wrapper, "field 'mMobiWrapper'");
        target.mMobiWrapper = (LinearLayout) view;
    }

    /**
     * Nulls each of the eleven fields inject assigns, so the card keeps no references to the
     * views; the click listeners set on those views are not removed here.
     */
    public static void reset(PriceListViewCard target) {
        target.mPriceCloseWrapper = null;
        target.mPriceGridView = null;
        target.mPriceBuyBtn = null;
        target.mPriceBuyWrapper = null;
        target.mPriceWrapper = null;
        target.mMobiInfo = null;
        target.mSwitchView = null;
        target.mMobiTotalPrice = null;
        target.mMobiDecoPrice = null;
        target.mMobiCurPrice = null;
        target.mMobiWrapper = null;
    }
}
