/*
 * Binds a channel grid cell's icon, name, divider, clickable content area and badge wrapper onto a
 * GridViewHolder by resource id. findRequiredView makes it fail at once if any id is missing.
 * reset nulls all five fields.
 */
package com.telrotro.jinghan.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ChannelAdapter$GirdAdapter$GridViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.channel.ChannelAdapter.GirdAdapter.GridViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image, "field 'mIconImage'");
    target.mIconImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.middle_line, "field 'mMiddleLine'");
    // The divider is stored as a plain View, so no cast is applied and any view type fits.
    target.mMiddleLine = view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.new_msg_wrapper, "field 'mNewMsgWrapper'");
    target.mNewMsgWrapper = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.channel.ChannelAdapter.GirdAdapter.GridViewHolder target) {
    target.mIconImage = null;
    target.mName = null;
    target.mMiddleLine = null;
    target.mContentView = null;
    target.mNewMsgWrapper = null;
  }
}
