/*
 * Binds the nine views of a HomeRecommendCard by ID from the given source, casting each to its
 * field's type; reset sets all nine back to null so the card no longer holds them.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class HomeRecommendCard$$ViewInjector {
  /**
   * Every lookup is required: a missing ID fails right away with the quoted field name in the
   * message, so setData can use the fields without null checks.
   */
  public static void inject(ButterKnife.Finder finder, final HomeRecommendCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_card_user_photo, "field 'recommendCardUserPhoto'");
    target.recommendCardUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.recommend_card_teacher_icon, "field 'recommendCardTeacherIcon'");
    target.recommendCardTeacherIcon = (ImageView) view;
    // The ID recommend_card_username feeds the field recommendCardTeacherName; the two names
    // differ, so renaming either side needs this line kept in step.
    view = finder.findRequiredView(source, R.id.recommend_card_username, "field 'recommendCardTeacherName'");
    target.recommendCardTeacherName = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_card_des, "field 'recommendCardDes'");
    target.recommendCardDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.thumbnails_wrapper, "field 'thumbnailsWrapper'");
    target.thumbnailsWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recommend_card_image, "field 'recommendCardImage'");
    target.recommendCardImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.recommend_card_title, "field 'recommendCardTitle'");
    target.recommendCardTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_card_user, "field 'recommendCardUser'");
    target.recommendCardUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_card_rootView, "field 'recommendCardRootView'");
    target.recommendCardRootView = (RelativeLayout) view;
  }

  /**
   * After reset, setData would dereference null fields until inject runs again.
   */
  public static void reset(HomeRecommendCard target) {
    target.recommendCardUserPhoto = null;
    target.recommendCardTeacherIcon = null;
    target.recommendCardTeacherName = null;
    target.recommendCardDes = null;
    target.thumbnailsWrapper = null;
    target.recommendCardImage = null;
    target.recommendCardTitle = null;
    target.recommendCardUser = null;
    target.recommendCardRootView = null;
  }
}
