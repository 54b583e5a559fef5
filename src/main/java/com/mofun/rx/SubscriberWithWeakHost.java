package com.mofun.rx;

import com.telrotro.jinghan.util.SubscriberBase;

import java.lang.ref.WeakReference;

/**
 * A SubscriberBase that holds its host (an activity, fragment, downloader ...) weakly, so a pending
 * request does not keep the host alive. Once the host is gone the callbacks are dropped.
 */
public class SubscriberWithWeakHost<T, H> extends SubscriberBase<T> {
    private final WeakReference<H> mHost;

    public SubscriberWithWeakHost(H host) {
        mHost = new WeakReference<>(host);
    }

    public H getHost() {
        return mHost.get();
    }

    public boolean isHostExist() {
        return mHost.get() != null;
    }

    @Override
    public void onNext(T t) {
        if (isHostExist()) {
            super.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isHostExist()) {
            super.onError(e);
        }
    }

    @Override
    public void onCompleted() {
        if (isHostExist()) {
            super.onCompleted();
        }
    }
}
