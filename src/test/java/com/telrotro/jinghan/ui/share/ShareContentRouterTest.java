/*
 * Calls ShareContentRouter's share methods directly on a bare activity, using a fixed dub's
 * parameters, and records the listener's callbacks in order. Each outside share must add two
 * events, start then cancel. awaitEvents therefore waits for the running total to rise by two
 * before the next share begins, and the final string checks both order and count. The in-app share
 * to a friend is checked instead by decoding the JSON extra of the intent it starts.
 */
package com.telrotro.jinghan.ui.share;

import android.app.Activity;

import com.telrotro.api.Api;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.util.ShareContentRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each outside route of the share panel reaches its SDK stand-in with a dub's params: QQ, QQ Zone
 * and Weibo (no such app on the device) answer "cancelled" through the listener. (WeChat's route
 * is run from the share panel by DubbingShowActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareContentRouterTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * JUnit makes a new test instance for each test, so this list starts empty for every test and
     * is never cleared within one; the counts given to awaitEvents are therefore cumulative (2, 4,
     * 6).
     */
    private final List<String> events = new ArrayList<>();
    private final ShareContentRouter.OnShareListener listener = new ShareContentRouter.OnShareListener() {
        @Override
        public void onShareStart() {
            events.add("start");
        }

        @Override
        public void onShareCancel() {
            events.add("cancel");
        }

        @Override
        public void onShareComplete() {
            events.add("complete");
        }
    };

    /**
     * A new params object is built for each call, so no share sees fields that an earlier share
     * changed; the dub is message 1 by tom.
     */
    private static CommonShareParamsEx tomsDub() {
        CommonShareParamsEx params = new CommonShareParamsEx();
        params.content_type = ShareContentRouter.SHARE_CONTENT_TYPE_DUB;
        params.msg_id = 1;
        params.section_name = "At the station";
        params.user_name = "tom";
        params.video_name = "At the station";
        params.setTitle("At the station");
        params.setDescription("tom's dub");
        params.setShare_url("http://share.example/dub/1");
        params.setThumb_url("http://img.example/dub/1.png");
        return params;
    }

    /**
     * Waits on a lower bound, not an exact size, so an extra late event would pass here and fail
     * only the final string comparison.
     */
    private void awaitEvents(final int count) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return events.size() >= count;
            }
        });
    }

    @Test
    public void routesADubToEachOutsideAppsStandIn() throws Throwable {
        signIn("lily", "secret1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareContentRouter.shareQQ(tomsDub(), activity, listener);
        awaitEvents(2);
        ShareContentRouter.shareQQZone(tomsDub(), activity, listener);
        awaitEvents(4);
        ShareContentRouter.shareWeibo(tomsDub(), activity, listener);
        awaitEvents(6);
        assertEquals("[start, cancel, start, cancel, start, cancel]", events.toString());
    }

    @Test
    public void sharingToAFriendFillsTheServersLetter() throws Throwable {
        signIn("lily", "secret1");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is null here; the outcome of this route is read from the activity it starts
        // instead.
        ShareContentRouter.shareInnerMessage(tomsDub(), activity, null);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // peek leaves the intent queued, so the getNextStartedActivity call below still
                // returns it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The share content travels as JSON in the extra, so it is decoded with the same Gson the
        // API layer provides.
        CommonShareParamsEx shared = Api.apiGson().fromJson(shadowOf(activity).getNextStartedActivity().getStringExtra(ShareFriendActivity.MESSAGE_SHARE_CONTENT), CommonShareParamsEx.class);
        // the dub's letter, its tags filled
        assertEquals("tom dubbed At the station", shared.app_inner_share_title);
        // An opening brace left in the description would show that a tag went unfilled; the
        // description itself serves as the failure message.
        assertFalse(shared.app_inner_share_des, shared.app_inner_share_des.contains("{"));
    }
}
