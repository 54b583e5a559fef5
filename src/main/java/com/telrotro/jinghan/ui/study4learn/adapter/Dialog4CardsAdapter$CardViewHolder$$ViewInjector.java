/*
 * Binds the card view holder's three widgets by finding each required view id in the source and
 * casting it to the field's type, and clears them again in reset.
 */
package com.telrotro.jinghan.ui.study4learn.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.wefika.flowlayout.FlowLayout;

// Generated code from Butter Knife. Do not modify!
public class Dialog4CardsAdapter$CardViewHolder$$ViewInjector {
  /**
   * findRequiredView gets a description of the field to use in its error if the id is missing; a
   * cast fails at runtime if the layout's view has a different type.
   */
  public static void inject(ButterKnife.Finder finder, final Dialog4CardsAdapter.CardViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.course_dialog_card_en, "field 'mCourseDialogCardEn'");
    target.mCourseDialogCardEn = (TextView) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (LinearLayout) view;
  }

  /**
   * Nulls every injected field so the holder drops its view references.
   */
  public static void reset(Dialog4CardsAdapter.CardViewHolder target) {
    target.mFlowLayout = null;
    target.mCourseDialogCardEn = null;
    target.mRootView = null;
  }
}
