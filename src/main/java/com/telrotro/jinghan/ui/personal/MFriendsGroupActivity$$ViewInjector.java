/*
 * Binds the back button wrapper and the dynamic friend wrapper of MFriendsGroupActivity through
 * ButterKnife's Finder. Clicks on the back wrapper go to click() through a debouncing listener,
 * and reset nulls both fields.
 */
package com.telrotro.jinghan.ui.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MFriendsGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MFriendsGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'click'");
    target.mBackButtonWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The friend wrapper only needs binding, since the activity later adds the work list's root
    // view into it.
    target.mDynamicFriendWrapper = (LinearLayout) finder.findRequiredView(source, R.id.dynamic_friend_wrapper, "field 'mDynamicFriendWrapper'");
  }

  public static void reset(MFriendsGroupActivity target) {
    target.mBackButtonWrapper = null;
    target.mDynamicFriendWrapper = null;
  }
}
