/*
 * Robolectric tests that drive the user tag screens against the backend that BackendRule provides,
 * then check the server's state through the same API classes the app uses. A new guest goes from
 * HomeActivity to the tag picker, chooses an identity and an interest, and follows some of the
 * recommended users. A signed-in user refreshes the recommended albums and subscribes to all of
 * them. The profile editor opens the tag screen in a page-only mode and shows the identity that
 * comes back. Each test polls with waitUntil, because server answers reach the screens later.
 */
package com.telrotro.jinghan.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.user.UserInfoWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.setting.UserInfoActivity;
import com.telrotro.jinghan.ui.setting.UserInfoShowActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.core.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.clickText;
import static com.telrotro.jinghan.testing.ScreenTesting.started;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTagTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Waits until the screen shows the text (a tag loaded from the server).
     */
    private static void waitForText(final Activity activity, final String text) throws InterruptedException {
        // The condition runs the looper for a while before each look, so that answers posted to
        // the main thread can reach the views. A RuntimeException thrown while the screen is not
        // ready counts as "not yet", so polling goes on instead of failing the test.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                try {
                    ScreenTesting.idleFor(100);
                    return ScreenTesting.shows(activity, text);
                } catch (RuntimeException e) {
                    return false;
                }
            }
        });
    }

    /**
     * Used after a confirm button is pressed, to wait until the activity has called finish() and
     * its requests have been sent.
     */
    private static ScreenTesting.Condition finishing(final Activity activity) {
        return new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        };
    }

    // native graphics measure the recommended users' cells as a phone draws them
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aNewUserPicksTagsAndFollowsTheRecommendations() throws Throwable {
        AccountApi.AuthInfo guest = BackendRule.await(AccountApi.guestLogin());
        // The guest's id and token go into Personalization, so later calls from the screens are
        // made as this guest.
        Personalization.get().getAuthInfo().setId(guest.getId());
        Personalization.get().getAuthInfo().setToken(guest.getToken());
        // The flag is committed before HomeActivity is built, because setup() runs the activity's
        // creation at once.
        Database.getSharedPreferences().edit().putBoolean(WelcomeActivity.WELCOME_ACTIVITY_FLAG, false).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        final Intent[] shown = new Intent[1];
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                shown[0] = shown[0] != null ? shown[0] : started(UserTagActivity_9_1.class);
                return shown[0] != null;
            }
        });
        // The tag activity is built from the Intent that HomeActivity started, so it gets the same
        // extras.
        final UserTagActivity_9_1 tags = Robolectric.buildActivity(UserTagActivity_9_1.class, shown[0]).setup().get();
        waitForText(tags, "Student");
        // Pressing Next with nothing picked must give the identity toast. After Student is picked,
        // it must give the interest toast.
        click(tags, R.id.bt_next);
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
        clickText(tags, "Student");
        click(tags, R.id.bt_next);
        assertEquals("请选择兴趣或学习目的", ShadowToast.getTextOfLatestToast());
        clickText(tags, "Films");
        click(tags, R.id.bt_next);

        // Assumes the recommendation fragment is the second one in the manager's list.
        final UserStep3Fragment recommend = (UserStep3Fragment) tags.getSupportFragmentManager().getFragments().get(1);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Both conditions are needed: the album-to-user data must be loaded and the grid
                // must have drawn exactly two cells.
                return recommend.mAlbum2User != null && recommend.mGridUser.getChildCount() == 2;
            }
        });
        // lily, who picked Films among her interests, and tom (tagged Films): each shows a name and
        // a tick box within the cell, and a tap on tom's name ticks him alone
        for (int i = 0; i < 2; i++) {
            View cell = recommend.mGridUser.getChildAt(i);
            for (int id : new int[]{R.id.txtUserName, R.id.user_check}) {
                View view = cell.findViewById(id);
                // A width above zero and a right edge no further right than the cell's means the
                // view is drawn whole at 360dp.
                assertTrue(view.getWidth() > 0 && rightOf(view) <= rightOf(cell));
            }
        }
        View lily = recommend.mGridUser.getChildAt(0);
        View tom = recommend.mGridUser.getChildAt(1);
        assertEquals("tom", ((TextView) tom.findViewById(R.id.txtUserName)).getText().toString());
        click(tom.findViewById(R.id.user_panel_wrapper));
        assertTrue(((CheckBox) tom.findViewById(R.id.user_check)).isChecked());
        assertFalse(((CheckBox) lily.findViewById(R.id.user_check)).isChecked());
        // 全选 ticks both; a tap on tom then leaves lily alone, and only she is followed
        click(tags, R.id.check_wrapper);
        click(tom.findViewById(R.id.user_panel_wrapper));
        recommend.getView().findViewById(R.id.bt_confirm).performClick();
        waitUntil(finishing(tags));
        // Exactly one followed user with id 1 is expected, the same id the profile test opens
        // after signing in as lily.
        UserInfoWrapper follows = BackendRule.await(UserApi.getFriendList(guest.getId(), guest.getId(), 20, 0, "focus"));
        assertEquals(1, follows.list.size());
        assertEquals(1, follows.list.get(0).getId());
    }

    @Test
    public void selectAllTicksTheAlbumsShownAfterOthersAreAsked() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        final UserTagActivity_9_1 tags = Robolectric.buildActivity(UserTagActivity_9_1.class).setup().get();
        final UserStep3Fragment recommend = (UserStep3Fragment) tags.getSupportFragmentManager().getFragments().get(1);
        // Calls next() directly with the step-one fragment and the chosen values, skipping the
        // taps that the first test makes.
        tags.next((BaseFragment) tags.getSupportFragmentManager().getFragments().get(0), "1", "Student", "12", "Films");
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return recommend.mAdapter != null && recommend.mAdapter.mList.size() == 1;
            }
        });
        // 换一批 shows the albums anew; 全选 then ticks them, and confirming subscribes to them
        final Object first = recommend.mAdapter.mList.get(0);
        click(recommend.getView().findViewById(R.id.bt_next_program));
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return recommend.mAdapter.mList.size() == 1 && recommend.mAdapter.mList.get(0) != first;
            }
        });
        click(tags, R.id.check_wrapper);
        recommend.getView().findViewById(R.id.bt_confirm).performClick();
        waitUntil(finishing(tags));
        // One subscribed album on the first page of 20 shows that the ticked album from the new
        // batch was saved.
        assertEquals(1, BackendRule.await(AlbumApi.getSubscribeList(0, 20)).list.size());
    }

    /**
     * Gives the right edge in window coordinates. For example, a view at x=300 that is 40 wide
     * gives 340, which the caller checks against the cell's own right edge.
     */
    private static int rightOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth();
    }

    @Test
    public void theIdentityIsChangedFromTheProfileEditor() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Opens the profile of user 1, the signed-in user.
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra(UserInfoShowActivity.USER_ID, 1L)).setup().get();
        waitForText(profile, "Student");
        click(profile, R.id.identity_tag);
        // Captures the request the profile made when the identity tag was tapped, so the same
        // Intent can start the tag screen.
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra(UserTagActivity.PAGE_ONLY, false));
        UserTagActivity tags = Robolectric.buildActivity(UserTagActivity.class, request).setup().get();
        waitForText(tags, "Office worker");
        clickText(tags, "Office worker");
        click(tags, R.id.bt_confirm);
        waitUntil(finishing(tags));
        // Asks the server rather than the screen, so the change is known to be saved.
        assertEquals("Office worker", BackendRule.await(UserApi.getUserInfo(1, false)).tags.identity_tag);

        // Robolectric does not pass results between activities built one by one, so the tag
        // screen's result code and Intent are handed to the profile here.
        shadowOf(profile).receiveResult(request, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("Office worker", ((TextView) profile.findViewById(R.id.identity_tag)).getText().toString());
    }
}
