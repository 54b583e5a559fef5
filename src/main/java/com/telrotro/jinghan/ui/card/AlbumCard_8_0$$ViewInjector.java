/*
 * Looks up the album image and title views by id in source through ButterKnife's finder and stores
 * them in AlbumCard_8_0's fields; reset sets both to null. The card's other optional views are
 * looked up by hand instead.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class AlbumCard_8_0$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AlbumCard_8_0 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_card_image, "field 'mAlbumCardImage'");
    target.mAlbumCardImage = (SimpleDraweeView) view;

    view = finder.findRequiredView(source, R.id.album_card_title, "field 'mAlbumCardTitle'");
    target.mAlbumCardTitle = (TextView) view;
  }

  public static void reset(AlbumCard_8_0 target) {
    target.mAlbumCardImage = null;
    target.mAlbumCardTitle = null;
  }
}
