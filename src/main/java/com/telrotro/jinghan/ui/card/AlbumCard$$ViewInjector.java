/*
 * Looks up each of AlbumCard's eight views by id in source through ButterKnife's finder, casts it
 * to the type of the matching public field and stores it there; reset sets all eight back to null.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class AlbumCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AlbumCard target, Object source) {
    View view;
    // Each lookup passes a description of its field so that a missing id can be reported against
    // that field; every view in this class is required.
    view = finder.findRequiredView(source, R.id.album_card_rootView, "field 'rootView'");
    target.rootView = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.album_card_image, "field 'image'");
    target.image = (SimpleDraweeView) view;

    view = finder.findRequiredView(source, R.id.album_card_count, "field 'count'");
    target.count = (TextView) view;

    view = finder.findRequiredView(source, R.id.album_card_title, "field 'title'");
    target.title = (TextView) view;

    view = finder.findRequiredView(source, R.id.album_card_content, "field 'content'");
    target.content = (TextView) view;

    view = finder.findRequiredView(source, R.id.album_card_icon, "field 'icon'");
    target.icon = (ImageView) view;

    view = finder.findRequiredView(source, R.id.album_card_subcribe_count, "field 'subcribeCount'");
    target.subcribeCount = (TextView) view;

    view = finder.findRequiredView(source, R.id.update_time, "field 'mUpdateTime'");
    target.mUpdateTime = (TextView) view;
  }

  public static void reset(AlbumCard target) {
    target.rootView = null;
    target.image = null;
    target.count = null;
    target.title = null;
    target.content = null;
    target.icon = null;
    target.subcribeCount = null;
    target.mUpdateTime = null;
  }
}
