/*
 * Checks the two guards the new-question screen applies before sending. Confirming with no title
 * shows the need-title toast. Typing an over-long title shows the over-limit hint at once, and
 * confirm then shows the long-title toast. Each toast is read as Robolectric's latest, so each
 * assertion must come straight after its own click.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewQuestionActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void asksForATitleOfAtMostThirtyCharacters() throws Throwable {
        signIn("lily", "secret1");
        NewQuestionActivity activity = Robolectric.buildActivity(NewQuestionActivity.class).setup().get();

        click(activity.findViewById(R.id.question_confirm_btn));
        assertEquals(activity.getString(R.string.expl_need_title_content), ShadowToast.getTextOfLatestToast());

        // This title is over the limit, so the hint turns visible while typing, before any click.
        type(activity, R.id.question_title, "为什么这里说一张票而不是一个票呢请老师解释一下谢谢老师还有别的问题");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.over_limit_title).getVisibility());
        click(activity.findViewById(R.id.question_confirm_btn));
        assertEquals(activity.getString(R.string.explain_long_title), ShadowToast.getTextOfLatestToast());
    }
}
