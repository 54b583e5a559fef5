/*
 * Binds GroupActivity's layout views to its fields and wires click handlers to its methods. inject
 * runs once the layout is set, and reset clears the fields again. findRequiredView looks up each
 * id in source, and its description string names the field or method, so a missing view can be
 * reported.
 */
package com.telrotro.jinghan.ui.circle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

// Generated code from Butter Knife. Do not modify!
public class GroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.circle.GroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper' and method 'back'");
    target.mBackBtnWrapper = (ImageButton) view;
    // DebouncingOnClickListener forwards clicks to doClick, which calls the activity method
    // through the final target reference captured here.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // The title view goes straight into its field without passing through view, since no listener
    // is attached to it.
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'mTitleWrapper'");
    target.mTitleWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.list_group, "field 'mListGroup'");
    target.mListGroup = (ListView) view;
    view = finder.findRequiredView(source, R.id.user_id, "field 'mUserId'");
    target.mUserId = (EditText) view;
    view = finder.findRequiredView(source, R.id.join, "field 'mJoin' and method 'join'");
    target.mJoin = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.join();
        }
      });
    view = finder.findRequiredView(source, R.id.create_group, "field 'mCreateGroup' and method 'createGroup'");
    target.mCreateGroup = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createGroup();
        }
      });
    // del_group is bound only to a click handler and has no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.del_group, "method 'delGroup'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.delGroup();
        }
      });
  }

  /**
   * Nulls only the fields that inject set; the click listeners stay attached to their views.
   */
  public static void reset(com.telrotro.jinghan.ui.circle.GroupActivity target) {
    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mTitleWrapper = null;
    target.mListGroup = null;
    target.mUserId = null;
    target.mJoin = null;
    target.mCreateGroup = null;
  }
}
