/*
 * Wires HotDubActivity's tab views from an inflated source. The parent RxListActivity injector
 * runs first. Then each of the five tab rows (sub, child, middle, university, work) has its text,
 * bottom line and layout looked up by resource id, and the content wrapper is looked up last. Each
 * tab layout gets a debouncing click listener that passes the tapped view to target.click, which
 * tells the tabs apart by id. reset undoes inject: it clears the parent's fields and then nulls
 * every field set here.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.rxutil.RxListActivity$$ViewInjector;

public class HotDubActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HotDubActivity target, Object source) {
    // Parent fields are bound before the subclass's own, in the same order that reset later clears
    // them.
    RxListActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is absent from the
    // source, so every id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.sub_item_text, "field 'mSubItemText'");
    target.mSubItemText = (TextView) view;
    view = finder.findRequiredView(source, R.id.sub_bottom_line, "field 'mSubBottomLine'");
    target.mSubBottomLine = view;
    view = finder.findRequiredView(source, R.id.sub_item_layout, "field 'mSubItemLayout' and method 'click'");
    target.mSubItemLayout = (FrameLayout) view;
    // The debouncing listener filters out rapid repeated clicks and hands the view to click(View),
    // where the view's id selects the tab.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // Same pattern for the child tab; its layout shares the single click handler with the other
    // four tabs.
    target.mChildItemText = (TextView) finder.findRequiredView(source, R.id.child_item_text, "field 'mChildItemText'");
    view = finder.findRequiredView(source, R.id.child_bottom_line, "field 'mChildBottomLine'");
    target.mChildBottomLine = view;
    view = finder.findRequiredView(source, R.id.child_item_layout, "field 'mChildItemLayout' and method 'click'");
    target.mChildItemLayout = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    target.mMiddleItemText = (TextView) finder.findRequiredView(source, R.id.middle_item_text, "field 'mMiddleItemText'");
    view = finder.findRequiredView(source, R.id.middle_bottom_line, "field 'mMiddleBottomLine'");
    target.mMiddleBottomLine = view;
    view = finder.findRequiredView(source, R.id.middle_item_layout, "field 'mMiddleItemLayout' and method 'click'");
    target.mMiddleItemLayout = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    target.mUniversityItemText = (TextView) finder.findRequiredView(source, R.id.university_item_text, "field 'mUniversityItemText'");
    view = finder.findRequiredView(source, R.id.university_bottom_line, "field 'mUniversityBottomLine'");
    target.mUniversityBottomLine = view;
    view = finder.findRequiredView(source, R.id.university_item_layout, "field 'mUniversityItemLayout' and method 'click'");
    target.mUniversityItemLayout = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    target.mWorkItemText = (TextView) finder.findRequiredView(source, R.id.work_item_text, "field 'mWorkItemText'");
    view = finder.findRequiredView(source, R.id.work_bottom_line, "field 'mWorkBottomLine'");
    target.mWorkBottomLine = view;
    view = finder.findRequiredView(source, R.id.work_item_layout, "field 'mWorkItemLayout' and method 'click'");
    target.mWorkItemLayout = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // The content wrapper gets no listener; it is only stored on the target.
    target.mContentWrapper = (FrameLayout) finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
  }

  /**
   * Parent fields are cleared first, mirroring inject. After this call the activity must not touch
   * any of these views until inject runs again.
   */
  public static void reset(HotDubActivity target) {
    RxListActivity$$ViewInjector.reset(target);
    target.mSubItemText = null;
    target.mSubBottomLine = null;
    target.mSubItemLayout = null;
    target.mChildItemText = null;
    target.mChildBottomLine = null;
    target.mChildItemLayout = null;
    target.mMiddleItemText = null;
    target.mMiddleBottomLine = null;
    target.mMiddleItemLayout = null;
    target.mUniversityItemText = null;
    target.mUniversityBottomLine = null;
    target.mUniversityItemLayout = null;
    target.mWorkItemText = null;
    target.mWorkBottomLine = null;
    target.mWorkItemLayout = null;
    target.mContentWrapper = null;
  }
}
