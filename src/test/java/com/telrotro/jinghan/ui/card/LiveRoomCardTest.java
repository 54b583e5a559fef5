package com.telrotro.jinghan.ui.card;

import com.gallabex.me.mpay.module.PayMessageEvent;
import com.gallabex.me.mpay.module.PayResultCode;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.live.LiveWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.pay.PayDialog;
import com.telrotro.jinghan.ui.study4course.CourseTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room card of an explanation: signing up for a paid room (the server's live 1, priced
 * here) goes through an order on the server and the pay stand-ins, which never pay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomCardTest {
    @Rule
    public BackendRule backend = new BackendRule(CourseTesting.start("{'lives':[{'id':1,'title':'Live: travel phrases','owner_id':2,"
            + "'price':1990,'upperbound':10,'is_buyable':1}]}"));

    /**
     * What the explanation screen does with the pay result: it hands it to its live room card.
     */
    public static class Host {
        final LiveRoomCard mCard;
        PayMessageEvent mEvent;

        Host(LiveRoomCard card) {
            mCard = card;
        }

        public void onEventMainThread(PayMessageEvent event) {
            mEvent = event;
            mCard.payOver(event);
        }
    }

    @Test
    public void payingForALiveRoomWithAlipayEndsUnpaid() throws Throwable {
        Personalization.get().setAuthInfo(Api.apiGson().fromJson(
                "{\"id\":1,\"token\":\"expired\",\"email\":\"lily@example.com\",\"password\":\"secret1\"}", UserAuthInfo.class));
        ActionBarBaseActivity activity = Robolectric.buildActivity(ActionBarBaseActivity.class).setup().get();
        LiveWrapper room = Api.apiGson().fromJson("{\"data\":{\"id\":1,\"title\":\"Live: travel phrases\",\"owner_id\":2,"
                + "\"price\":1990,\"upperbound\":10,\"member_count\":3,\"member_status\":0,\"is_buyable\":1,\"sections\":"
                + "[{\"start_time\":\"2999-06-01 20:00:00\",\"end_time\":\"2999-06-01 21:00:00\",\"status\":0}]}}", LiveWrapper.class);
        LiveRoomCard card = new LiveRoomCard(activity);
        card.setData(room);
        assertEquals("¥19.90 购买", card.mBuyLiveBtn.getText().toString());
        final Host host = new Host(card);
        EventBus.getDefault().register(host);
        try {
            card.mBuyLiveBtn.performClick();
            shadowOf(getMainLooper()).idle();
            PayDialog dialog = (PayDialog) activity.getFragmentManager().findFragmentByTag("pay");
            dialog.getView().findViewById(R.id.pay_ali).performClick();

            waitUntil(new ScreenTesting.Condition() {
                @Override
                public boolean met() {
                    return host.mEvent != null;
                }
            });
        } finally {
            EventBus.getDefault().unregister(host);
        }
        // the server took the order; the Alipay stand-in answered "cancelled"
        assertEquals(1, room.data.member_status);
        assertEquals(PayResultCode.getMessage(PayResultCode.ALI_CANCEL), ShadowToast.getTextOfLatestToast());
        assertEquals("¥19.90 购买", card.mBuyLiveBtn.getText().toString());
        assertEquals(activity.getString(R.string.live_card_upperbound, 7), card.mPersonCount.getText().toString());
    }
}
