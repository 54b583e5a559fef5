/*
 * Binds each of the twelve view fields of a ChannelTabButton by resource id from the given source
 * and casts each view to its field's declared type. The four wrapper frames also get a click
 * listener that passes the tapped view to the target's click method, which picks the tab by id.
 * reset clears the same twelve fields, so a target must be injected again before its fields are
 * used.
 */
package com.telrotro.jinghan.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ChannelTabButton$$ViewInjector {
  /**
   * Every lookup is required: ButterKnife reports a missing id using the quoted description, so a
   * layout that lacks any of these ids fails here instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final ChannelTabButton target, Object source) {
    // One local is reused for every lookup, so each cast must match the id looked up just before
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.program_text, "field 'mProgramText'");
    target.mProgramText = (TextView) view;
    view = finder.findRequiredView(source, R.id.program_layout, "field 'mProgramLayout'");
    target.mProgramLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tab_program_wrapper, "field 'mTabProgramWrapper' and method 'click'");
    target.mTabProgramWrapper = (FrameLayout) view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // quick double tap on a tab reaches click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The target is captured as final, so the listener keeps calling into this same
          // ChannelTabButton for as long as the view holds the listener.
          target.click(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.recommend_text, "field 'mRecommendText'");
    target.mRecommendText = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_layout, "field 'mRecommendLayout'");
    target.mRecommendLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tab_recommend_wrapper, "field 'mTabRecommendWrapper' and method 'click'");
    target.mTabRecommendWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.section_text, "field 'mSectionText'");
    target.mSectionText = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_layout, "field 'mSectionLayout'");
    target.mSectionLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tab_section_wrapper, "field 'mTabSectionWrapper' and method 'click'");
    target.mTabSectionWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.show_text, "field 'mShowText'");
    target.mShowText = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_layout, "field 'mShowLayout'");
    target.mShowLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tab_show_wrapper, "field 'mTabShowWrapper' and method 'click'");
    target.mTabShowWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0
          );
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views and still refer to the
   * target.
   */
  public static void reset(ChannelTabButton target) {
    target.mProgramText = null;
    target.mProgramLayout = null;
    target.mTabProgramWrapper = null;
    target.mRecommendText = null;
    target.mRecommendLayout = null;
    target.mTabRecommendWrapper = null;
    target.mSectionText = null;
    target.mSectionLayout = null;
    target.mTabSectionWrapper = null;
    target.mShowText = null;
    target.mShowLayout = null;
    target.mTabShowWrapper = null;
  }
}
