/*
 * Pairs a dialog's latest message with its message count through getters and setters.
 */
package com.telrotro.jinghan.dto.primsg;

public class LatestPrimsgWrapper {
    /**
     * These fields are package-private, unlike the public fields of the other classes here, so
     * code outside this package reaches them only through the accessors.
     */
    LatestPrimsg latest_primsg;
    int primsg_count;

    public LatestPrimsg getLatest_primsg() {
        return latest_primsg;
    }

    public void setLatest_primsg(LatestPrimsg latest_primsg) {
        this.latest_primsg = latest_primsg;
    }

    public int getPrimsg_count() {
        return primsg_count;
    }

    public void setPrimsg_count(int primsg_count) {
        this.primsg_count = primsg_count;
    }
}
