/*
 * Drives the star voice screen end to end: a fake microphone fills the AudioRecord shadow with a
 * generated square wave, the record button is held by sending touch events, and the result list is
 * read back as "name|role|score" strings. The shared counter sUnheard ties the two sides together:
 * the recording thread lowers it as it reads, and the test thread waits for it to reach zero
 * before letting go of the button. So microphoneHears must run before each hold. The source lives
 * in the shadow across tests, so tearDown clears it. The test reaches the screen from the home
 * screen, checks that a silent take is rejected, then compares the ranked stars for a loud take
 * and a soft one.
 */
package com.telrotro.jinghan.ui.star;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.start;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class StarVoiceActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        // The source is held statically by the shadow, so without this a later test's recorder
        // would go on reading this test's wave.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Samples that the microphone is still to hear.
     */
    static volatile int sUnheard;

    /**
     * The microphone hears a square wave of the given amplitude for the given time (of 44.1 kHz
     * samples), then nothing.
     */
    private static void microphoneHears(final int amplitude, int ms) {
        // Integer arithmetic turns milliseconds into 44.1 kHz samples: 1200 ms gives 44100 * 1200
        // / 1000 = 52920 and 600 ms gives 26460, while 0 ms gives 0, so the source returns nothing
        // from its first read.
        sUnheard = 44100 * ms / 1000;
        // Each call to microphoneHears installs a new source, so the sample counter below starts
        // again at zero for each take.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // A sample is two bytes, so a buffer holds sizeInBytes / 2 of them, capped by what
                // is still unheard; once sUnheard is 0 every read returns no data at all rather
                // than zero-valued samples.
                int n = Math.min(sizeInBytes / 2, sUnheard);
                // The counter is lowered before the buffer is filled, so the test thread can see 0
                // while the last samples are still being written; the pause in holdRecordButton
                // covers that.
                sUnheard -= n;
                for (int i = 0; i < n; i++, sample++) {
                    // The sign flips every 50 samples, so one period is 100 samples, which is 441
                    // Hz at 44100 samples a second. Because sample is a field, the wave carries on
                    // across reads instead of restarting with each buffer.
                    short value = (short) (sample / 50 % 2 == 0 ? amplitude : -amplitude);
                    // The 16-bit sample is written low byte first and high byte second, the
                    // little-endian order of PCM data.
                    audioData[offsetInBytes + 2 * i] = (byte) value;
                    audioData[offsetInBytes + 2 * i + 1] = (byte) (value >> 8);
                }
                try {
                    // Each read takes at least 5 ms, so a take arrives over many reads instead of
                    // all at once.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again so that the reading thread can still see that
                    // it was interrupted.
                    Thread.currentThread().interrupt();
                }
                // The count is in bytes, so it is twice the number of samples written; 0 once the
                // wave is used up.
                return 2 * n;
            }
        });
    }

    /**
     * Holds the record button until the microphone has heard it all and a moment more, and lets go.
     */
    private static void holdRecordButton(StarVoiceActivity activity) throws InterruptedException {
        View record = activity.findViewById(R.id.btn_voice_record);
        // ACTION_DOWN starts the take; the button is only released below, after the source has run
        // dry.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return sUnheard == 0;
            }
        });
        // This waits 100 ms after the counter reaches zero so that the recorder finishes reading
        // before ACTION_UP ends the take.
        Thread.sleep(100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Records a take and waits for the stars it matches: each row's name, role and score.
     */
    private static List<String> imitate(final StarVoiceActivity activity, final List<String> before) throws InterruptedException {
        holdRecordButton(activity);
        final List<String> rows = new ArrayList<>();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                rows.clear();
                LinearLayout results = (LinearLayout) activity.findViewById(R.id.star_voice_results);
                for (int i = 0; i < results.getChildCount(); i++) {
                    View row = results.getChildAt(i);
                    rows.add(text(row, R.id.star_voice_item_name) + "|" + text(row, R.id.star_voice_item_role) + "|" + text(row, R.id.star_voice_item_score));
                }
                // The first take passes null, so any three rows will do. The second take passes
                // the first take's rows, which are still on screen, so the wait only ends once the
                // list has been replaced.
                return rows.size() == 3 && !rows.equals(before);
            }
        });
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anImitationIsMatchedAgainstTheStarsBestFirstAndAnotherMatchesOtherwise() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("type", "my"));
        // Empties the queue of activities that the home screen started by itself, so that the next
        // intent taken is the one the click below starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the start's own screens (welcome, guides)
        }
        click(home, R.id.star_voice_wrapper);
        // Robolectric only records the started intent, so the star voice screen is built here from
        // the intent the click queued.
        final StarVoiceActivity activity = start(StarVoiceActivity.class, shadowOf(home).getNextStartedActivity());
        // The sentence comes from the backend, and recording before it is shown would race the
        // screen's loading.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "One ticket to London, please.".equals(((TextView) activity.findViewById(R.id.star_voice_sentence)).getText().toString());
            }
        });

        // a take without sound is too short, and nothing is sent
        microphoneHears(0, 0);
        holdRecordButton(activity);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast(activity.getString(R.string.record_alert_need_more_time));
            }
        });
        // The rejected take must leave the result list empty, which also gives the first imitate
        // call an empty list to start from.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.star_voice_results)).getChildCount());

        // loud and steady for 1.2 s, then soft for 0.6 s: each is nearest a star of its own
        microphoneHears(20000, 1200);
        List<String> loud = imitate(activity, null);
        microphoneHears(800, 600);
        // The soft take needs the loud take's rows so that it waits for new results instead of
        // returning the old ones.
        List<String> soft = imitate(activity, loud);
        // Each list is ordered best first, and the scores carry the screen's 分 suffix; the loud
        // take is nearest A. Rivers and the soft one nearest B. Jones.
        assertEquals(Arrays.asList("A. Rivers|Mary Lane|96分", "C. Moreau|The Baker|64分", "B. Jones|Tom Walker|41分"), loud);
        assertEquals(Arrays.asList("B. Jones|Tom Walker|99分", "A. Rivers|Mary Lane|63分", "C. Moreau|The Baker|61分"), soft);
    }
}
