package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class InviteTeacherAdapter$TeacherItemView$$ViewInjector
{
    public InviteTeacherAdapter$TeacherItemView$$ViewInjector() {
    }

    /**
     * Each findRequiredView throws if the item layout lacks the id, naming the field in the
     * message. Each cast fails if the view in the layout is not of the field's type.
     */
    public static void inject(ButterKnife.Finder finder, InviteTeacherAdapter.TeacherItemView target, Object source)
    {
        //Setup
        View view;

        //field 'teacher_photo'
        view = finder.findRequiredView(source, R.id.teacher_photo, "field 'teacher_photo'");
        target.teacher_photo = (de.hdodenhof.circleimageview.CircleImageView)view;

        //field 'teacher_name'
        view = finder.findRequiredView(source, R.id.teacher_name, "field 'teacher_name'");
        target.teacher_name = (android.widget.TextView)view;

        //field 'degree'
        view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
        target.degree = (android.widget.TextView)view;

        //field 'agree_count'
        view = finder.findRequiredView(source, R.id.agree_count, "field 'agree_count'");
        target.agree_count = (android.widget.TextView)view;

        //field 'content'
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (android.widget.LinearLayout)view;

        //field 'mark_unavalible'
        view = finder.findRequiredView(source, R.id.mark_unavalible, "field 'mark_unavalible'");
        target.mark_unavalible = (android.widget.ImageView)view;
    }

    //Unbinding view variables: call this method to reset variables in case you need to re-create the view tree (e.g. for instance if it was detached and attached again)
    public static void reset(InviteTeacherAdapter.TeacherItemView target)
    {
        //Reset fields
        target.teacher_photo = null;;
        // These fields, like teacher_photo above, stay null until inject runs again. Binding a
        // reset holder would throw NullPointerException on its first setText.
        target.teacher_name = null;;
        target.degree = null;;
        target.agree_count = null;;
        target.content = null;;
        target.mark_unavalible = null;;
    }
}
