/*
 * Binds the keyword row holder's single text field to the view with the keyword id inside a grid
 * cell, casting it to TextView, and reset clears that field to null.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class HotKeyWordView$KeyWordAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.HotKeyWordView.KeyWordAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyword, "field 'mKeyword'");
    target.mKeyword = (TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.HotKeyWordView.KeyWordAdapter.ViewHolder target) {
    target.mKeyword = null;
  }
}
