/*
 * Binds StudyPriceCard's six view fields from source by ID: the price, the struck-out original
 * price, the title, the check mark, the label and the mobi amount text. reset nulls the same six.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class StudyPriceCard$$ViewInjector {
  /**
   * Every lookup is required. A missing ID, or a view whose class differs from the cast (such as
   * check_image not being an ImageView), stops inject with an exception before the later fields
   * are set, and those fields stay null.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.StudyPriceCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.origin_pri, "field 'mOriginPri'");
    target.mOriginPri = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.time_long, "field 'mTimeLong'");
    target.mTimeLong = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.check_image, "field 'mCheckImage'");
    target.mCheckImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.max_mobi_amount, "field 'mMaxMobiAmount'");
    target.mMaxMobiAmount = (android.widget.TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.StudyPriceCard target) {
    target.mPrice = null;
    target.mOriginPri = null;
    target.mTimeLong = null;
    target.mCheckImage = null;
    target.mLabel = null;
    target.mMaxMobiAmount = null;
  }
}
