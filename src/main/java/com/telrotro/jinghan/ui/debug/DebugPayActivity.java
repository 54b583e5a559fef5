/*
 * Starts test payments from two buttons and shows their outcome. Each click builds an order and
 * hands it to the pay module, and the result arrives later as a PayMessageEvent on EventBus. The
 * activity registers in onCreate and unregisters in onDestroy, so results reach it only while it
 * exists.
 */
package com.telrotro.jinghan.ui.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.mpay.module.PayMessageEvent;
import com.gallabex.me.mpay.module.PayType;
import com.gallabex.me.mpay.module.PaysFactory;
import com.gallabex.me.mpay.module.ali.OrderInfoAli;
import com.gallabex.me.mpay.module.wx.OrderInfoWx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import de.greenrobot.event.EventBus;

/**
 * Debug page for the pay module: pays a test order through Alipay or WeChat and shows the result
 * code that comes back.
 */
public class DebugPayActivity extends ActionBarBaseActivity {
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_pay);
        mResult = (TextView) findViewById(R.id.debug_pay_result);
        // Registration happens before either button can start a payment, so no result event can
        // come in first.
        EventBus.getDefault().register(this);
        findViewById(R.id.debug_pay_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoAli order = new OrderInfoAli();
                // The millisecond timestamp gives each click a different trade number.
                order.out_trade_no = "debug" + System.currentTimeMillis();
                order.subject = getString(R.string.home_debug_pay);
                order.total_fee = "0.01";
                PaysFactory.GetInstance(PayType.AliPay).pay(DebugPayActivity.this, order);
            }
        });
        findViewById(R.id.debug_pay_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoWx order = new OrderInfoWx();
                order.packagevalue = "Sign=WXPay";
                PaysFactory.GetInstance(PayType.WeixinPay).pay(DebugPayActivity.this, order);
            }
        });
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread, which is why it can
     * write to the TextView directly.
     */
    public void onEventMainThread(PayMessageEvent event) {
        mResult.setText(event.type + ": " + event.code + " " + event.message);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super, so the activity gets no events while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
