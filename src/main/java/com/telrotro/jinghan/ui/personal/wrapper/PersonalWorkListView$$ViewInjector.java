/*
 * Binds PersonalWorkListView's pull-to-refresh list field to the view with the matching id in a
 * source, and clears it in reset.
 */
package com.telrotro.jinghan.ui.personal.wrapper;

import android.view.View;

import butterknife.ButterKnife;

import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;

public class PersonalWorkListView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListView target, Object source) {
            View view;
        // This is a required lookup, so a layout without this id fails here and does not leave the
        // field null.
        view = finder.findRequiredView(source, R.id.mofunshow_list, "field 'mMofunshowList'");
        target.mMofunshowList = (PullToRefreshListViewExtend) view;
  }

  public static void reset(final com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListView target) {
            target.mMofunshowList = null;
  }
}
