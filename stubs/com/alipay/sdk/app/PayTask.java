// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): every payment ends unpaid, with
// the "user cancelled" result (resultStatus 6001). No order leaves the device.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the SDK's result format: resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
