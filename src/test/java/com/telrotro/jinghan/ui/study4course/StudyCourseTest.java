package com.telrotro.jinghan.ui.study4course;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.mpay.module.PayResultCode;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyComment;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.study4course.activity.CourseDetailActivity;
import com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity;
import com.telrotro.jinghan.ui.study4course.activity.LessonListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.shown;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study tab, the study target and the course screens against the backend stand-in: an unpaid
 * course with one package, sold through the price screen, whose lesson 1 has a free first module
 * and a paid one.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {
    private static final String THUMB = "'thumbnail':{'720x405':'p.png','260x160':'p.png','240x240':'p.png','80x80':'p.png'}";
    private static final String PACKAGE = "{'id':11,'title':'30 days','limit_day':30,'price':30,'course_id':'1',"
            + "'available_mobi_amount':'0','deduction':'0','total_mobi_amount':'0'}";

    @Rule
    public BackendRule backend = new BackendRule(CourseTesting.start("{'courses':[{'id':1,'group_id':1,'name':'Everyday English 1',"
            + "'intro':'Short dialogs','is_paid':0,'price':30,'have_package':1,'owner_id':2," + THUMB + ",'packages':[" + PACKAGE + "]}],"
            + "'sections':[{" + THUMB + ",'id':1,'course_id':1,'name':'At the station','intro':'Asking for a ticket','is_paid':0,'is_free':0,"
            + "'next_section_id':2,'collections':{'count':2,'list':["
            + "{'id':5,'sn':1,'title':'Read after','mapper':'clip_mimic','state':0,'is_paid':0,'is_free':0},"
            + "{'id':6,'sn':2,'title':'Practice','mapper':'word_test','state':0,'is_paid':0,'is_free':0}]}},"
            + "{" + THUMB + ",'id':2,'course_id':1,'name':'At the hotel','intro':'Booking a room'}]}"));

    private <T> T page(HomeActivity home, Class<T> type) {
        Fragment study = home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(study instanceof StudyFragment);
        for (Fragment page : study.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theStudyTabSetsATargetAndShowsItsProgress() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final SPathFragment path = page(home, SPathFragment.class);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return path.mFragment.adapter.size() == 5;
            }
        });
        // the goal summary, the two updated lessons, the shipped live, the identity tag
        assertTrue(path.mFragment.adapter.getList().get(0) instanceof StudyComplete);
        assertEquals("At the hotel", ((StudyLession) path.mFragment.adapter.getList().get(1)).name);
        assertEquals(View.VISIBLE, path.getView().findViewById(R.id.set_target).getVisibility());

        click(home, R.id.set_target);
        ShadowActivity.IntentForResult target = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(StudyTargetActivity.class.getName(), target.intent.getComponent().getClassName());
        assertEquals(17, target.requestCode);

        // the target screen keeps the default 10 minutes when left
        final Activity targetScreen = Robolectric.buildActivity(StudyTargetActivity.class, target.intent).setup().get();
        // the screen shows the goal the server keeps before it is left
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return "10".equals(((TextView) targetScreen.findViewById(R.id.target_num)).getText().toString());
            }
        });
        targetScreen.onBackPressed();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return targetScreen.isFinishing();
            }
        });
        assertEquals(600, BackendRule.await(StudyApi.getLearningGoal()).learning_goals);

        // its result reaches the study path through the tab, which reloads the progress
        shadowOf(home).receiveResult(target.intent, Activity.RESULT_CANCELED, null);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return path.getView().findViewById(R.id.set_target).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, path.getView().findViewById(R.id.progress_wrapper).getVisibility());
    }

    @Test
    public void aCourseIsCommentedOnFromItsLessonsAndItsCommentShown() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonListActivity.class)
                .putExtra("section_id", 1).putExtra("course_id", 1L).putExtra("is_paid", 0);
        final LessonListActivity lessons = Robolectric.buildActivity(LessonListActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return lessons.findViewById(R.id.buy_lesson_wrapper).getVisibility() == View.VISIBLE;
            }
        });
        assertNotNull(shown(lessons.findViewById(R.id.content_wrapper), "At the station"));

        click(lessons, R.id.comment);
        final DialogFragment comment = (DialogFragment) lessons.getFragmentManager().findFragmentByTag("comment");
        comment.getView().findViewById(R.id.commit_btn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ScreenTesting.idle();
        ((TextView) comment.getView().findViewById(R.id.content_edit)).setText("Clear and useful");
        comment.getView().findViewById(R.id.commit_btn).performClick();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return "评价成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        click(lessons, R.id.buy_btn);
        Intent detail = shadowOf(lessons).getNextStartedActivity();
        final CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return course.mFragment.adapter.size() == 2;
            }
        });
        assertEquals("Clear and useful", ((StudyComment) course.mFragment.adapter.getList().get(1)).content);
    }

    @Test
    public void aCourseBoughtThroughThePriceScreenStaysUnpaidAndTheScreenSaysSo() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", 1);
        final CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return course.mFragment.adapter.size() == 1;
            }
        });
        ScreenTesting.idleFor(500);

        click(course, R.id.buy_btn);
        View price = course.findViewById(R.id.price_view);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertNotNull(shown(price, "30 days"));
        click(course, R.id.price_buy_btn);
        DialogFragment pay = (DialogFragment) course.getFragmentManager().findFragmentByTag("pay");
        pay.getView().findViewById(R.id.pay_ali).performClick();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return PayResultCode.getMessage(PayResultCode.ALI_CANCEL).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ScreenTesting.idle();
        assertEquals(View.GONE, price.getVisibility());
        assertEquals(View.VISIBLE, course.findViewById(R.id.buy_wrapper).getVisibility());
        assertFalse(course.isFinishing());
    }

    @Test
    public void anUnpaidLessonKeepsItsPaidModulesLockedAndOffersTheCourse() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra(LessonDetailActivity.SECTION_ID, 1);
        final LessonDetailActivity lesson = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return shown(lesson.findViewById(R.id.content_wrapper), "Practice") != null;
            }
        });
        ScreenTesting.idleFor(500);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.buy_lesson_wrapper).getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.next_share_wrapper).getVisibility());
        // the first read-after module is open, the paid practice is not
        assertTrue(shown(lesson.findViewById(R.id.content_wrapper), "Read after").isEnabled());
        assertFalse(shown(lesson.findViewById(R.id.content_wrapper), "Practice").isEnabled());

        click(lesson, R.id.buy_btn);
        ShadowActivity.IntentForResult buy = shadowOf(lesson).getNextStartedActivityForResult();
        assertEquals(CourseDetailActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(1L, buy.intent.getLongExtra(CourseDetailActivity.COURSE_ID, 0));
    }
}
