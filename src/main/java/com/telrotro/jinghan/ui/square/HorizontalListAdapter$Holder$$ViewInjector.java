/*
 * Binds the horizontal list holder's image: inject finds the required image view in the source and
 * stores it as a PorterShapeImageView, and reset clears that field.
 */
package com.telrotro.jinghan.ui.square;

import android.view.View;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.telrotro.jinghan.R;

public class HorizontalListAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HorizontalListAdapter.Holder target, Object source) {
    View view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (PorterShapeImageView) view;
  }

  public static void reset(HorizontalListAdapter.Holder target) {
    target.image = null;
  }
}
