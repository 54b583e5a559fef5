/*
 * Binds the six views of MyQuestionsActivity's layout to its fields, and clears them again. inject
 * looks up each id through the given Finder in source, casts the result to the field's widget type
 * and stores it. reset sets the same six fields back to null, so the activity stops holding the
 * views.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MyQuestionsActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MyQuestionsActivity target, Object source){
        View view;
        // findRequiredView fails instead of returning null when the id is absent. The quoted text
        // names the field in that failure message.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'");
        target.mCancelButtonWrapper = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
        target.mTitlePanel = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.question_list, "field 'mQuestionList'");
        target.mQuestionList = (android.support.v7.widget.RecyclerView) view;
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    }

    public static void reset(MyQuestionsActivity target){
        target.mBack = null;
        target.mCancelButtonWrapper = null;
        target.mTitle = null;
        target.mTitlePanel = null;
        target.mQuestionList = null;
        target.mSwipeLayout = null;
    }
}
