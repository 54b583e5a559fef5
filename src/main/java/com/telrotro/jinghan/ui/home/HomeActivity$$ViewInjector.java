package com.telrotro.jinghan.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.realtabcontent, "field 'mRealtabcontent'");
    target.mRealtabcontent = (FrameLayout) view;
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'mTabcontent'");
    target.mTabcontent = (FrameLayout) view;
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'mTabs'");
    target.mTabs = (TabWidget) view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabhost'");
    target.mTabhost = (StateLossFragmentTabHost) view;
  }

  public static void reset(HomeActivity target) {
    target.mRealtabcontent = null;
    target.mTabcontent = null;
    target.mTabs = null;
    target.mTabhost = null;
  }
}
