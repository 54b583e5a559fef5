/*
 * Binds the head holder's single head_item LinearLayout on inject and nulls it on reset. The
 * holder constructor calls ButterKnife.inject, so the field is set before the adapter uses the
 * holder.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MicroblogShowAdapter$HeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.MicroblogShowAdapter.HeadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_item, "field 'mHeadItem'");
    target.mHeadItem = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.myfavorite.MicroblogShowAdapter.HeadViewHolder target) {
    target.mHeadItem = null;
  }
}
