/*
 * Binds the title, more button and content container of an HScrollCard from a source by view ID,
 * and nulls them in reset.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

// Generated code from Butter Knife. Do not modify!
public class HScrollCard$$ViewInjector {
  /**
   * A missing ID throws with the quoted field name, so every field is non-null after this returns.
   */
  public static void inject(ButterKnife.Finder finder, final HScrollCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
    target.mMoreBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (LinearLayout) view;
  }

  public static void reset(HScrollCard target) {
    target.mTitle = null;
    target.mMoreBtn = null;
    target.mContent = null;
  }
}
