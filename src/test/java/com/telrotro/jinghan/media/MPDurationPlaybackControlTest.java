/*
 * Plays ranges of a video through MPDurationPlaybackControl on a MediaPlayerCompat backed by
 * Robolectric's ShadowMediaPlayer, whose clock moves only as the main looper is idled. Each test
 * starts a range, advances time with idle or idleFor, then checks the player's position and state
 * and which callbacks ran.
 */
package com.telrotro.jinghan.media;

import android.os.Looper;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MPDurationPlaybackControlTest {
    private static final String VIDEO = "/sdcard/section.mp4";

    private MediaPlayerCompat preparedPlayer() {
        // MediaInfo gives the video a 10000 ms duration and no preparation delay, so prepare()
        // leaves the player prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayerCompat player = MediaPlayerCompat.sysMediaPlayerInstance();
        player.setDataSource(null, VIDEO);
        player.prepare();
        assertTrue(player.isPrepared());
        return player;
    }

    @Test
    public void playsTheRangeAndPausesAtItsEnd() {
        MediaPlayerCompat player = preparedPlayer();
        final int[] calls = new int[2];
        MPDurationPlaybackControl control = new MPDurationPlaybackControl(player);
        // The counts below show that the first Runnable runs once playback of the range begins and
        // the second once its end is reached.
        control.start(2000, 3000, new Runnable() {
            @Override
            public void run() {
                calls[0]++;
            }
        }, new Runnable() {
            @Override
            public void run() {
                calls[1]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 2000);

        // 1500 ms carries playback past 3000, and the pause must land within the 2 * 100 ms
        // allowance, hence the 3000..3200 window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(player.isPlaying());
        assertEquals(1, calls[1]);
        long position = player.getCurrentPosition();
        assertTrue("stopped at " + position, position >= 3000 && position < 3000 + 2 * 100);
    }

    @Test
    public void seekToPlaysOnWithoutTheEarlierEnd() {
        MediaPlayerCompat player = preparedPlayer();
        MPDurationPlaybackControl control = new MPDurationPlaybackControl(player);
        control.start(0, 500, null, null);
        // Seeking past the range's 500 ms end must drop that end, so after 1000 ms more the player
        // is still playing at 5000 or beyond.
        control.seekTo(4000, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 5000);
    }

    @Test
    public void aNewRangeAskedForWhilePlayingIsNotEndedByTheOldEnd() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // as on a device, the position moves to the seek's target while the seek runs
        MediaPlayerCompat player = new MediaPlayerCompat() {
            @Override
            public void seekTo(long positionMs) {
                super.seekTo(positionMs);
                for (EventListener l : mListeners) {
                    l.onPositionUpdate(positionMs, getDuration());
                }
            }
        };
        player.setDataSource(null, VIDEO);
        player.prepare();
        MPDurationPlaybackControl control = new MPDurationPlaybackControl(player);
        control.start(0, 1000, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final int[] reachedEnd = new int[1];
        // Starting the new range seeks to 5000, and the subclass reports that position at once,
        // already past the old end of 1000. reachedEnd must stay 0 with playback running, and only
        // after 1500 ms more does the new end at 6000 count once.
        control.start(5000, 6000, null, new Runnable() {
            @Override
            public void run() {
                reachedEnd[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, reachedEnd[0]);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, reachedEnd[0]);
    }
}
