/*
 * Finds the avatar view of one handup-queue row and stores it in the holder's mAvatar; reset
 * clears that single reference.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveToolBar$HandupQueueViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.live.widget.LiveToolBar.HandupQueueViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    // The row layout must contain R.id.avatar as a CircleImageView, or the lookup or the cast
    // fails.
    target.mAvatar = (CircleImageView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.live.widget.LiveToolBar.HandupQueueViewHolder target) {
    target.mAvatar = null;
  }
}
