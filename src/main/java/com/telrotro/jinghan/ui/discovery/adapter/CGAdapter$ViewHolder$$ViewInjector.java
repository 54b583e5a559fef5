/*
 * Binds the four views of a CGAdapter.ViewHolder: inject looks up each one by id in the source
 * view and casts it to its field's type, and reset clears the same fields so the holder no longer
 * points at those views.
 */
package com.telrotro.jinghan.ui.discovery.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class CGAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CGAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is not in the layout,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_icon, "field 'mChooseIcon'");
    target.mChooseIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (FrameLayout) view;
  }

  public static void reset(CGAdapter.ViewHolder target) {
    target.mIcon = null;
    target.mName = null;
    target.mChooseIcon = null;
    target.mRootView = null;
  }
}
