// Stand-in for Xiaomi market's update callback (the app-store update service is not rebuilt).
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
