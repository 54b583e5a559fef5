/*
 * Connects the home header holder to its layout. inject looks up two required views and stores
 * them on the holder. It then attaches a click listener to four list entries, and each listener
 * passes the clicked view to the holder's toDetail. reset clears only the two stored fields, so
 * the click listeners stay attached to their views.
 */
package com.telrotro.jinghan.ui.square;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class HomeFragmentAdapter$HeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragmentAdapter.HeadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_place, "field 'banner_place'");
    target.banner_place = view;
    view = finder.findRequiredView(source, R.id.new_live_wrapper, "field 'relativeLayout'");
    target.relativeLayout = (RelativeLayout) view;
    // All four entries share toDetail, which tells them apart by the view's id. The library's
    // debouncing listener ignores any further click until the current one has been handled.
    view = finder.findRequiredView(source, R.id.audio_list, "method 'toDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toDetail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.explain_list, "method 'toDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toDetail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cooperation_list, "method 'toDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toDetail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_list, "method 'toDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toDetail(p0);
        }
      });
  }

  public static void reset(HomeFragmentAdapter.HeadViewHolder target) {
    target.banner_place = null;
    target.relativeLayout = null;
  }
}
