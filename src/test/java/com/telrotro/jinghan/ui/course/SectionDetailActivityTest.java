/*
 * Drives the section detail screen against the backend rule's content for section 1, with lily
 * signed in. Each test that needs the screen goes through open, which builds the activity with the
 * section id extra and waits for the loaded detail. menuItem reopens the clip menu popup on every
 * call and looks the wanted item up in it. isFavOnServer reads the favourite flag back through the
 * course API rather than from the screen. The last two tests work on the section's cached copy
 * file and its two readers directly: one writes a copy cut short, the other counts Rx IO threads
 * around repeated reads.
 */
package com.telrotro.jinghan.ui.course;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.section.SectionDetailOld;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class SectionDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private SectionDetailActivity open() throws Throwable {
        LearningTestData.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionDetailActivity.class)
                .putExtra(SectionDetailActivity.LEARNING_PREPARE_SECTION_ID, LearningTestData.SECTION_ID);
        final SectionDetailActivity activity = Robolectric.buildActivity(SectionDetailActivity.class, intent).setup().get();
        // The detail and the menu button's click listener are awaited together, because menuItem
        // clicks that button and reads the popup it opens, so it depends on both being ready.
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.getSectionDetail() != null && activity.findViewById(R.id.btn_clip_more_wrapper).hasOnClickListeners();
            }
        });
        return activity;
    }

    private static View menuItem(SectionDetailActivity activity, int id) {
        ScreenTesting.click(activity.findViewById(R.id.btn_clip_more_wrapper));
        // The popup is taken as the latest one the application shadow recorded, so each call sees
        // the popup its own click opened rather than an earlier one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private boolean isFavOnServer() throws Throwable {
        // The flag comes from a fresh server answer, so the assertion checks what was stored, not
        // the activity's own copy of the detail.
        return BackendRule.await(CourseApi.getSectionDetail(LearningTestData.SECTION_ID, false)).rel_status.is_fav;
    }

    @Test
    public void showsTheSectionAndFavouritesAndDownloadsIt() throws Throwable {
        final SectionDetailActivity activity = open();
        assertEquals("At the station", ((TextView) activity.findViewById(R.id.mfs_section_name)).getText().toString());
        assertEquals("tom", ((TextView) activity.findViewById(R.id.upload_user_name)).getText().toString());
        // the first reference page lists the dubs made of the section
        final TextView dubCount = (TextView) activity.findViewById(R.id.has_publish_num);
        // The count is filled in after the screen opens, so it is polled; the shipped content
        // gives three dubs, shown as "(3)".
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "(3)".equals(dubCount.getText().toString());
            }
        });

        ScreenTesting.click(menuItem(activity, R.id.fav_wrapper));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.getSectionDetail().rel_status.is_fav;
            }
        });
        // The server is asked only after the screen's flag has flipped, so the favourite request
        // has returned by then.
        assertTrue(isFavOnServer());
        assertEquals(activity.getString(R.string.section_detail_already_favorite),
                ((TextView) menuItem(activity, R.id.fav_text)).getText().toString());

        ScreenTesting.click(menuItem(activity, R.id.offline_wrapper));
        // The toast is read straight after the tap, before the file exists; the file itself is
        // then awaited separately.
        assertEquals(activity.getString(R.string.offline_success), ShadowToast.getTextOfLatestToast());
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return new File(SectionDetail.getSectionEntityFilePath(LearningTestData.SECTION_ID)).exists();
            }
        });
        // menuItem opens the popup afresh, so its texts show the new favourite and offline state.
        assertEquals(activity.getString(R.string.section_detail_already_offline),
                ((TextView) menuItem(activity, R.id.offline_text)).getText().toString());
    }

    @Test
    public void favouritingASectionTheServerAlreadyHoldsKeepsItFavouriteAndAFavouriteIsRemoved() throws Throwable {
        final SectionDetailActivity activity = open();
        // favourited elsewhere since the page opened: the server answers 40307
        BackendRule.await(MyFavoritiesApi.createFavs(String.valueOf(LearningTestData.SECTION_ID)));
        // The tap now meets a favourite the server already holds; the static lock going false
        // marks the end of that request, and the screen must still report the section as
        // favourite.
        ScreenTesting.click(menuItem(activity, R.id.fav_wrapper));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return !SectionDetailActivity.favourite_locker;
            }
        });
        assertTrue(activity.getSectionDetail().rel_status.is_fav);

        // A second tap, on a section now favourite, must remove it both on screen and on the
        // server.
        ScreenTesting.click(menuItem(activity, R.id.fav_wrapper));
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return !SectionDetailActivity.favourite_locker;
            }
        });
        assertEquals(false, activity.getSectionDetail().rel_status.is_fav);
        assertEquals(false, isFavOnServer());
    }

    @Test
    public void offlineWithNoCachedCopyTheSectionIsAskedOfTheServer() throws Throwable {
        LearningTestData.signIn();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; with no cached file for the
        // section, the detail must still come from the server.
        shadowOf(network).setActiveNetworkInfo(null);
        // the stand-in still answers on loopback
        assertEquals("At the station", BackendRule.await(SectionDetail.getSectionDetail(LearningTestData.SECTION_ID)).name);
    }

    @Test
    public void aCachedCopyCutShortIsReadAsNoCopy() throws Throwable {
        File cache = new File(SectionDetail.getSectionEntityFilePath(LearningTestData.SECTION_ID));
        cache.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cache);
        // The JSON breaks off inside the name and is written Base64 encoded, so the failed read
        // comes from the cut-off JSON rather than from the encoding.
        out.write(Base64.encode("{\"id\":1,\"name\":\"At the".getBytes("utf-8"), Base64.DEFAULT));
        out.close();
        // The old reader must emit a null item, not an error, within five seconds; opening the
        // screen afterwards must still show the full name.
        assertNull(SectionDetailOld.restoreFromFile(LearningTestData.SECTION_ID).timeout(5, TimeUnit.SECONDS).toBlocking().single());
        assertEquals("At the station", open().getSectionDetail().name);
    }

    @Test
    public void readingTheCachedCopyGivesBackItsIoThread() throws Throwable {
        // Twenty rounds of both readers may add at most four RxIoScheduler threads, so repeated
        // reads must not leave a new thread behind for each call.
        int before = ioThreads();
        for (int i = 0; i < 20; i++) {
            SectionDetail.restoreFromFile(LearningTestData.SECTION_ID).toBlocking().single();
            SectionDetailOld.restoreFromFile(LearningTestData.SECTION_ID).toBlocking().single();
        }
        assertTrue(ioThreads() - before < 5);
    }

    /**
     * Counts the live threads whose names start with RxIoScheduler, taken from the key set of all
     * threads' stack traces.
     */
    private static int ioThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("RxIoScheduler")) {
                count++;
            }
        }
        return count;
    }
}
