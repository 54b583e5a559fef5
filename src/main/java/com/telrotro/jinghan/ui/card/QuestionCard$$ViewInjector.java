/*
 * Binds the two annotated text fields of a QuestionCard: inject looks each id up in source and
 * casts it, failing with the quoted field description if a view is absent, and reset nulls both.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class QuestionCard$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final QuestionCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_card_title, "field 'title'");
    target.title = (TextView)view;
    view = finder.findRequiredView(source, R.id.question_card_praise_count, "field 'praiseCount'");
    target.praiseCount = (TextView)view;
  }

  public static void reset(QuestionCard target) {
    target.title = null;
    target.praiseCount = null;
  }
}
