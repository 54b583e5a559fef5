/*
 * Binds MofunTeacherFragment.page_recyclerView to the required view with id page_recyclerView
 * found in source, and reset sets that field back to null.
 */
package com.telrotro.jinghan.ui.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.PageRecycleView;

public class MofunTeacherFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MofunTeacherFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_recyclerView, "field 'page_recyclerView'");
    target.page_recyclerView = (PageRecycleView) view;
  }

  public static void reset(MofunTeacherFragment target) {
    target.page_recyclerView = null;
  }
}
