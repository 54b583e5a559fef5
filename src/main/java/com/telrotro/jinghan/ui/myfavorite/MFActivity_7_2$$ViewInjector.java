/*
 * Wires MFActivity_7_2 to its layout. inject looks up nine views by id in source, casts each to
 * its field type and stores it. It then gives the three tab wrappers and the return view click
 * listeners that all call target.click, and reset nulls those nine fields again. inject must run
 * after the layout is set, since every lookup is required.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MFActivity_7_2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MFActivity_7_2 target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // member in that failure message.
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    // The cast has to match the view type in the layout, or it throws ClassCastException.
    target.mEdit = (TextView) view;
    view = finder.findRequiredView(source, R.id.editbtn, "field 'mEditbtn'");
    target.mEditbtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.myfavorities_main_viewPager, "field 'mMyfavoritiesMainViewPager'");
    target.mMyfavoritiesMainViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.section_text, "field 'mSectionText'");
    target.mSectionText = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_layout, "field 'mSectionLayout'");
    target.mSectionLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.dub_text, "field 'mDubText'");
    target.mDubText = (TextView) view;
    view = finder.findRequiredView(source, R.id.dub_layout, "field 'mDubLayout'");
    target.mDubLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.program_text, "field 'mProgramText'");
    target.mProgramText = (TextView) view;
    view = finder.findRequiredView(source, R.id.program_layout, "field 'mProgramLayout'");
    target.mProgramLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tab_section_wrapper, "method 'click'");
    // DebouncingOnClickListener drops a second click that comes in quick succession after the
    // first, so a double tap reaches click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // All four listeners pass the clicked view, and click tells them apart by its id.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_dub_wrapper, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_program_wrapper, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.myfavorities_return_view, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the listeners stay attached to their views.
   */
  public static void reset(MFActivity_7_2 target) {
    target.mEdit = null;
    target.mEditbtn = null;
    target.mMyfavoritiesMainViewPager = null;
    target.mSectionText = null;
    target.mSectionLayout = null;
    target.mDubText = null;
    target.mDubLayout = null;
    target.mProgramText = null;
    target.mProgramLayout = null;
  }
}
