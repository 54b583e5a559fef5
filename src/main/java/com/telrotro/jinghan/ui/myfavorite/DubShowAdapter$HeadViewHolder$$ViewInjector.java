/*
 * Fills and clears the single header field of DubShowAdapter.HeadViewHolder: inject finds
 * head_item in the source and casts it to LinearLayout, and reset sets it back to null.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class DubShowAdapter$HeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DubShowAdapter.HeadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_item, "field 'mHeadItem'");
    target.mHeadItem = (LinearLayout) view;
  }

  public static void reset(DubShowAdapter.HeadViewHolder target) {
    target.mHeadItem = null;
  }
}
