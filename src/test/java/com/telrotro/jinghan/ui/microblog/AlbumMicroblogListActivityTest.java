/*
 * Opens the album explanation list screen, signed in against the stub backend from BackendRule,
 * and waits for the header title and the list to load. The first test checks the title and that
 * the list holds exactly one item. The second test fetches the album details again, replaces the
 * intro with four short lines and feeds the album back into the loaded card through setData. Only
 * the intro text changes, so the test isolates how the card trims a multi-line intro and appends
 * its more link.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumMicroblogListActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void listsTheExplanationsOfAnAlbum() throws Throwable {
        final AlbumMicroblogListActivity_7_2 activity = open();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The condition is polled until it holds. The view and its adapter can still be
                // missing while the asynchronous load runs, hence the null checks before counting.
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.rx_list);
                return "Film lines explained".equals(((TextView) activity.findViewById(R.id.title)).getText().toString())
                        && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void anIntroOfShortLinesIsCutToItsFirstLines() throws Throwable {
        final AlbumMicroblogListActivity_7_2 activity = open();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "Film lines explained".equals(((TextView) activity.findViewById(R.id.title)).getText().toString());
            }
        });
        // an intro of four one-letter lines: the third line ends before the room the "more" link takes
        Album album = BackendRule.await(MicroBlogApi.fetchAlbumDetails(1));
        // Four one-letter lines. The assertion below expects the first two to survive and the text
        // to end with the more link.
        album.intro = "A\nB\nC\nD";
        activity.mAlbumCard.setData(album, false, "HomeActivity");
        // Idling lets the card lay out its text view and apply the trimming before the text is
        // read back.
        ScreenTesting.idle();

        String intro = ((TextView) activity.mAlbumCard.findViewById(R.id.desc)).getText().toString();
        // The actual text is the assertion message, so a failure shows how the intro was cut.
        assertTrue(intro, intro.startsWith("A\nB\n") && intro.endsWith("查看更多"));
    }

    /** lily opens album 1 as an album card does. */
    private static AlbumMicroblogListActivity_7_2 open() throws Throwable {
        // The sign-in happens before the activity is built, so the screen's first requests already
        // carry this user's session.
        signIn("lily", "secret1");
        return Robolectric.buildActivity(AlbumMicroblogListActivity_7_2.class,
                new Intent().putExtra(AlbumMicroblogListActivity_7_2.ALBUM_ID, 1)
                        .putExtra(AlbumMicroblogListActivity_7_2.ALBUM_TOP, "HomeActivity")).setup().get();
    }
}
