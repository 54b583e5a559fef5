package com.telrotro.jinghan.ui.microblog;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The question page only lays out the question and its answer list (nothing in the app starts it
 * and QuestionApi has no paths yet): it opens on its own title panel and the cancel button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void opensTheQuestionPageAndCancelClosesIt() throws Throwable {
        signIn("lily", "secret1");
        QuestionDetailsActivity activity = Robolectric.buildActivity(QuestionDetailsActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.question_content));
        assertNotNull(activity.findViewById(R.id.microbolog_listview));
        assertNotNull(activity.findViewById(R.id.answer_wrapper));

        click(activity.findViewById(R.id.cancel_button_wrapper));
        assertTrue(activity.isFinishing());
    }
}
