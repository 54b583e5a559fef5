/*
 * Binds eleven views of a TeacherMessageFragment. inject finds each required id under source,
 * casts it to the field's widget type and stores it, and reset nulls the same eleven fields.
 * Unlike the activity's injector, it attaches no listeners; the fragment wires its own clicks
 * after its overlay fade-in. The fragment passes its view root as source, so that root must
 * already contain these ids.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherMessageFragment$$ViewInjector {
  /**
   * Each quoted string names the field for the finder's error report if that id is absent from
   * source, and the first missing id stops the remaining fields from being bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.TeacherMessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.teacher_photo, "field 'teacher_photo'");
    target.teacher_photo = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.teacher_name, "field 'teacher_name'");
    target.teacher_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'comment_count'");
    target.comment_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
    target.degree = (TextView) view;
    view = finder.findRequiredView(source, R.id.degree_percent, "field 'degree_percent'");
    target.degree_percent = (TextView) view;
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = (TextView) view;
    view = finder.findRequiredView(source, R.id.voice_to_teacher, "field 'voice_to_teacher'");
    target.voice_to_teacher = (EditText) view;
    view = finder.findRequiredView(source, R.id.invite_commit, "field 'invite_commit'");
    target.invite_commit = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.certification, "field 'mCertification'");
    target.mCertification = (TextView) view;
    view = finder.findRequiredView(source, R.id.certification_wrapper, "field 'mCertificationWrapper'");
    target.mCertificationWrapper = (LinearLayout) view;
  }

  /**
   * Clears the references only; the views and any listeners the fragment set on them are left as
   * they are.
   */
  public static void reset(com.telrotro.jinghan.ui.microblog.TeacherMessageFragment target) {
    target.teacher_photo = null;
    target.teacher_name = null;
    target.comment_count = null;
    target.degree = null;
    target.degree_percent = null;
    target.introduce = null;
    target.voice_to_teacher = null;
    target.invite_commit = null;
    target.content = null;
    target.mCertification = null;
    target.mCertificationWrapper = null;
  }
}
