/*
 * Binds the list view with id works in the given source to WorksView.mWorks as a required view,
 * and reset clears that field back to null.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import butterknife.ButterKnife;

import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;

public class WorksView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.WorksView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.works, "field 'mWorks'");
    // The lookup is the required kind, so a missing works view fails here instead of leaving
    // mWorks null.
    target.mWorks = (PullToRefreshListViewExtend) view;
  }

  public static void reset(com.telrotro.jinghan.ui.microblog.WorksView target) {
    target.mWorks = null;
  }
}
