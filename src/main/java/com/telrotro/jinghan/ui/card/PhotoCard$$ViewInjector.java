/*
 * Binds PhotoCard's five annotated fields from a layout source through the ButterKnife finder, and
 * nulls them in reset. findRequiredView fails when an id is absent, and each cast must match the
 * real view type.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class PhotoCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.PhotoCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_card_username, "field 'username'");
    target.username = (TextView) view;
    view = finder.findRequiredView(source, R.id.photo_card_user_photo, "field 'userPhoto'");
    target.userPhoto = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.photo_card_time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.photo_card_image, "field 'image'");
    target.image = (SimpleDraweeView) view;
    // The praise count is bound from question_card_praise_count, so the inflated photo layout must
    // contain a view with that id.
    view = finder.findRequiredView(source, R.id.question_card_praise_count, "field 'praiseCount'");
    target.praiseCount = (TextView) view;
  }

  /**
   * Clears exactly the fields inject assigned, leaving the card with null views.
   */
  public static void reset(com.telrotro.jinghan.ui.card.PhotoCard target) {
    target.username = null;
    target.userPhoto = null;
    target.time = null;
    target.image = null;
    target.praiseCount = null;
  }
}
