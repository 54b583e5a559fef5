/*
 * Binds the four views of a BlackListAdapter.UserViewHolder by id and clears them again. inject
 * looks each id up in source through the finder and casts it to the field's type, and reset nulls
 * the same fields. The holder's constructor reads mContent's layout params right after this
 * binding, so content must exist in the row layout.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

@SuppressWarnings({"RedundantCast", "NullableProblems"})
public class BlackListAdapter$UserViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BlackListAdapter.UserViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    target.mUserPhoto = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.frame_top, "field 'mFrameTop'");
    // mFrameTop is declared as a plain View, so it is assigned without a cast.
    target.mFrameTop = view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (android.widget.RelativeLayout) view;
  }

  public static void reset(BlackListAdapter.UserViewHolder target) {
    target.mUserName = null;
    target.mUserPhoto = null;
    target.mFrameTop = null;
    target.mContent = null;
  }
}
