/*
 * Binds the six annotated view fields of MofunTeacherCard to views found in a layout source, and
 * clears them again. inject looks up each id through the ButterKnife finder and casts the result
 * to the field's declared type. reset nulls every field that inject set.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MofunTeacherCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.MofunTeacherCard target, Object source) {
    View view;
    // findRequiredView receives a description naming the field, which the finder puts in its error
    // when the id is absent. The cast that follows fails if the layout holds a view of another
    // type under that id.
    view = finder.findRequiredView(source, R.id.mofunteacher_rootView, "field 'rootView'");
    target.rootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mofunteacher_user_photo, "field 'userPhoto'");
    target.userPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.mofunteacher_username, "field 'username'");
    target.username = (TextView) view;
    view = finder.findRequiredView(source, R.id.mofunteacher_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.mofunteacher_content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.mofunteacher_time, "field 'time'");
    target.time = (TextView) view;
  }

  /**
   * Undoes inject field by field. After reset the views are null, and the null checks in the
   * card's setData methods then skip them.
   */
  public static void reset(com.telrotro.jinghan.ui.card.MofunTeacherCard target) {
    target.rootView = null;
    target.userPhoto = null;
    target.username = null;
    target.title = null;
    target.content = null;
    target.time = null;
  }
}
