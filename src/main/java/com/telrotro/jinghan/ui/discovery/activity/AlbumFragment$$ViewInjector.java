/*
 * Binds AlbumFragment's hot and classic layouts and routes debounced clicks on both to one
 * handler. The handler receives the clicked view and switches on its id. reset nulls the two
 * fields.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class AlbumFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlbumFragment target, Object source) {
    View view;
    // Here the same view is both the bound field and the click source, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.hot, "field 'mHot' and method 'changeHotOrClassic'");
    target.mHot = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeHotOrClassic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classic, "field 'mClassic' and method 'changeHotOrClassic'");
    target.mClassic = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeHotOrClassic(p0);
      }
    });
  }

  public static void reset(AlbumFragment target) {
    target.mHot = null;
    target.mClassic = null;
  }
}
