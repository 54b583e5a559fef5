/*
 * Binds the view_pager view in the layout to the activity's mViewPager field, failing if the view
 * is missing. reset clears the field again.
 */
package com.telrotro.jinghan.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NOScrollViewPager;

public class UserTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserTagActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (NOScrollViewPager) view;
  }

  public static void reset(UserTagActivity target) {
    target.mViewPager = null;
  }
}
