/*
 * Binds the four annotated views of a RemmendLinearCard by id from source, casting each to its
 * field type and failing with the quoted description if one is absent; reset nulls the same four.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class RemmendLinearCard$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RemmendLinearCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
    target.mMoreBtn = (TextView)view;
    // mContent is the container that the card later fills with program or section cards.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (LinearLayout)view;
  }

  public static void reset(RemmendLinearCard target) {
    target.mLine = null;
    target.mTitle = null;
    target.mMoreBtn = null;
    target.mContent = null;
  }
}
