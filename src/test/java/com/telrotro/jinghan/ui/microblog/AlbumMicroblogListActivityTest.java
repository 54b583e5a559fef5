package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class AlbumMicroblogListActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void listsTheExplanationsOfAnAlbum() throws Throwable {
        signIn("lily", "secret1");
        // as an album card opens it
        final AlbumMicroblogListActivity_7_2 activity = Robolectric.buildActivity(AlbumMicroblogListActivity_7_2.class,
                new Intent().putExtra(AlbumMicroblogListActivity_7_2.ALBUM_ID, 1)
                        .putExtra(AlbumMicroblogListActivity_7_2.ALBUM_TOP, "HomeActivity")).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.rx_list);
                return "Film lines explained".equals(((TextView) activity.findViewById(R.id.title)).getText().toString())
                        && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
    }
}
