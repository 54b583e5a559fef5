/*
 * Binds a list row's avatar, nickname and flag views to the row holder's fields, looking each one
 * up by id and casting it to its widget type. reset clears the same three fields.
 */
package com.telrotro.jinghan.ui.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveMembersListFragment$LiveMembersListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.live.LiveMembersListFragment.LiveMembersListAdapter.ViewHolder target, Object source) {
    View view;
    // The description uses the field name exactly as spelled, so any lookup error names the real
    // field.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAatar'");
    target.mAatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.nick_name, "field 'mNickName'");
    target.mNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.flag, "field 'mFlag'");
    target.mFlag = (TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.live.LiveMembersListFragment.LiveMembersListAdapter.ViewHolder target) {
    target.mAatar = null;
    target.mNickName = null;
    target.mFlag = null;
  }
}
