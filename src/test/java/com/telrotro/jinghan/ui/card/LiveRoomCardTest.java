/*
 * One end-to-end test of buying a priced live room from the live list. After signing in, it opens
 * the live list, finds the view showing the live's title and climbs to its enclosing LiveCard. The
 * click on that card records an intent, from which the explanation screen is built. The buy button
 * opens the PayDialog tagged "pay", and a payment option is chosen there. The test then waits for
 * the cancel message and checks that the price label and the person-count text are unchanged.
 */
package com.telrotro.jinghan.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.mpay.module.PayResultCode;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.pay.PayDialog;
import com.telrotro.jinghan.ui.square.LiveBillboardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The live room card of an explanation: signing up for a paid room (the server's live 2 on mia's
 * explanation) goes through an order on the server and the pay stand-ins, which never pay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomCardTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void payingForALiveRoomWithAlipayEndsUnpaid() throws Throwable {
        // Buying requires a signed-in user, so this happens before any screen starts.
        ScreenTesting.signIn("lily", "secret1");
        // the live list: the priced live's card opens its explanation with the room card
        final Activity lives = ScreenTesting.start(LiveBillboardActivity.class, new Intent());
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ScreenTesting.shows(lives, "Live: asking the way");
            }
        });
        View live = ScreenTesting.shown(lives.getWindow().getDecorView(), "Live: asking the way");
        // The matched view is the title text inside the card, so the loop walks up parents until
        // it reaches the LiveCard that handles the click.
        while (!(live instanceof LiveCard)) {
            live = (View) live.getParent();
        }
        click(live);
        // The click only records an intent; the explanation activity is built from that started
        // intent.
        final Activity explanation = Robolectric.buildActivity(MicroblogContentActivity.class, ScreenTesting.started(MicroblogContentActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ScreenTesting.shows(explanation, "¥19.90 购买");
            }
        });
        click(explanation.findViewById(R.id.buy_live_btn));
        PayDialog dialog = (PayDialog) explanation.getFragmentManager().findFragmentByTag("pay");
        dialog.getView().findViewById(R.id.pay_ali).performClick();

        // the server took the order; the Alipay stand-in answered "cancelled"
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The wait matches the exact message for the ALI_CANCEL result code, so no other
                // toast satisfies it.
                return PayResultCode.getMessage(PayResultCode.ALI_CANCEL).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Unpaid, the button keeps its price label and the count text is the upper-bound string
        // formatted with 10.
        assertEquals("¥19.90 购买", ((TextView) explanation.findViewById(R.id.buy_live_btn)).getText().toString());
        assertEquals(explanation.getString(R.string.live_card_upperbound, 10), ((TextView) explanation.findViewById(R.id.person_count)).getText().toString());
    }
}
