/*
 * Wires the member-list fragment's views to its fields and detaches them again. inject looks up
 * each view by resource id through the finder, casts it to the field's type and stores it on the
 * target. The allow-speak view also gets a click listener that calls setAllPermission. reset nulls
 * the same eight fields, so the fragment keeps no references to views after they are torn down.
 */
package com.telrotro.jinghan.ui.live;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class LiveMembersListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.live.LiveMembersListFragment target, Object source) {
    View view;
    // Each lookup passes a description naming the field, so a missing id is reported in terms of
    // the field it was meant to fill.
    view = finder.findRequiredView(source, R.id.show_member, "field 'mShowMember'");
    target.mShowMember = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.allow_speak, "field 'mAllowSpeak' and method 'setAllPermission'");
    target.mAllowSpeak = (CheckedTextView) view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // flip the mute-all state twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setAllPermission();
        }
      });
    view = finder.findRequiredView(source, R.id.header_wrapper, "field 'mHeaderWrapper'");
    target.mHeaderWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    // split_line is kept as a plain View, so no cast is needed.
    target.mSplitLine = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (ListView) view;
    view = finder.findRequiredView(source, R.id.list_wrapper, "field 'mListWrapper'");
    target.mListWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progressBar3, "field 'mProgressBar3'");
    target.mProgressBar3 = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper'");
    target.mProgressWrapper = (FrameLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.live.LiveMembersListFragment target) {
    target.mShowMember = null;
    target.mAllowSpeak = null;
    target.mHeaderWrapper = null;
    target.mSplitLine = null;
    target.mList = null;
    target.mListWrapper = null;
    target.mProgressBar3 = null;
    target.mProgressWrapper = null;
  }
}
