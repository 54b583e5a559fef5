/*
 * Binds AlbumActivity's two tab labels and wires debounced click handlers on their wrapper views,
 * after first running the parent grid activity's injection. reset clears the same two fields after
 * the parent's reset.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.rxutil.RxSGridActivity$$ViewInjector;

public class AlbumActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlbumActivity target, Object source) {
    // The parent injection runs first, so fields inherited from RxSGridActivity are bound before
    // this class's own fields.
    RxSGridActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.hot, "field 'mHot'");
    target.mHot = (TextView) view;
    view = finder.findRequiredView(source, R.id.classic, "field 'mClassic'");
    target.mClassic = (TextView) view;
    // Clicks are caught on the wrapper views rather than the labels. The description string is
    // what ButterKnife reports if the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.hot_wrapper, "method 'changeHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeHot();
      }
    });
    view = finder.findRequiredView(source, R.id.classic_wrapper, "method 'changeClassic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeClassic();
      }
    });
  }

  public static void reset(AlbumActivity target) {
    RxSGridActivity$$ViewInjector.reset(target);
    target.mHot = null;
    target.mClassic = null;
  }
}
