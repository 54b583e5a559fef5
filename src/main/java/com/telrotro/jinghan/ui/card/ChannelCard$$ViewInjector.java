/*
 * Fills ChannelCard's image, name, desc and line fields from views found in source, casting the
 * first three to their widget types, and reset sets all four to null.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class ChannelCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.ChannelCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mLine = view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.ChannelCard target) {
    target.mImage = null;
    target.mName = null;
    target.mDesc = null;
    target.mLine = null;
  }
}
