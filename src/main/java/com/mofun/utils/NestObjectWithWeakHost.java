package com.mofun.utils;

import java.lang.ref.WeakReference;

/**
 * A helper object that belongs to a host (an activity ...) but holds it weakly.
 */
public class NestObjectWithWeakHost<H> {
    private final WeakReference<H> mHost;

    public NestObjectWithWeakHost(H host) {
        mHost = new WeakReference<>(host);
    }

    public H getHost() {
        return mHost.get();
    }

    public boolean isHostExist() {
        return mHost.get() != null;
    }
}
