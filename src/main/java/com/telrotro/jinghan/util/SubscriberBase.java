package com.telrotro.jinghan.util;

import com.telrotro.jinghan.core.MEApplication;

import rx.Subscriber;

/**
 * The app's Rx subscriber: hands each call on to its doOn* method. An error that the subclass
 * passes up is shown to the user through ExceptionUtil.
 */
public class SubscriberBase<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        doOnCompleted();
    }

    @Override
    public void onError(Throwable e) {
        doOnError(e);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    public void doOnCompleted() {
    }

    public void doOnError(Throwable e) {
        ExceptionUtil.handleException(MEApplication.get(), e);
    }

    public void doOnNext(T item) {
    }
}
