package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/**
 * Finds views and injects data into the specified {@code HeadViewHolder} with the
 * specified view.
 * @param finder The view finder.
 * @param target The target holder.
 * @param source The view.
 *
 * @see HeadViewHolder
 */public class MyfavoriteSectionsAdapter$HeadViewHolder$$ViewInjector {
  /**
   * Binds mHeadItem. findRequiredView throws if the layout lacks head_item and names the field in
   * its message.
   */
  public static void inject(ButterKnife.Finder finder, final MyfavoriteSectionsAdapter.HeadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_item, "field 'mHeadItem'");
    target.mHeadItem = (LinearLayout)(view);
  }

  /**
   * Drops the holder's reference to the header view.
   */
  public static void reset(MyfavoriteSectionsAdapter.HeadViewHolder target) {
    target.mHeadItem = null;
  }
}
