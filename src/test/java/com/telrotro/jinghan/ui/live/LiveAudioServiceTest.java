/*
 * Binds the live audio service as a client would and registers a listener that logs each playback
 * callback as a word in a shared list. Each test then drives the service through its interface and
 * compares the logged words. Playback runs on Robolectric's shadow media player, so each test
 * first tells the shadow what a stream path yields: media info for a playable stream, or an
 * exception for a broken one. ScreenTesting.idle runs after every command so that queued callbacks
 * reach the listener before the list is checked.
 */
package com.telrotro.jinghan.ui.live;

import android.content.Intent;
import android.os.IBinder;

import com.telrotro.jinghan.service.AudioQNLiveService;
import com.telrotro.jinghan.service.aidl.LiveServiceChangeListener;
import com.telrotro.jinghan.service.aidl.LiveServiceInterface;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The live audio service as the debug screen binds it: the stream of the bind intent plays once
 * opened, pauses, and a stream that can't be played is reported to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioServiceTest {
    private static final String STREAM = "rtmp://live.example/section1";

    /**
     * Callbacks in arrival order. JUnit builds a new test object for each test method, so every
     * test starts with an empty log.
     */
    private final List<String> heard = new ArrayList<>();

    private LiveServiceInterface bind(String path) throws Exception {
        Intent intent = new Intent(AudioQNLiveService.ACTION).putExtra(AudioQNLiveService.INTENT_LIVE_RTMP_PATH, path);
        // The service goes through its create step before onBind, and the same intent goes to both
        // calls, so the service can read the stream path extra when it is bound.
        IBinder binder = Robolectric.buildService(AudioQNLiveService.class, intent).create().get().onBind(intent);
        LiveServiceInterface live = LiveServiceInterface.Stub.asInterface(binder);
        live.registerListener(new LiveServiceChangeListener.Stub() {
            // Only start, complete, pause, stop and error are logged. Buffering, change and
            // basicTypes are ignored, so they can never affect the asserted lists.
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
            }

            public void onBuffering(int action) {
            }

            public void onChange(int action) {
            }

            public void onStart() {
                heard.add("start");
            }

            public void onComplete() {
                heard.add("complete");
            }

            public void onPause() {
                heard.add("pause");
            }

            public void onStop() {
                heard.add("stop");
            }

            public void onError(String exception) {
                heard.add("error");
            }
        });
        return live;
    }

    @Test
    public void theStreamPlaysOnceOpenedAndPauses() throws Exception {
        // The media info gives a duration of 60000 ms and a preparation delay of 0, so preparing
        // completes as soon as the looper idles and the start callback can arrive before the first
        // check.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LiveServiceInterface live = bind(STREAM);
        live.openLive();
        ScreenTesting.idle();
        assertEquals("[start]", heard.toString());
        live.pauseLive();
        ScreenTesting.idle();
        assertEquals("[start, pause]", heard.toString());
    }

    @Test
    public void aStreamThatCanNotBePlayedIsReported() throws Exception {
        // A path distinct from STREAM carries the exception, so setting this data source throws
        // and the playable stream's registration is left untouched.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + "x"), new java.io.IOException("no stream"));
        bind(STREAM + "x").openLive();
        ScreenTesting.idle();
        // The test checks only that error is present and start is absent, so other callbacks
        // around the failure do not break it.
        assertTrue(heard.contains("error"));
        assertFalse(heard.contains("start"));
    }
}
