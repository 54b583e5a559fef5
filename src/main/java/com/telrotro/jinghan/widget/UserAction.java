/*
 * Sends follow and unfollow requests through Api.SNS() and delivers their results on the main
 * thread. Both requests use one kind of subscriber, which a flag routes to onAdded or onRemoved.
 * Each error reaches OnException as an MEUserFriendlyException. The listeners are read when a
 * result arrives, so setting them after a call still applies to it.
 */
package com.telrotro.jinghan.widget;

import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.server.Api;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Follows and unfollows a user on the server, telling OnAttention of each success and
 * OnException of each failure.
 */
public class UserAction {

    public interface OnAttention {
        void onAdded(HashMap result);

        void onRemoved(HashMap result);
    }

    public interface OnException {
        void OnError(MEException.MEUserFriendlyException e);
    }

    private OnAttention mOnAttention;
    private OnException mOnException;

    public void setOnAttention(OnAttention onAttention) {
        mOnAttention = onAttention;
    }

    public void setOnException(OnException onException) {
        mOnException = onException;
    }

    public void addAttention(long userId) {
        call(Api.SNS().createRelation(userId), true);
    }

    public void removeAttention(long userId) {
        call(Api.SNS().removeRelation(userId), false);
    }

    /**
     * added picks the callback for each emitted map. onCompleted does nothing, so a request that
     * completes without a value tells no one.
     */
    private void call(Observable<HashMap> request, final boolean added) {
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mOnException != null) {
                    // Wraps any other Throwable, so the listener always receives one exception
                    // type.
                    mOnException.OnError(e instanceof MEException.MEUserFriendlyException
                            ? (MEException.MEUserFriendlyException) e : new MEException.MEUserFriendlyException(e));
                }
            }

            @Override
            public void onNext(HashMap result) {
                if (mOnAttention == null) {
                    return;
                }
                if (added) {
                    mOnAttention.onAdded(result);
                } else {
                    mOnAttention.onRemoved(result);
                }
            }
        });
    }
}
