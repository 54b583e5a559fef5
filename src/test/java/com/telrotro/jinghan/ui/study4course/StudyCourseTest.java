/*
 * Runs the study tab and course screens in Robolectric against the BackendRule server, signed in
 * as lily. Robolectric only records the intents that screens start. So each test builds the next
 * activity from the intent its predecessor queued, and hands back results with receiveResult when
 * the flow returns. Loads are asynchronous, so each step waits with waitUntil on an adapter size,
 * a visibility, a text colour or a toast before asserting. Server state is checked straight
 * through BackendRule.await on the API calls. The helpers page, learn, priceScreen and moduleState
 * hold the steps the tests share, and only one test swaps in a changed start content, by wrapping
 * its body in a second rule.
 */
package com.telrotro.jinghan.ui.study4course;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gallabex.me.mpay.module.PayResultCode;
import com.google.gson.JsonObject;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.dto.study.StudyCollection;
import com.telrotro.jinghan.dto.study.StudyComment;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.course.LessonLockCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.study4course.activity.CourseDetailActivity;
import com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity;
import com.telrotro.jinghan.ui.study4course.activity.LessonListActivity;
import com.telrotro.jinghan.ui.study4learn.activity.ExerciseActivity;
import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;
import com.telrotro.jinghan.ui.study4learn.activity.StudyPPTActivity;
import com.telrotro.jinghan.widget.ShSwitchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
 * The study tab, the study target, the daily sign and the course screens on the shipped start
 * content: the free course 1, whose first lesson has three modules, and the priced course 2 with
 * two packages, sold through the price screen, whose lesson has a free first module and a locked
 * lecture.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Finds the page inside the study tab: the fragment in realtabcontent must be a StudyFragment,
     * and its child fragments are scanned for the first one of the given type. When none matches,
     * the test fails with the type's name instead of a null further on.
     */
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
        // setup() takes the activity through create, start and resume, so the tab's fragments
        // exist when page looks for them.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final SPathFragment path = page(home, SPathFragment.class);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return path.mFragment.adapter.size() == 7;
            }
        });
        // the goal summary, the three updated lessons, the shipped lives, the identity tag
        assertTrue(path.mFragment.adapter.getList().get(0) instanceof StudyComplete);
        assertEquals("At the hotel", ((StudyLession) path.mFragment.adapter.getList().get(1)).name);
        assertEquals(View.VISIBLE, path.getView().findViewById(R.id.set_target).getVisibility());

        click(home, R.id.set_target);
        // The set_target click starts the target screen for a result, and this takes its intent
        // and request code off the shadow's queue.
        ShadowActivity.IntentForResult target = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(StudyTargetActivity.class.getName(), target.intent.getComponent().getClassName());
        assertEquals(SPathFragment.SETTIMECODE, target.requestCode);

        // the target screen keeps the default 10 minutes when left
        final Activity targetScreen = Robolectric.buildActivity(StudyTargetActivity.class, target.intent).setup().get();
        // the screen shows the goal the server keeps before it is left
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return "10".equals(((TextView) targetScreen.findViewById(R.id.target_num)).getText().toString());
            }
        });
        // its calendar shows the whole month, every day's cell laid out
        GridView days = (GridView) targetScreen.findViewById(R.id.grid_view);
        // A GridView only creates children for cells that were laid out, so an equal count means
        // that no day of the month was left off.
        assertEquals(days.getAdapter().getCount(), days.getChildCount());
        targetScreen.onBackPressed();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return targetScreen.isFinishing();
            }
        });
        // The screen's 10 minutes are kept on the server in seconds: 10 × 60 = 600.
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
    public void theDailySignWaitsForTodaysGoalAndSucceedsOnceItIsMet() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // A goal of 600 seconds must be met before the sign is accepted, and no study time has
        // been sent yet.
        BackendRule.await(StudyApi.setLearningGoal("600"));
        // a start after the first: the day's sign-in prompt signs her in, which is not the daily sign
        Database.getSharedPreferences().edit().putBoolean(WelcomeActivity.WELCOME_ACTIVITY_FLAG, false).commit();
        // The controller is kept so that the test can later pause and resume the home screen to
        // make it reload.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        final SPathFragment path = page(home, SPathFragment.class);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return path.mFragment.adapter.size() == 7;
            }
        });
        // With no study time the sign button must refuse, and the test reads the toast straight
        // after the click.
        click(path.getView().findViewById(R.id.sign_in));
        assertEquals("完成今日学习目标才能打卡哦", ShadowToast.getTextOfLatestToast());

        // ten minutes of study, sent as the study screens send it; back on the tab, the card
        // shows the day's progress and signs
        BackendRule.await(SystemApi.sendLearnTime(600));
        // Pausing and resuming the home screen makes the path fetch the progress again, so it
        // picks up the 600 seconds just sent.
        controller.pause().resume();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return ((StudyComplete) path.mFragment.adapter.getList().get(0)).complete_part == 600;
            }
        });
        // Lets pending main-looper work run, so the card has been bound again with the met goal
        // before its text is read.
        ScreenTesting.idle();
        final TextView sign = (TextView) path.getView().findViewById(R.id.sign_in);
        assertEquals("打卡", sign.getText().toString());
        click(sign);
        // The sign dialog is looked up by its tag "sign_in" in the support fragment manager, and
        // the success text only shows once the server has answered.
        final Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("sign_in");
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return shown(dialog.getView(), "签到成功") != null;
            }
        });
        // After a successful sign the same button shows 已打卡, so a second sign is not offered.
        assertEquals("已打卡", sign.getText().toString());
    }

    /**
     * Taps the lesson's module, goes through its screen to 下一步 and back, and waits until the
     * lesson has reloaded.
     */
    private static void learn(final LessonDetailActivity lesson, String module, Class<? extends Activity> screen) throws Throwable {
        // shown finds the view that shows the module's title. The loop climbs its parents to the
        // enclosing LessonLockCard, whose first child is the part that opens the module.
        View card = shown(lesson.findViewById(R.id.content_wrapper), module);
        while (!(card instanceof LessonLockCard)) {
            card = (View) card.getParent();
        }
        click(((ViewGroup) card).getChildAt(0));
        // The module screen is started for a result, so its intent is taken here and reused both
        // to build the screen and to return the result to the lesson.
        Intent intent = shadowOf(lesson).getNextStartedActivityForResult().intent;
        final Activity step = Robolectric.buildActivity(screen, intent).setup().get();
        click(step, R.id.next_step);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return step.isFinishing();
            }
        });
        // The result is a cancel with no data, and the lesson's reload is what the later state
        // checks depend on.
        shadowOf(lesson).receiveResult(intent, Activity.RESULT_CANCELED, null);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // The lesson's adapter has two items again once the reload has finished, and the
                // extra 600 ms idle lets the module cards be bound again from it.
                return lesson.mFragment.adapter.size() == 2;
            }
        });
        ScreenTesting.idleFor(600);
    }

    @Test
    public void aFinishedModuleShowsDoneOpensTheNextAndTheLastOpensTheNextLesson() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Lesson 1 is course 1's first lesson, with its three modules Read after, Practice and
        // Lecture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra(LessonDetailActivity.SECTION_ID, 1);
        final LessonDetailActivity lesson = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // Waits for both the lesson's items and the next-lesson listener, since the test
                // taps that button next.
                return lesson.mFragment.adapter.size() == 2 && lesson.findViewById(R.id.next_lesson_wrapper).hasOnClickListeners();
            }
        });
        ScreenTesting.idleFor(600);
        View modules = lesson.findViewById(R.id.content_wrapper);
        // Modules open in order: Practice stays disabled until Read after is done, and Lecture
        // until Practice is done.
        assertFalse(shown(modules, "Practice").isEnabled());
        click(lesson, R.id.next_lesson_wrapper);
        // With modules left to do, the next-lesson button gives only a toast.
        assertEquals("要完成所有模块的学习才能学习下一课哦~", ShadowToast.getTextOfLatestToast());

        learn(lesson, "Read after", StudyAudioActivity.class);
        assertTrue(shown(modules, "Read after").isSelected());
        assertTrue(shown(modules, "Practice").isEnabled());
        assertFalse(shown(modules, "Lecture").isEnabled());

        learn(lesson, "Practice", ExerciseActivity.class);
        learn(lesson, "Lecture", StudyPPTActivity.class);
        // 下一课 turns blue, and opens the next lesson, once the reloaded lesson has set it up
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // The button turning #0EA2F8 is the sign that the reloaded lesson has wired the
                // button to open lesson 2.
                return ((TextView) lesson.findViewById(R.id.next_lesson_wrapper)).getCurrentTextColor() == Color.parseColor("#0EA2F8");
            }
        });
        click(lesson, R.id.next_lesson_wrapper);
        // The next lesson is opened with section id 2, and the current lesson finishes itself, so
        // going back does not return to it.
        assertEquals(2, ScreenTesting.started(LessonDetailActivity.class).getIntExtra(LessonDetailActivity.SECTION_ID, 0));
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void aCourseIsCommentedOnFromItsLessonsAndItsCommentShown() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Lesson 102 of course 2 is unpaid (is_paid 0), and course_id is passed as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonListActivity.class)
                .putExtra("section_id", 102).putExtra("course_id", 2L).putExtra("is_paid", 0);
        final LessonListActivity lessons = Robolectric.buildActivity(LessonListActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // The buy bar only shows once the unpaid lesson list has loaded, so it marks the
                // end of loading.
                return lessons.findViewById(R.id.buy_lesson_wrapper).getVisibility() == View.VISIBLE;
            }
        });
        assertNotNull(shown(lessons.findViewById(R.id.content_wrapper), "At the hotel"));

        click(lessons, R.id.comment);
        final DialogFragment comment = (DialogFragment) lessons.getFragmentManager().findFragmentByTag("comment");
        // An empty comment is refused with a toast and is not sent.
        comment.getView().findViewById(R.id.commit_btn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // Lets the refusal's work finish before the text is typed and the comment is sent again.
        ScreenTesting.idle();
        ((TextView) comment.getView().findViewById(R.id.content_edit)).setText("Clear and useful");
        comment.getView().findViewById(R.id.commit_btn).performClick();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return "评价成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The buy button opens the course detail, where item 1 of two, after the course itself, is
        // the comment just posted.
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

    /** Course 2 as lily sees it, with its price screen opened by the buy button. */
    private static CourseDetailActivity priceScreen() throws Throwable {
        // Opens course 2's detail and waits until it has its single item and the buy button is
        // wired. It then idles 500 ms and taps buy, so callers find the price view open. Callers
        // must run with a BackendRule in force.
        ScreenTesting.signIn("lily", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", 2);
        final CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return course.mFragment.adapter.size() == 1 && course.findViewById(R.id.buy_btn).hasOnClickListeners();
            }
        });
        ScreenTesting.idleFor(500);
        click(course, R.id.buy_btn);
        return course;
    }

    @Test
    public void aCourseBoughtThroughThePriceScreenStaysUnpaidAndTheScreenSaysSo() throws Throwable {
        CourseDetailActivity course = priceScreen();
        View price = course.findViewById(R.id.price_view);
        assertEquals(View.VISIBLE, price.getVisibility());
        // the coins are taken off and the switch shows it
        assertTrue(((ShSwitchView) price.findViewById(R.id.switch_view)).isOn());
        assertNotNull(shown(price, "1 month"));
        // lily's 20 coins take ¥2 off the three months
        click((View) shown(price, "3 months").getParent().getParent());
        // The three-month package costs ¥80.0, and 20 coins take ¥2 off it: 80.0 - 2 = 78.0.
        assertNotNull(shown(price, "实付 ￥78.0"));
        // Switching the coins off restores the full price, and switching them on again before
        // buying means that the pay dialog must show ¥78.0.
        click(price.findViewById(R.id.switch_view));
        assertNotNull(shown(price, "实付 ￥80.0"));
        click(price.findViewById(R.id.switch_view));
        click(course, R.id.price_buy_btn);
        DialogFragment pay = (DialogFragment) course.getFragmentManager().findFragmentByTag("pay");
        assertNotNull(shown(pay.getView(), "购买课程 ￥78.0"));
        // Picking this payment way ends in the cancel code in the test environment, which is shown
        // as the toast awaited next.
        pay.getView().findViewById(R.id.pay_ali).performClick();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return PayResultCode.getMessage(PayResultCode.ALI_CANCEL).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ScreenTesting.idle();
        // After a cancelled payment the price view closes, the plain buy bar comes back and the
        // course screen stays open.
        assertEquals(View.GONE, price.getVisibility());
        assertEquals(View.VISIBLE, course.findViewById(R.id.buy_wrapper).getVisibility());
        assertFalse(course.isFinishing());
    }

    @Test
    public void theCoinsComeOffAPackageChosenAfterOneThatTakesNone() throws Throwable {
        // the one-month package takes no coins
        JsonObject start = BackendRule.shippedStart();
        // Course 2 is the second entry of courses, and its first package is the one-month one,
        // which is set here to take no coins at all.
        start.getAsJsonArray("courses").get(1).getAsJsonObject().getAsJsonArray("packages").get(0).getAsJsonObject().addProperty("max_mobi_amount", 0);
        // The body runs inside a second BackendRule built from the changed content, which is
        // applied and evaluated by hand within this test.
        new BackendRule(start.toString()).apply(new Statement() {
            @Override
            public void evaluate() throws Throwable {
                View price = priceScreen().findViewById(R.id.price_view);
                // The click turns the switch on, which the three-month price of 78.0 depends on.
                click(price.findViewById(R.id.switch_view));
                // with the switch on, lily's 20 coins take ¥2 off the three months
                click((View) shown(price, "3 months").getParent().getParent());
                assertNotNull(shown(price, "实付 ￥78.0"));
            }
        }, Description.EMPTY).evaluate();
    }

    @Test
    public void sharingACourseThatHasNotLoadedDoesNothing() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // nothing answers on port 1, so the course never arrives
        AppConfig.setApiHost("http://127.0.0.1:1/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", 2);
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // Gives the failing request time to end before the share button is tapped.
        ScreenTesting.idleFor(1000);
        // The test passes if the click throws nothing and the screen stays open.
        click(course, R.id.share);
        assertFalse(course.isFinishing());
    }

    @Test
    public void anUnpaidLessonKeepsItsPaidModulesLockedAndOffersTheCourse() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Lesson 102 belongs to the unpaid course 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra(LessonDetailActivity.SECTION_ID, 102);
        final LessonDetailActivity lesson = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return shown(lesson.findViewById(R.id.content_wrapper), "Lecture") != null
                        && lesson.findViewById(R.id.buy_lesson_wrapper).getVisibility() == View.VISIBLE;
            }
        });
        // Waits another 500 ms after the condition is met, so that a late update cannot flip the
        // bars before they are checked.
        ScreenTesting.idleFor(500);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.buy_lesson_wrapper).getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.next_share_wrapper).getVisibility());
        // the first read-after module is open, the paid lecture is not
        assertTrue(shown(lesson.findViewById(R.id.content_wrapper), "Read after").isEnabled());
        assertFalse(shown(lesson.findViewById(R.id.content_wrapper), "Lecture").isEnabled());

        click(lesson, R.id.buy_btn);
        ShadowActivity.IntentForResult buy = shadowOf(lesson).getNextStartedActivityForResult();
        assertEquals(CourseDetailActivity.class.getName(), buy.intent.getComponent().getClassName());
        // The buy button asks the course detail for course 2, passing the id as a long.
        assertEquals(2L, buy.intent.getLongExtra(CourseDetailActivity.COURSE_ID, 0));
    }

    /**
     * Reads a module's state straight from the server's lesson detail. Any failure becomes an
     * AssertionError, so it can be called inside Condition.met, which cannot throw checked
     * exceptions; a missing module also fails the test.
     */
    private static int moduleState(int lessonId, int moduleId) {
        try {
            for (StudyCollection module : BackendRule.await(StudyApi.getLessionDetail(lessonId)).collections.list) {
                if (module.id == moduleId) {
                    return module.state;
                }
            }
        } catch (Throwable e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no module " + moduleId);
    }

    @Test
    public void openingAHomeworkModuleRecordsItAsDone() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // A plain ActionBarBaseActivity hosts the card, since only the card's tap is under test.
        ActionBarBaseActivity activity = Robolectric.buildActivity(ActionBarBaseActivity.class).setup().get();
        // the first lesson's second module, set as homework on lily's first dub
        StudyCollection homework = new StudyCollection();
        homework.id = 101;
        homework.sn = 2;
        homework.title = "Homework";
        homework.mapper = StudyCollection.TYPE_HOMEWORK;
        homework.bind_id = 1;
        homework.is_paid = 2;
        // The card is given an unlocked state so that it can be tapped, while the server still
        // holds the module as locked, as the next assertion shows.
        homework.state = StudyCollection.STATE_UNLOCK;
        LessonLockCard card = new LessonLockCard(activity);
        card.setData(homework);
        assertEquals(StudyCollection.STATE_LOCK, moduleState(1, 101));

        // Tapping a homework module opens the microblog content screen for a result, and the
        // server then records the module as read. That happens asynchronously, hence the wait.
        click(card.getChildAt(0));
        assertEquals(MicroblogContentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return moduleState(1, 101) == StudyCollection.STATE_READ;
            }
        });
    }
}
