/*
 * Binds a subject row's image and name views into an ActivityView holder with findRequiredView,
 * which throws at inject if the row layout lacks either id. reset nulls both fields.
 */
package com.telrotro.jinghan.ui.square;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.telrotro.jinghan.R;

public class SquareSubjectAdapter$ActivityView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SquareSubjectAdapter.ActivityView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_image, "field 'activity_image'");
    target.activity_image = (PorterShapeImageView) view;
    view = finder.findRequiredView(source, R.id.activity_name, "field 'activity_name'");
    target.activity_name = (TextView) view;
  }

  /**
   * Clears the two fields that inject set.
   */
  public static void reset(SquareSubjectAdapter.ActivityView target) {
    target.activity_image = null;
    target.activity_name = null;
  }
}
