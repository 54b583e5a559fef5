/*
 * Binds the question card of one list row to MyQuestionsActivity.ViewHolder, and reset clears it
 * again.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.QuestionCard;

public class MyQuestionsActivity$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MyQuestionsActivity.ViewHolder target,
            Object source){
        View view;
        // The view is cast to QuestionCard, so the row layout must put that widget under this id.
        view = finder.findRequiredView(source, R.id.question_card, "field 'mQuestionCard'");
        target.mQuestionCard = (QuestionCard) view;
    }

    public static void reset(MyQuestionsActivity.ViewHolder target){
        target.mQuestionCard = null;
    }
}
