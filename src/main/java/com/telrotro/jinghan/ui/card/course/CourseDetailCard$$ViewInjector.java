/*
 * Connects each view field of CourseDetailCard to the view with the matching resource id found
 * through the ButterKnife finder, and reset later sets those same fields back to null. inject must
 * run after the card's layout exists, because setData writes to these fields without null checks.
 * Each lookup goes through findRequiredView, so a missing id stops binding with an error message
 * that names the field from the description string. Each result is then cast to the field's
 * declared type, so a layout whose view has a different class fails with a ClassCastException.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class CourseDetailCard$$ViewInjector {
  /**
   * source is the object the finder searches, usually the card or its inflated root. The
   * assignment order follows the field order of the card, and reset uses the same order.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.CourseDetailCard target, Object source) {
    // One local is reused for every lookup, because each view is only needed long enough to cast
    // and store it.
    View view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
    target.mAdImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc_wrapper, "field 'mDescWrapper'");
    target.mDescWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.udk, "field 'mUdk'");
    target.mUdk = (TextView) view;
    view = finder.findRequiredView(source, R.id.udk_wrapper, "field 'mUdkWrapper'");
    target.mUdkWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.necessary, "field 'mNecessary'");
    target.mNecessary = (TextView) view;
    view = finder.findRequiredView(source, R.id.necessary_wrapper, "field 'mNecessaryWrapper'");
    target.mNecessaryWrapper = (LinearLayout) view;
    // The lesson grids are cast to NonScrollableGridView, so the layout must declare that widget
    // class for these ids, not a plain GridView.
    view = finder.findRequiredView(source, R.id.recommend_lessons_grid, "field 'mRecommendLessonsGrid'");
    target.mRecommendLessonsGrid = (NonScrollableGridView) view;
    view = finder.findRequiredView(source, R.id.recommend_lessons_wrapper, "field 'mRecommendLessonsWrapper'");
    target.mRecommendLessonsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.free_lessons_grid, "field 'mFreeLessonsGrid'");
    target.mFreeLessonsGrid = (NonScrollableGridView) view;
    view = finder.findRequiredView(source, R.id.free_lessons_wrapper, "field 'mFreeLessonsWrapper'");
    target.mFreeLessonsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.new_lessons_grid, "field 'mNewLessonsGrid'");
    target.mNewLessonsGrid = (NonScrollableGridView) view;
    view = finder.findRequiredView(source, R.id.new_lessons_wrapper, "field 'mNewLessonsWrapper'");
    target.mNewLessonsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.show_more_text, "field 'mShowMoreText'");
    target.mShowMoreText = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_more, "field 'mShowMore'");
    target.mShowMore = (LinearLayout) view;
  }

  /**
   * Drops every view reference the matching inject call set, so the card no longer holds views
   * after unbinding; any later setData call would then hit a NullPointerException.
   */
  public static void reset(com.telrotro.jinghan.ui.card.course.CourseDetailCard target) {
    target.mAdImage = null;
    target.mTitle = null;
    target.mCount = null;
    target.mDesc = null;
    target.mDescWrapper = null;
    target.mUdk = null;
    target.mUdkWrapper = null;
    target.mNecessary = null;
    target.mNecessaryWrapper = null;
    target.mRecommendLessonsGrid = null;
    target.mRecommendLessonsWrapper = null;
    target.mFreeLessonsGrid = null;
    target.mFreeLessonsWrapper = null;
    target.mNewLessonsGrid = null;
    target.mNewLessonsWrapper = null;
    target.mShowMoreText = null;
    target.mShowMore = null;
  }
}
