/*
 * Finds the view with id name in the given source, casts it to TextView and stores it in mName;
 * reset clears that field.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ProgramNoDataView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.ProgramNoDataView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.ProgramNoDataView target) {
    target.mName = null;
  }
}
