/*
 * Binds the one grid of an ArticleGridCard. inject looks up category_grid in source and stores it
 * as a NonScrollableGridView, failing with the field description if it is absent, and reset clears
 * it.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class ArticleGridCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleGridCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_grid, "field 'mCategoryGrid'");
    target.mCategoryGrid = (NonScrollableGridView) view;
  }

  public static void reset(ArticleGridCard target) {
    target.mCategoryGrid = null;
  }
}
