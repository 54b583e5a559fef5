/*
 * Looks up the dialog's title, message, two option labels and divider by id from the given source
 * and assigns them to the CommonDialog's fields; reset nulls the same five fields.
 */
package com.telrotro.jinghan.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class CommonDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_title, "field 'actionTitle'");
    target.actionTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_describe, "field 'actionDescribe'");
    target.actionDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_left, "field 'actionLeft'");
    target.actionLeft = (TextView) view;
    // The divider is kept as a plain View, so no cast is applied.
    view = finder.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.splitLine = view;
    view = finder.findRequiredView(source, R.id.action_right, "field 'actionRight'");
    target.actionRight = (TextView) view;
  }

  /**
   * After reset, initView would fail on these fields until injection runs again.
   */
  public static void reset(CommonDialog target) {
    target.actionTitle = null;
    target.actionDescribe = null;
    target.actionLeft = null;
    target.splitLine = null;
    target.actionRight = null;
  }
}
