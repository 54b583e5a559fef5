/*
 * Robolectric tests for the dubbing flow. They cover opening a section, picking a role, recording
 * lines, scoring takes, previewing the mix and posting the dub, along with the subtitle switcher
 * and a section that has no cards. setUp installs fake media and sets the scoring flag as the home
 * screen does, and startLearning drives the section page into a ready learning screen. The helpers
 * build on one another: recordCurrentLine holds the button and waits for the score file,
 * recordAndPreview adds the preview, and post submits through the editor popup. Two tests bind the
 * mix service for real through a system property, which tearDown clears along with any fake
 * microphone source.
 */
package com.telrotro.jinghan.ui.course;

import android.content.Intent;
import android.media.MediaFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.home.HomeActivity;

import org.ffmpeg.android.FFmpegUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import score.mofun.pachira.ScoreExecute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests run under the app's own MEApplication class, not a default application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class LearningActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Fake media is installed before every test, and the scoring flag is set from
        // ScoreExecute.initScore, with 0 counting as supported.
        LearningTestData.fakeMedia();
        // what the home screen does at the start once the scoring engine is set up
        HomeActivity.SYSTEM_SUPPORT_SCORE = ScoreExecute.initScore() == 0;
    }

    @After
    public void tearDown() {
        // This resets the microphone source that one test replaces, and clears the property two
        // tests set, so neither carries over into the next test.
        ShadowAudioRecord.clearSource();
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Opens the section's page as the section lists do, taps 开始配音, picks the traveller, and
     * waits for the learning screen's cards and its clip.
     */
    private LearningActivity startLearning() throws Throwable {
        LearningTestData.signIn();
        // The section id extra is what the section lists pass when they open this page.
        final SectionDetailActivity section = ScreenTesting.start(SectionDetailActivity.class,
                new Intent().putExtra(SectionDetailActivity.LEARNING_PREPARE_SECTION_ID, LearningTestData.SECTION_ID));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The detail arrives asynchronously, and the button tap below needs it loaded.
                return section.getSectionDetail() != null;
            }
        });
        // The tap shows a popup listing the roles; the latest popup window is read from the
        // application's shadow.
        ScreenTesting.click(section, R.id.goto_play);
        ViewGroup roles = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.role_list);
        // Row 1, not row 0, is the traveller role, and it is the one picked.
        assertEquals("Traveller", ((TextView) roles.getChildAt(1).findViewById(R.id.role_name)).getText().toString());
        ScreenTesting.click(roles.getChildAt(1));
        // The learning screen is built from the Intent that ScreenTesting.started returns for that
        // class.
        final LearningActivity activity = ScreenTesting.start(LearningActivity.class, ScreenTesting.started(LearningActivity.class));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The test waits until the clip is prepared and a card is current; the tests read
                // both at once.
                return activity.mVideoLoader.getVideoPlayer().isPrepared() && activity.getCurCardViewHolder() != null;
            }
        });
        return activity;
    }

    /**
     * Holds the record button for the given time.
     */
    private static void holdRecordButton(LearningActivity activity, long ms) throws InterruptedException {
        // The button is driven by raw touch events because recording follows the finger's down and
        // up.
        ImageButton record = (ImageButton) activity.findViewById(R.id.btn_voice_record);
        // The arguments are downTime 0, eventTime 0, the action, x 1, y 1 and metaState 0.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        long end = System.currentTimeMillis() + ms;
        // The loop runs on the wall clock: idling the main looper keeps posted UI work running
        // while the finger is down, and the 10 ms sleep lets the recording thread advance.
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void recordCurrentLine(final LearningActivity activity) throws InterruptedException {
        // The line is captured before recording, and its file paths are read from it afterwards.
        final DialogItem line = activity.getCurDialogItem();
        // The button is held for 400 ms.
        holdRecordButton(activity, 400);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The score file's path is the take's path with every "wav" replaced by "score",
                // so a path ending in line1.wav becomes line1.score; the wait also needs the
                // replay controller to take over.
                return new File(line.getRecordFilePath().replace("wav", "score")).exists()
                        && activity.mCurrentMediaController == activity.mRecordReplayStateController;
            }
        });
    }

    @Test
    public void recordsALineGetsItScoredReplaysItAndPlaysItSlowly() throws Throwable {
        final LearningActivity activity = startLearning();
        CardViewHolder card = activity.getCurCardViewHolder();
        assertEquals("One ticket to London, please.", card.mCourseDialogCardEn.getText().toString());
        // 1/2 is the card's position among the dialog's lines, and 0/1 counts the role's lines
        // that are not yet recorded.
        assertEquals("1/2", card.mCourseDialogCardProgress.getText().toString());
        TextView uncompleted = (TextView) activity.findViewById(R.id.btn_preview_uncomplete_count);
        assertEquals("0/1", uncompleted.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_voice_record).isEnabled());

        recordCurrentLine(activity);
        DialogItem line = activity.getCurDialogItem();
        // A canonical PCM WAV header is 44 bytes, so anything longer means the take holds sound
        // data.
        assertTrue(new File(line.getRecordFilePath()).length() > 44);
        int score = com.telrotro.jinghan.ui.study4learn.SpeechEvaluator.getScore(line);
        // The score is part of the message, so a failure shows it.
        assertTrue("scored " + score, score > 0);
        // the replay of the take plays the line's clip muted, with the recording over it
        assertSame(activity.mRecordReplayStateController, activity.mCurrentMediaController);
        // With the role's only line recorded, the uncompleted counter is hidden.
        assertEquals(View.GONE, uncompleted.getVisibility());

        ScreenTesting.click(card.mCourseDialogCardSlowPlay);
        // Slow play switches to the slow controller and shows 0.6x.
        assertSame(activity.mSlowStateController, activity.mCurrentMediaController);
        assertEquals("0.6x", activity.mTvSpeed.getText().toString());
        ScreenTesting.click(card.mCourseDialogCardReplay);
        // Replay returns to the normal controller and clears the speed label.
        assertSame(activity.mNormalStateController, activity.mCurrentMediaController);
        assertEquals("", activity.mTvSpeed.getText().toString());
    }

    /**
     * Records the role's line, previews the takes mixed with the background and waits for the mix.
     */
    private static void recordAndPreview(final LearningActivity activity) throws InterruptedException {
        recordCurrentLine(activity);
        // Tapping preview starts the mix of the takes with the background; the wait ends when the
        // preview controller takes over.
        ScreenTesting.click(activity.findViewById(R.id.btn_preview));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.mCurrentMediaController == activity.mPreviewStateController;
            }
        });
    }

    /**
     * Opens the post editor, submits the message and returns the editor that was submitted.
     */
    private static MfsMessageEditor post(LearningActivity activity, String message) throws InterruptedException {
        ScreenTesting.click(activity.findViewById(R.id.btn_post_mfshow));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The type test skips earlier popups, such as the role list, until the message
                // editor is the latest popup.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MfsMessageEditor;
            }
        });
        MfsMessageEditor editor = (MfsMessageEditor) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        editor.mContentEdit.setText(message);
        // The editor is returned so a caller can tell it apart from a later popup.
        ScreenTesting.click(editor.getContentView().findViewById(R.id.mfs_message_submit));
        return editor;
    }

    /** Stands in for the device's media extractor: the section's MP4 as one video sample, the take as an empty AAC track. */
    private static void feedMediaExtractor(LearningActivity activity) throws IOException {
        // The clip's path is the section's store directory joined with the file name taken from
        // the subtitled MP4's URI.
        String video = activity.mSectionDetail.getStoreDir() + File.separator
                + FileUtil.extractFileNameFromURI(activity.mSectionDetail.video_mp4_subtitle.file);
        // The whole MP4 file is registered as the data of one 800 by 450 avc video track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video),
                MediaFormat.createVideoFormat("video/avc", 800, 450), Files.readAllBytes(new File(video).toPath()));
        // The take's AAC path is the preview path with ".wav" replaced by ".aac", registered as a
        // stereo 44.1 kHz track with no data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity.mDubPreviewFilePath.replace(".wav", ".aac")),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[0]);
    }

    @Test
    public void mixesTheTakesWithTheBackgroundPublishesTheDubAndShowsTheResult() throws Throwable {
        // the mix service is bound for real, as on a device
        System.setProperty("robolectric.bindRealServices", "true");
        // The preview mix must be as long in bytes as the background wav.
        final LearningActivity activity = startLearning();
        recordAndPreview(activity);
        // the takes over the whole background (3 s of 44.1 kHz stereo)
        assertEquals(new File("stubs/files/section1_bg.wav").length(), new File(activity.mDubPreviewFilePath).length());

        // The extractor is fed before posting, because the post muxes the take into the video.
        feedMediaExtractor(activity);
        post(activity, "My first dub");
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // peek leaves the Intent queued so getNextStartedActivity below can take it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseCompleteActivity.class.getName(), done.getComponent().getClassName());
        // After a successful post, the learning screen starts the completion screen and finishes
        // itself.
        assertTrue(activity.isFinishing());

        // The list asks for up to 10 dubs from offset 0; the long section id is cast to the int
        // the call takes.
        List<MicroBlogDetail> dubs = BackendRule.await(MicroBlogApi.getSectionDubReference((int) LearningTestData.SECTION_ID, 10, 0)).list;
        // the shipped section has three dubs already
        assertEquals(4, dubs.size());
        List<String> contents = new ArrayList<>();
        for (MicroBlogDetail dub : dubs) {
            contents.add(dub.content);
            // Only the new dub's video length is checked, and it must be over 3000 ms.
            if ("My first dub".equals(dub.content)) {
                // the stored video is the section's 3 s clip with the closing clip joined on
                assertTrue(FFmpegUtils.getTimeLengthFromVideo(0, dub.video.get("file").getAsString()) > 3000);
            }
        }
        assertTrue(contents.contains("My first dub"));
        // it seeks a partner beside lily's shipped dub
        assertEquals(2, BackendRule.await(SquareApi.getSquareDetailRx(SquareApi.REQUEST_COOPERATION_MENU, 20, 0)).list.size());

        // The completion screen is built from the Intent the learning screen started.
        CourseCompleteActivity complete = Robolectric.buildActivity(CourseCompleteActivity.class, done).setup().get();
        // The completion screen must report 2句.
        assertEquals("2句", ((TextView) complete.findViewById(R.id.sentence_used)).getText().toString());
    }

    @Test
    public void aDubWhoseVideoCanNotBeMadeIsNotPublished() throws Throwable {
        System.setProperty("robolectric.bindRealServices", "true");
        final LearningActivity activity = startLearning();
        recordAndPreview(activity);
        // no media extractor reads the files: the take can't be muxed into the video
        final MfsMessageEditor submitted = post(activity, "My first dub");
        // The wait ends when a screen starts, or when a message editor other than the submitted
        // one appears.
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                Object editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return shadowOf(activity).peekNextStartedActivity() != null
                        || editor instanceof MfsMessageEditor && editor != submitted;
            }
        });
        // Nothing may have started, and the section still has only its 3 shipped dubs.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(3, BackendRule.await(MicroBlogApi.getSectionDubReference((int) LearningTestData.SECTION_ID, 10, 0)).list.size());
    }

    @Test
    public void theSubtitleSwitcherStaysWithTheLanguagePickedLastTime() throws Throwable {
        // an earlier session's tap on the switcher kept English only
        Database.getSharedPreferences().edit().putInt("LEARNING_LANGUAGE_STATE", LearningActivity.LANGUAGE_STATE_2).commit();
        // The stored state is written before the screen starts, so the switcher can read it on
        // opening.
        final LearningActivity activity = startLearning();
        assertEquals(View.VISIBLE, activity.languageSwitcher.getVisibility());
        assertEquals(LearningActivity.LANGUAGE_STATE_2, activity.getLanguageState());
        ScreenTesting.click(activity.languageSwitcher);
        // One tap moves from state 2 to state 3.
        assertEquals(LearningActivity.LANGUAGE_STATE_3, activity.getLanguageState());
    }

    @Test
    public void aTooShortTakeIsDroppedAndPreviewWaitsForEveryLineOfTheRole() throws Throwable {
        final LearningActivity activity = startLearning();
        // the microphone delivers no sound before the finger leaves
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so the reading thread still sees the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
        });
        // Holding for 200 ms with no sound makes the take too short.
        holdRecordButton(activity, 200);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The wait is for the toast whose text is the record_alert_need_more_time string.
                return ShadowToast.showedToast(activity.getString(R.string.record_alert_need_more_time));
            }
        });
        // The dropped take leaves no record file behind.
        assertFalse(new File(activity.getCurDialogItem().getRecordFilePath()).exists());

        ScreenTesting.click(activity.findViewById(R.id.btn_preview));
        // The role's line is still unrecorded, so preview does not start and no mix service is
        // bound.
        assertFalse(activity.mCurrentMediaController == activity.mPreviewStateController);
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void aSectionWithoutCardsShowsItsIntroductionAndPlaysTheWholeClip() throws Throwable {
        LearningTestData.signIn();
        // the shipped section 2 has no cards
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoCardLearningActivity.class)
                .putExtra("section_id", 2L);
        // Section 2 is opened by its id extra in the card-less screen.
        final NoCardLearningActivity activity = Robolectric.buildActivity(NoCardLearningActivity.class, intent).setup().get();
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The clip must start playing on its own.
                return activity.mVideoLoader.getVideoPlayer().isPlaying();
            }
        });
        assertEquals("Ordering coffee", ((TextView) activity.findViewById(R.id.section_name)).getText().toString());
        assertEquals("At a cafe", ((TextView) activity.findViewById(R.id.no_card_description)).getText().toString());
        // With no cards, the video mask stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.video_mask).getVisibility());
        ScreenTesting.click(activity.mVideoControllerView.mVideoControllerPlayController);
        // Tapping the play control stops playback.
        assertFalse(activity.mVideoLoader.getVideoPlayer().isPlaying());
    }
}
