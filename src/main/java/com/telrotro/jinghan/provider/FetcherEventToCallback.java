/*
 * Adapts a DataFetcher's EventBus events to a two-method callback. bind() registers a new adapter
 * on the fetcher's own bus, and EventBus picks these handlers by the onEventMainThread name, so
 * they run on the main thread.
 */
package com.telrotro.jinghan.provider;

/**
 * Hands a DataFetcher's events to a callback, once: it unregisters after the first event.
 */
public class FetcherEventToCallback {

    public interface FetcherCallback {
        void onComplete(DataFetcher.ExecuteCompletedEvent event);

        void onError(DataFetcher.ErrorEvent event);
    }

    private final DataFetcher<?> mFetcher;
    private final FetcherCallback mCallback;

    private FetcherEventToCallback(DataFetcher<?> fetcher, FetcherCallback callback) {
        mFetcher = fetcher;
        mCallback = callback;
    }

    public static void bind(DataFetcher<?> fetcher, FetcherCallback callback) {
        fetcher.getEventBus().register(new FetcherEventToCallback(fetcher, callback));
    }

    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
        // Unregistering before the callback runs means no later event on the same bus reaches this
        // callback again.
        mFetcher.getEventBus().unregister(this);
        mCallback.onComplete(event);
    }

    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        mFetcher.getEventBus().unregister(this);
        mCallback.onError(event);
    }
}
