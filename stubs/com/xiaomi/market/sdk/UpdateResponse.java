// Stand-in for Xiaomi market's update answer (the app-store update service is not rebuilt).
package com.xiaomi.market.sdk;

public class UpdateResponse {
    public String versionName;
    public String updateLog;
}
