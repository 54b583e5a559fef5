/*
 * Binds the ten @InjectView fields of RecommandAdapter.ItemViewHolder and clears them again.
 * inject looks up each id under source through the ButterKnife finder and casts the view to the
 * field's type. Two fields become CircleImageView avatars, one a SimpleDraweeView image, two
 * ImageView badges, four TextView labels and one LinearLayout container. reset nulls all ten
 * fields, so a holder drops its view references until it is injected again.
 */
package com.telrotro.jinghan.ui.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommandAdapter$ItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.square.RecommandAdapter.ItemViewHolder target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a layout missing any of these ids makes injection
    // fail and never leaves a field null.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.square_home_user_photo, "field 'square_home_user_photo'");
    target.square_home_user_photo = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.square_home_user_photo_patner, "field 'square_home_user_photo_patner'");
    target.square_home_user_photo_patner = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.cooperation_female, "field 'cooperation_female'");
    target.cooperation_female = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cooperation_male, "field 'cooperation_male'");
    target.cooperation_male = (ImageView) view;
    view = finder.findRequiredView(source, R.id.square_home_explain_name, "field 'square_home_explain_name'");
    target.square_home_explain_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.square_home_username, "field 'square_home_username'");
    target.square_home_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.square_home_content, "field 'square_home_content'");
    target.square_home_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.square_home_username_other, "field 'square_home_username_other'");
    target.square_home_username_other = (TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.square.RecommandAdapter.ItemViewHolder target) {
    target.content = null;
    target.image = null;
    target.square_home_user_photo = null;
    target.square_home_user_photo_patner = null;
    target.cooperation_female = null;
    target.cooperation_male = null;
    target.square_home_explain_name = null;
    target.square_home_username = null;
    target.square_home_content = null;
    target.square_home_username_other = null;
  }
}
