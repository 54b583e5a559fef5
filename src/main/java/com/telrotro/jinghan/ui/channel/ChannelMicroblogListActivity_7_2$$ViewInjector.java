/*
 * Wires the channel list activity to its layout: it looks up the title, tab button and view pager
 * by id and stores them in the activity's fields, then attaches click listeners on three wrapper
 * views that call back, newMb and search. inject has to run before any of those fields are used.
 * reset clears only the three fields and leaves the listeners on the views.
 */
package com.telrotro.jinghan.ui.channel;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.ChannelTabButton;

public class ChannelMicroblogListActivity_7_2$$ViewInjector {
  /**
   * findRequiredView throws when the id is absent from source, and the quoted text names the field
   * or method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final ChannelMicroblogListActivity_7_2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tab_button, "field 'mTabButton'");
    target.mTabButton = (ChannelTabButton) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "method 'back'");
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a burst of
    // taps reaches back only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.new_mb_wrapper, "method 'newMb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.newMb();
        }
      });
    view = finder.findRequiredView(source, R.id.search_mb_wrapper, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search();
        }
      });
  }

  public static void reset(ChannelMicroblogListActivity_7_2 target) {
    target.mTitle = null;
    target.mTabButton = null;
    target.mViewPager = null;
  }
}
