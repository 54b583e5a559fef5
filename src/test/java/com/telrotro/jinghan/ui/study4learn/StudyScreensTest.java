/*
 * Opens each study screen straight from an intent like the lesson card's, against a BackendRule
 * serving the shipped content plus two extra lectures. The screens checked are the fill-in
 * exercise, reading after the clip, the lecture slides and their audio, the dub preview's stars
 * and the comment dialog. Most tests sign in and fake media through LearningTestData before
 * building the activity. They then poll with ScreenTesting.waitUntil until its asynchronous
 * loading has settled, and assert on views or on the server's state read through
 * BackendRule.await. The AudioRecord shadow's source is static, so tearDown clears it after each
 * test.
 */
package com.telrotro.jinghan.ui.study4learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.study.StudyComment;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.course.LearningTestData;
import com.telrotro.jinghan.ui.study4learn.activity.ExerciseActivity;
import com.telrotro.jinghan.ui.study4learn.activity.StudyPPTActivity;
import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;
import com.telrotro.jinghan.ui.study4learn.manager.DubPreviewViewStubManager;
import com.telrotro.jinghan.widget.AudioController;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import score.mofun.pachira.Result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study exercises of a lesson, opened the way the lesson card opens them: the fill-in
 * exercise, reading after the clip, the lecture slides, and the comment on the course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class StudyScreensTest {
    /**
     * Every test in the class sees coursewares 3 and 4, added by withClipLecture.
     */
    @Rule
    public BackendRule backend = new BackendRule(withClipLecture());

    /**
     * The shipped content, with a lecture (courseware 3) whose one slide is a clip, and one
     * (courseware 4) whose one slide is read aloud.
     */
    private static String withClipLecture() {
        JsonObject start = BackendRule.shippedStart();
        // Gson's JsonParser reads this lenient JSON with bare keys and single quotes, and each new
        // lecture is appended after the shipped coursewares.
        start.getAsJsonArray("coursewares").add(new JsonParser().parse(
                "{id: 3, content: [{video: {url: '${host}files/section1.mp4', poster: '${host}files/section1.png'}}]}"));
        start.getAsJsonArray("coursewares").add(new JsonParser().parse(
                "{id: 4, content: [{pic: {url: '${host}files/section1.png'}, audio: {url: '${host}files/dialog101.wav'}}]}"));
        return start.toString();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static Intent lesson(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Every screen built here gets the same role id and the lesson's section id, the extras
        // the lesson card puts on its intents.
        intent.putExtra("KEY_ROLE_ID", -1L);
        intent.putExtra("section_id", LearningTestData.SECTION_ID);
        return intent;
    }

    /**
     * A depth-first search that returns the first enabled, visible EditText in layout order, or
     * null if there is none. Blanks already answered are hidden, so they are passed over.
     */
    private static EditText firstBlank(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText && child.isEnabled() && child.getVisibility() == View.VISIBLE) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = firstBlank((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lesson's exercise, once its first card is bound. */
    private static ExerciseActivity exercise() throws Throwable {
        LearningTestData.signIn();
        LearningTestData.fakeMedia();
        final ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, lesson(ExerciseActivity.class)).setup().get();
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The exercise binds its first card asynchronously, and a non-null holder is the
                // sign that it has.
                return activity.getCurCardViewHolder() != null;
            }
        });
        return activity;
    }

    @Test
    public void theExerciseChecksEachBlankAsItIsTyped() throws Throwable {
        ExerciseActivity activity = exercise();
        EditText blank = firstBlank((ViewGroup) activity.findViewById(R.id.dialog_cards));
        TextView word = (TextView) ((FrameLayout) blank.getParent()).getChildAt(0);
        // the answer sizes the blank without showing, until 查看答案 shows it over the blank
        assertEquals(Color.TRANSPARENT, blank.getCurrentHintTextColor());
        // "tic" is a prefix of the answer "ticket", so it keeps the normal #3f3f3f colour, while
        // "tix" leaves the answer and turns red.
        blank.setText("tic");
        assertEquals(Color.parseColor("#3f3f3f"), blank.getCurrentTextColor());
        blank.setText("tix");
        assertEquals(Color.parseColor("#FF0000"), blank.getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.see_solution).isEnabled());
        // Robolectric's activity keeps the focus that a test gives it
        shadowOf(activity).setCurrentFocus(blank);
        ScreenTesting.click(activity, R.id.see_solution);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("ticket", ((TextView) tip.getContentView().findViewById(R.id.tv_text)).getText().toString());
        // the answer is taken without regard to case, and the blank then shows the word
        blank.setText("TICKET");
        assertEquals(View.GONE, blank.getVisibility());
        assertEquals(View.VISIBLE, word.getVisibility());
        assertEquals("ticket", word.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.see_solution).getVisibility());
    }

    @Test
    public void tappingTheExerciseCardAgainKeepsTheKeyboardOpen() throws Throwable {
        ExerciseActivity activity = exercise();
        View card = activity.getCurCardViewHolder().mRootView;
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Two taps in a row: the keyboard must be open after each, so the second tap must not
        // close it.
        for (int tap = 0; tap < 2; tap++) {
            ScreenTesting.click(card);
            assertTrue(shadowOf(keyboard).isSoftInputVisible());
        }
    }

    // native graphics measure the texts of the controls as a phone draws them
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void readingAfterTheClipRecordsEachLineAndEndsOnTheLast() throws Throwable {
        LearningTestData.signIn();
        LearningTestData.fakeMedia();
        final StudyAudioActivity activity = Robolectric.buildActivity(StudyAudioActivity.class, lesson(StudyAudioActivity.class)).setup().get();
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Also waits for the clip's player to be prepared, since recording before then
                // races the clip's loading.
                return activity.getCurCardViewHolder() != null && activity.mVideoLoader.getVideoPlayer().isPrepared();
            }
        });
        final DialogItem line = activity.getCurDialogItem();
        recordLine(activity);
        // The take is written to the line's record file, which must be longer than 44 bytes, and
        // the audio button must then allow playing it back.
        assertTrue(new File(line.getRecordFilePath()).length() > 44);
        assertTrue(activity.mAudioButton.canPlay());

        // 下一句 and then 下一步 on the last line lie within the phone's width
        final View next = activity.findViewById(R.id.next_word);
        // The decor view's width is the phone's width, 360 dp from the qualifiers, which the
        // buttons' right edges are checked against.
        int width = activity.getWindow().getDecorView().getWidth();
        assertTrue(next.isEnabled());
        assertTrue(rightOf(next) <= width);
        ScreenTesting.click(next);
        final TextView page = (TextView) activity.findViewById(R.id.num_page);
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.dialog_cards);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Waits both for the page counter to read 2/2 and for the list to stop scrolling,
                // so the second line is current before it is recorded.
                return "2/2".equals(page.getText().toString()) && cards.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        recordLine(activity);
        View nextStep = activity.findViewById(R.id.next_step);
        // On the last line 下一步 is shown and enabled, and tapping it finishes the screen.
        assertEquals(View.VISIBLE, nextStep.getVisibility());
        assertTrue(nextStep.isEnabled());
        assertTrue(rightOf(nextStep) <= width);
        ScreenTesting.click(nextStep);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
    }

    /** Holds the record button down for 0.4 s and waits until the take replays. */
    private static void recordLine(final StudyAudioActivity activity) throws Throwable {
        ImageButton record = (ImageButton) activity.findViewById(R.id.btn_voice_record);
        // no role is picked in a lesson: every line is the learner's
        assertTrue(record.isEnabled());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The button is held for 400 ms of wall-clock time while the main looper is idled every 10
        // ms, so the recording's posted work runs during the hold.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The take is done once the screen's current media controller is the very object
                // used for replaying the record, compared by reference.
                return activity.mCurrentMediaController == activity.mRecordReplayStateController;
            }
        });
    }

    @Test
    public void thePreviewLightsOnlyTheStarsItsScoreEarns() throws Throwable {
        LearningTestData.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The preview layout is inflated through a ViewStub in a bare activity, as the manager
        // expects.
        ViewStub stub = new ViewStub(host, R.layout.course_preview_dub);
        host.setContentView(stub);
        Result result = new Result();
        // All three parts of the score are set to 30 in one chained assignment.
        result.rhythm = result.pitch = result.tone = 30;
        Hashtable<Long, Result> scores = new Hashtable<>();
        scores.put(1L, result);
        // The scores table is keyed by line id, here 1, and the preview works out its stars from
        // it.
        new DubPreviewViewStubManager(stub).show(scores, LearningTestData.SECTION_ID);
        // 30 of 100 earns the fourth star beside the fifth
        assertEquals(View.INVISIBLE, host.findViewById(R.id.score_star_small_3).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.score_star_small_4).getVisibility());
    }

    private static int rightOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's x in the window plus its width gives its right edge in window coordinates.
        return at[0] + view.getWidth();
    }

    @Test
    public void theLectureShowsItsSlidesWithTheirNotes() throws Throwable {
        LearningTestData.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPPTActivity.class);
        // Courseware 1 is the shipped lecture with two slides, and collection_id is passed as an
        // int.
        intent.putExtra("courseware_id", 1L);
        intent.putExtra("collection_id", (int) LearningTestData.SECTION_ID);
        ActivityController<StudyPPTActivity> lecture = Robolectric.buildActivity(StudyPPTActivity.class, intent).setup();
        final StudyPPTActivity activity = lecture.get();
        final TextView page = (TextView) activity.findViewById(R.id.page_num);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "1/2".equals(page.getText().toString());
            }
        });
        TextView notes = (TextView) activity.findViewById(R.id.content);
        assertEquals("Say 'one ticket to' and the place.", notes.getText().toString());
        // On the first slide, going back is disabled and going forward is enabled.
        assertFalse(activity.findViewById(R.id.pre).isEnabled());
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        // the slide, its notes and the bar share the window
        View bar = activity.findViewById(R.id.toobar_wrapper);
        assertTrue(notes.getHeight() > 0);
        // The notes end where the bar starts, and the bar ends at its parent's bottom, so the bar
        // sits at the bottom with the notes directly above it.
        assertEquals(bar.getTop(), notes.getBottom());
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());

        ScreenTesting.click(activity, R.id.next);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "2/2".equals(page.getText().toString());
            }
        });
        assertEquals("Add 'please' at the end.", notes.getText().toString());
        // 下一步 only shows on the last slide.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_step).getVisibility());

        // back from the background, and the slides fetched again, it stays on its slide
        lecture.pause().resume();
        ScreenTesting.idleFor(1000);
        assertEquals("2/2", page.getText().toString());
    }

    @Test
    public void leavingTheClipOfALectureSendsOnlyTheTimeWatched() throws Throwable {
        LearningTestData.signIn();
        LearningTestData.fakeMedia();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPPTActivity.class);
        // Courseware 3's one slide is a clip.
        intent.putExtra("courseware_id", 3L);
        ActivityController<StudyPPTActivity> lecture = Robolectric.buildActivity(StudyPPTActivity.class, intent).setup();
        final View clip = lecture.get().findViewById(R.id.video_wrapper);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return clip.getVisibility() == View.VISIBLE;
            }
        });
        // the clip's button is tapped and the lecture left before the clip has played
        ScreenTesting.click(lecture.get(), R.id.video_button);
        // The lecture is torn down completely before the clip has played.
        lecture.pause().stop().destroy();
        ScreenTesting.idleFor(1000);
        // Nothing was watched, so the day's completed time on the server stays at 0.
        assertEquals(0, BackendRule.await(StudyApi.getLearningGoal()).complete_part);
    }

    @Test
    public void theReadingOfALecturePausesWhileTheScreenIsLeftAndGoesOnAfter() throws Throwable {
        LearningTestData.signIn();
        LearningTestData.fakeMedia();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPPTActivity.class);
        intent.putExtra("courseware_id", 4L);
        ActivityController<StudyPPTActivity> lecture = Robolectric.buildActivity(StudyPPTActivity.class, intent).setup();
        // The seek bar of the lecture's audio controller shows how far the reading has got.
        final SeekBar reading = ((AudioController) lecture.get().findViewById(R.id.audio)).mAudioSeekBar;
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // A progress above 0 shows that the reading has started.
                return reading.getProgress() > 0;
            }
        });

        // the home button: the reading holds its place
        lecture.pause().stop();
        int left = reading.getProgress();
        ScreenTesting.idleFor(1000);
        // Progress must not move for a second while the screen is stopped.
        assertEquals(left, reading.getProgress());

        // back to the lecture: it reads on from there
        lecture.start().resume();
        ScreenTesting.idleFor(1000);
        assertTrue(reading.getProgress() > left);
    }

    @Test
    public void aCommentIsPostedWithItsLevelAndAnEmptyOneIsNot() throws Throwable {
        LearningTestData.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The comment is for course 1, whose comments are read back at the end.
        CommentDialog dialog = CommentDialog.newInstance("1");
        dialog.show(host.getFragmentManager(), "comment");
        // Runs the pending fragment transaction so the dialog's view exists before it is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = dialog.getView();
        ScreenTesting.click(view.findViewById(R.id.commit_btn));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        // Tapping the third icon gives the comment a level of 3, checked against the stored star
        // below.
        ScreenTesting.click(view.findViewById(R.id.icon3));
        ((EditText) view.findViewById(R.id.content_edit)).setText("Clear and useful");
        ScreenTesting.click(view.findViewById(R.id.commit_btn));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "评价成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A successful post dismisses the dialog, and course 1 then holds exactly this one
        // comment.
        assertFalse(dialog.isAdded());
        List<StudyComment> comments = BackendRule.await(StudyApi.getCourseComments(1)).list;
        assertEquals(1, comments.size());
        assertEquals(3, comments.get(0).star);
        assertEquals("Clear and useful", comments.get(0).content);
    }
}
