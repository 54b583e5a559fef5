/*
 * Binds the views of a SearchButtonGroup's inflated layout to its fields and routes taps on them
 * to changeState. inject looks up each view in source and casts it to the field's type. For the
 * eight clickable views it also installs a debouncing listener that passes the tapped view on.
 * ButterKnife.inject in the SearchButtonGroup constructor leads here, so every field is set before
 * the group's methods read it. reset clears the same thirteen fields again.
 */
package com.telrotro.jinghan.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

// Generated code from Butter Knife. Do not modify!
public class SearchButtonGroup$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing from source, so a layout lacking any of these
   * views fails at injection rather than later. The string names the field and method for that
   * error message. The single view variable is reused for each lookup in turn.
   */
  public static void inject(ButterKnife.Finder finder, final SearchButtonGroup target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchAllWrapper, "field 'search_all_wrapper' and method 'changeState'");
    target.search_all_wrapper = (RelativeLayout) view;
    // Each clickable view gets its own Butter Knife DebouncingOnClickListener, which ignores a
    // repeat tap that arrives too soon after one already handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // p0 is the tapped view itself, and changeState branches on its id to pick the tab.
          target.changeState(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.searchCourseWrapper, "field 'search_course_wrapper' and method 'changeState'");
    target.search_course_wrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeState(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.searchUserWrapper, "field 'search_user_wrapper' and method 'changeState'");
    target.search_user_wrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeState(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.searchExplainWrapper, "field 'search_explain_wrapper' and method 'changeState'");
    target.search_explain_wrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeState(p0);
        }
      });
    // The text views are cast to TextView and the wrappers to RelativeLayout. Each cast must match
    // the type declared in the layout, or a ClassCastException is thrown here.
    view = finder.findRequiredView(source, R.id.btnSearchExplain, "field 'btn_search_explain' and method 'changeState'");
    target.btn_search_explain = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeState(p0);
        }
      });
    // The underline images and the group wrapper are bound without listeners; changeState only
    // changes the underlines' visibility.
    target.bottom_line_explain = (ImageView) finder.findRequiredView(source, R.id.bottomLineWrapperExplain, "field 'bottom_line_explain'");
    view = finder.findRequiredView(source, R.id.buttonGroupWrapper, "field 'button_group_wrapper'");
    target.button_group_wrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnSearchAll, "field 'btn_search_all' and method 'changeState'");
    target.btn_search_all = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeState(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSearchCourse, "field 'btn_search_course' and method 'changeState'");
    target.btn_search_course = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeState(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSearchUser, "field 'btn_search_user' and method 'changeState'");
    target.btn_search_user = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeState(p0);
        }
      });
    target.bottom_line_all = (ImageView) finder.findRequiredView(source, R.id.bottomLineWrapperAll, "field 'bottom_line_all'");
    view = finder.findRequiredView(source, R.id.bottomLineWrapperCourse, "field 'bottom_line_course'");
    target.bottom_line_course = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bottomLineWrapperUser, "field 'bottom_line_user'");
    target.bottom_line_user = (ImageView) view;
  }

  /**
   * Clears the fields only. The click listeners set by inject stay on the views and still call
   * into target.
   */
  public static void reset(SearchButtonGroup target) {
    target.search_all_wrapper = null;
    target.search_course_wrapper = null;
    target.search_user_wrapper = null;
    target.search_explain_wrapper = null;
    target.btn_search_explain = null;
    target.bottom_line_explain = null;
    target.button_group_wrapper = null;
    target.btn_search_all = null;
    target.btn_search_course = null;
    target.btn_search_user = null;
    target.bottom_line_all = null;
    target.bottom_line_course = null;
    target.bottom_line_user = null;
  }
}
