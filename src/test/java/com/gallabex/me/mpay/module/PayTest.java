package com.gallabex.me.mpay.module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gallabex.me.mpay.module.wx.OrderInfoWx;
import com.telrotro.jinghan.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay job as the price cards run it: PaysFactory picks the SDK by type, the SDK is handed the
 * order, and the screens learn the outcome from a PayMessageEvent on the default bus. The billing
 * stand-ins never take money, so each attempt ends unpaid with the SDK's cancel code. (Alipay's
 * path is run through the live room card by LiveRoomCardTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTest {

    public static class Screen {
        final BlockingQueue<PayMessageEvent> events = new LinkedBlockingQueue<PayMessageEvent>();

        public void onEvent(PayMessageEvent event) {
            events.add(event);
        }
    }

    private final Screen screen = new Screen();
    private Activity activity;

    @Before
    public void setUp() {
        EventBus.getDefault().register(screen);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
    }

    @Test
    public void weixinPayEndsUnpaidThroughWXEntryActivity() {
        OrderInfoWx order = new OrderInfoWx();
        order.appid = "wx1";
        order.prepayid = "pp1";
        order.packagevalue = "Sign=WXPay";
        PaysFactory.GetInstance(PayType.WeixinPay).pay(activity, order);

        // WeChat answers by opening the app's callback screen, which posts the result.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();

        PayMessageEvent event = screen.events.poll();
        assertNotNull(event);
        assertEquals(PayType.WeixinPay, event.type);
        assertEquals(PayResultCode.WX_CANCEL, event.code);
        assertEquals(PayResultCode.WX_CANCEL_MESSAGE, event.message);
    }
}
