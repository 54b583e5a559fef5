/*
 * Binds UserTagCard's identity grid and interest grid to their required views in the source,
 * casting each to NonScrollableGridView. reset nulls both fields so the card no longer references
 * those views.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class UserTagCard$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.UserTagCard target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.identity_grid, "field 'mIdentityGrid'");
        target.mIdentityGrid = (NonScrollableGridView) view;
        view = finder.findRequiredView(source, R.id.interest_grid, "field 'mInterestGrid'");
        target.mInterestGrid = (NonScrollableGridView) view;
    }

    public static void reset(com.telrotro.jinghan.ui.card.UserTagCard target) {
        target.mIdentityGrid = null;
        target.mInterestGrid = null;
    }
}
