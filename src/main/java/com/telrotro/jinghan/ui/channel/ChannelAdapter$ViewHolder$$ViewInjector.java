/*
 * Binds a channel group row's nested grid and title text onto a ChannelAdapter.ViewHolder by
 * resource id, failing at once if either is missing. reset clears both fields so the holder stops
 * referencing the views.
 */
package com.telrotro.jinghan.ui.channel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class ChannelAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.channel.ChannelAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = (NonScrollableGridView) view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.channel.ChannelAdapter.ViewHolder target) {
    target.mGridView = null;
    target.mTitleView = null;
  }
}
