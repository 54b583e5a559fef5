/*
 * Robolectric tests that drive the channel screens against the backend behind BackendRule. They
 * cover the channel list fragment, the tabbed channel activity with its four list pages, the
 * program list activity, an older two-tab channel screen, and the album screen's subscribe button.
 * Each test builds a real activity or hosts the fragment, then polls with waitUntil until the
 * asynchronous loads fill the adapters with the counts the seeded data yields. Only then does it
 * lay out the list and read its texts. A click is checked through the Intent it started, and that
 * Intent is handed to buildActivity so the flow goes on in the opened screen with the same extras.
 */
package com.telrotro.jinghan.ui.channel;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.discovery.DiscoveryTesting;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.telrotro.jinghan.testing.ScreenTesting.idleFor;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static com.telrotro.jinghan.ui.discovery.DiscoveryTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channels: the list of them, a channel's pages (programs, recommended, sections, dubs) and
 * its program list, and subscribing to an album of a channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void channelListOpensAChannelWithItsProgramsSectionsAndDubs() throws Throwable {
        // The fragment is hosted in an activity by DiscoveryTesting.host, so its views can be
        // found through the host.
        ChannelFragment_7_2 channels = new ChannelFragment_7_2();
        FragmentActivity host = DiscoveryTesting.host(channels);
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.rx_list);
        // The adapter is set only once the first load arrives, so the null check must come before
        // getItemCount; two items means both channels have loaded.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        // Robolectric does not lay views out by itself, and a RecyclerView binds no child views
        // until layout, so without this call texts and getChildAt(0) would find nothing.
        layout(list);
        // containsAll checks only that each text is present, so the order of the texts and any
        // extra texts don't matter.
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("Film talk", "Lines from films, explained", "Travel English")));
        // Clicking the first row opens that channel's screen.
        list.getChildAt(0).performClick();
        // Robolectric records the started activity instead of launching it; getNextStartedActivity
        // takes the Intent the click produced, which is then used to build that screen.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ChannelMicroblogListActivity_7_2.class.getName(), opened.getComponent().getClassName());

        // setup() runs the activity through create, start, resume and visible with the clicked
        // Intent, so the channel id and title extras reach it.
        ChannelMicroblogListActivity_7_2 channel = Robolectric.buildActivity(ChannelMicroblogListActivity_7_2.class, opened).setup().get();
        assertEquals("Film talk", ((android.widget.TextView) channel.findViewById(R.id.title)).getText().toString());
        final List<RxListFragment> pages = new ArrayList<RxListFragment>();
        // The cast throws ClassCastException if any fragment is not an RxListFragment, so the
        // pages list holds only list pages, in the manager's order.
        for (Fragment page : channel.getSupportFragmentManager().getFragments()) {
            pages.add((RxListFragment) page);
        }
        // The four pages are programs, recommended, sections and dubs, in that order; the indexes
        // below rely on it.
        assertEquals(4, pages.size());
        // the programs (albums 11 and 1 and the 12 explanations of channel 1), the recommended of them,
        // the sections and the dubs
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Expected counts are 14 programs (2 albums plus 12 explanations), 4 recommended,
                // 1 section and 3 dubs; the wait ends only when all four have loaded.
                return pages.get(0).adapter.size() == 14 && pages.get(1).adapter.size() == 4
                        && pages.get(2).adapter.size() == 1 && pages.get(3).adapter.size() == 3;
            }
        });
        assertTrue(texts(layout(pages.get(0).mRecyclerView)).contains("Small talk in the lift"));
        String recommended = texts(layout(pages.get(1).mRecyclerView)).toString();
        // The recommended texts are passed as the message, so a failure shows what the list held;
        // it must hold a recommended program and leave out one that is not recommended.
        assertTrue(recommended, recommended.contains("Linking sounds") && !recommended.contains("Small talk in the lift"));
        assertTrue(texts(layout(pages.get(2).mRecyclerView)).contains("At the station"));

        // a tab shows its page
        channel.findViewById(R.id.tab_section_wrapper).performClick();
        // The tab click posts its work to the main looper; idling runs it, so the pager has moved
        // to index 2, the sections page, before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ((android.support.v4.view.ViewPager) channel.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void theChannelsRemindAMemberOfTheLiveRunningNow() throws Throwable {
        // The reminder is only for a signed-in member, so lily signs in first.
        ScreenTesting.signIn("lily", "secret1");
        final ChannelFragment_7_2 channels = new ChannelFragment_7_2();
        DiscoveryTesting.host(channels);
        // Half a second lets the first load finish; she is not yet a member, so the reminder must
        // still be hidden.
        idleFor(500);
        assertEquals(View.GONE, channels.remindWrapper.getVisibility());
        // signing up for the free live makes her a member; its section runs
        BackendRule.await(LiveApi.getOrder(1));
        // Calling onResume directly makes the fragment check again, the way returning to the
        // screen would.
        channels.onResume();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return channels.remindWrapper.getVisibility() == View.VISIBLE;
            }
        });
        // The reminder text wraps the live's title in 《》 and ends with the status suffix.
        assertEquals("《Live: travel phrases》 直播中", channels.remindText.getText().toString());
    }

    @Test
    public void programListsOfAChannel() throws Throwable {
        // as the discovery feed's program grid opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelProgramActivity.class)
                .putExtra(ChannelProgramActivity.CHANNEL_ID, 1).putExtra(ChannelProgramActivity.CHANNEL_TITLE, "Film talk");
        // ChannelProgramActivity takes the channel id and title as extras; the same Intent is
        // reused for the other screens below.
        final ChannelProgramActivity programs = Robolectric.buildActivity(ChannelProgramActivity.class, intent).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The adapter is null until the fragment's first load, so it is checked before
                // size; 14 matches the channel page's programs count.
                return programs.mFragment.adapter != null && programs.mFragment.adapter.size() == 14;
            }
        });
        assertTrue(texts(layout(programs.mFragment.mRecyclerView)).contains("Why 'one ticket to'"));

        // the older channel screen, with its all / recommended tabs
        intent.setClass(RuntimeEnvironment.getApplication(), ChannelMicroblogListActivity.class);
        // setClass retargets the same Intent and keeps its extras, so the older screen opens
        // channel 1 as well.
        ChannelMicroblogListActivity older = Robolectric.buildActivity(ChannelMicroblogListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) older.findViewById(R.id.microbolog_listview);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == 14;
            }
        });
        // Switching to the recommend tab empties the list at once, which the immediate count of 0
        // checks, and then reloads it with the 4 recommended programs.
        older.findViewById(R.id.mb_show_recommend).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == 4;
            }
        });
        // The recommended list's texts must include a program from the recommended set.
        assertTrue(texts(layout(list)).toString().contains("Phrasal verbs in films"));

        // with ten more programs the albums and the 22 programs page through without losing one
        ScreenTesting.signIn("lily", "secret1");
        // Ten more explanations posted to channel 1 raise its programs from 14 to 24, which no
        // longer fit one page of 20.
        for (int i = 1; i <= 10; i++) {
            BackendRule.await(MicroBlogApi.updateExplain(0, "More talk " + i, "Talk " + i, "channel", 1, "", 0));
        }
        intent.setClass(RuntimeEnvironment.getApplication(), ChannelProgramActivity.class);
        // A fresh activity is built so the list loads the larger set from the start.
        final ChannelProgramActivity more = Robolectric.buildActivity(ChannelProgramActivity.class, intent).setup().get();
        // the list loads the next page on scrolling once the first page's load has ended
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // mLoading is read by reflection; null means the first page's load has ended, and
                // a scroll made before then would not load the next page.
                return more.mFragment.adapter != null && more.mFragment.adapter.size() == 20
                        && ReflectionHelpers.getField(more.mFragment, "mLoading") == null;
            }
        });
        // The list is laid out first so it has rows to scroll; scrolling by 100000 pixels takes it
        // past the end, which asks for the next page.
        layout(more.mFragment.mRecyclerView).scrollBy(0, 100000);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // 20 from the first page plus the 4 left on the second gives 24; a lost or
                // repeated item would give a different count.
                return more.mFragment.adapter.size() == 24;
            }
        });
        // Index 23 is the last item; its msg_id must be 2, which checks that the second page was
        // appended in order.
        assertEquals(2, ((DataType) more.mFragment.adapter.getList().get(23)).data.get("msg_id").getAsInt());
    }

    @Test
    public void subscribingToAnAlbumOfAChannelAndUnsubscribing() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Only the channel id is passed here; the title extra is not needed to list the programs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelMicroblogListActivity_7_2.class)
                .putExtra(ChannelMicroblogListActivity_7_2.CHANNEL_ID, 1);
        ChannelMicroblogListActivity_7_2 channel = Robolectric.buildActivity(ChannelMicroblogListActivity_7_2.class, intent).setup().get();
        // Fragment 0 is the programs page, as the pages order in the first test shows.
        final RxListFragment programs = (RxListFragment) channel.getSupportFragmentManager().getFragments().get(0);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return programs.adapter.size() == 14;
            }
        });
        // the albums head the channel's programs; the first opens its album
        layout(programs.mRecyclerView).findViewById(R.id.album_card).performClick();
        // findViewById on the laid-out list returns the first album_card in view order, so the
        // click above opened the first album, whose id the extra must be.
        Intent opened = shadowOf(channel).getNextStartedActivity();
        assertEquals(AlbumMicroblogListActivity_7_2.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing ALBUM_ID extra fail the check instead of passing by
        // chance.
        assertEquals(1, opened.getIntExtra(AlbumMicroblogListActivity_7_2.ALBUM_ID, 0));

        AlbumMicroblogListActivity_7_2 album = Robolectric.buildActivity(AlbumMicroblogListActivity_7_2.class, opened).setup().get();
        // The subscribe button and count are TextViews whose texts are compared below.
        final TextView button = (TextView) album.findViewById(R.id.subcribe_btn);
        final TextView count = (TextView) album.findViewById(R.id.subcribe_count);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The count label is filled only after the album loads, so the test waits for it
                // to read zero subscribers.
                return "0人订阅".equals(count.getText().toString());
            }
        });
        // A first tap subscribes lily, and the label moves to one subscriber.
        button.performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "1人订阅".equals(count.getText().toString());
            }
        });
        // The backend must list the subscription too, not just the label.
        assertEquals(1, BackendRule.await(AlbumApi.getSubscribeList(0, 20)).list.size());

        // a second tap asks, and the yes unsubscribes
        button.performClick();
        // The second tap shows a confirmation dialog; idling lets it appear before getLatestDialog
        // reads it.
        shadowOf(getMainLooper()).idle();
        // The dialog's yes button unsubscribes; the label then returns to zero and the backend
        // list empties.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_action_yes).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "0人订阅".equals(count.getText().toString());
            }
        });
        assertEquals(0, BackendRule.await(AlbumApi.getSubscribeList(0, 20)).list.size());
    }

    @Test
    public void theChannelListLightsTheEnvelopeForMessagesNotForNewFans() throws Throwable {
        // No sign-in is needed; the test only posts events to the message bus.
        FragmentActivity host = DiscoveryTesting.host(new ChannelFragment_7_2());
        ImageView envelope = (ImageView) host.findViewById(R.id.message_image_view);
        MessageService.MessageReceivedEvent fans = new MessageService.MessageReceivedEvent();
        // Type 1 has a count of 3 and type 4 a count of 0; only the type 4 count differs from the
        // next event.
        fans.arg = new JsonParser().parse("[{'type': 1, 'count': 3}, {'type': 4, 'count': 0}]").getAsJsonArray();
        // The assertion follows the post with no idling, so the test relies on the subscriber
        // handling the event within the post call.
        MessageService.getEventBus().post(fans);
        // With the type 4 count at 0, the envelope keeps the plain white drawable even though type
        // 1 has 3.
        assertEquals(R.drawable.btn_index_topbar_envelope_normal_white, shadowOf(envelope.getDrawable()).getCreatedFromResId());
        MessageService.MessageReceivedEvent messages = new MessageService.MessageReceivedEvent();
        messages.arg = new JsonParser().parse("[{'type': 1, 'count': 3}, {'type': 4, 'count': 2}]").getAsJsonArray();
        MessageService.getEventBus().post(messages);
        // Raising the type 4 count to 2 switches the envelope to the lit drawable.
        assertEquals(R.drawable.btn_index_topbar_envelope, shadowOf(envelope.getDrawable()).getCreatedFromResId());
    }

    /**
     * Measures the list at exactly 480 by 4000 pixels and lays it out at that size, so rows are
     * bound for many items; the list is returned so calls can chain into texts or scrollBy.
     */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
