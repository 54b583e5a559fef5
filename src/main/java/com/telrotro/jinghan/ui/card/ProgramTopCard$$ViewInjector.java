/*
 * Binds ProgramTopCard's views under top_line, program_name and bottom_line, and clears them in
 * reset. The two line fields are stored as plain View with no cast, so any view type under those
 * ids fits.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ProgramTopCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.ProgramTopCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mTopLine = view;
    view = finder.findRequiredView(source, R.id.program_name, "field 'mProgramName'");
    target.mProgramName = (TextView) view;
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mBottomLine = view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.ProgramTopCard target) {
    target.mTopLine = null;
    target.mProgramName = null;
    target.mBottomLine = null;
  }
}
