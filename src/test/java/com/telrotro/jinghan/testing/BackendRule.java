package com.telrotro.jinghan.testing;

import com.telrotro.backend.Backend;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.provider.personal.Personalization;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import rx.Notification;
import rx.Observable;
import rx.functions.Action1;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for each test, with the shipped starting content
 * (stubs/backend-start.json) or the JSON a test gives, and points the app's server setting
 * (AppConfig) at it; nobody is signed in at the start. Use as a @Rule in a Robolectric test.
 */
public class BackendRule extends ExternalResource {
    public static final String START_JSON = "stubs/backend-start.json";

    private final String mStartJson;
    private Backend mBackend;

    public BackendRule() {
        this(null);
    }

    /**
     * @param startJson the starting content as JSON text (null: the shipped file)
     */
    public BackendRule(String startJson) {
        mStartJson = startJson;
    }

    @Override
    protected void before() throws Throwable {
        mBackend = mStartJson == null ? Backend.start(new File(START_JSON)) : Backend.start(mStartJson);
        AppConfig.setApiHost(mBackend.url());
        Personalization.get().setAuthInfo(null);
    }

    @Override
    protected void after() {
        mBackend.stop();
    }

    public Backend backend() {
        return mBackend;
    }

    /**
     * Subscribes and runs the main looper until the observable ends (at most 10 s); returns its
     * last item or throws its error. API observables answer on the main thread, which a test
     * holds, so they can not be awaited by blocking.
     */
    public static <T> T await(Observable<T> observable) throws Throwable {
        final AtomicReference<T> item = new AtomicReference<>();
        final AtomicReference<Notification<T>> end = new AtomicReference<>();
        observable.materialize().subscribe(new Action1<Notification<T>>() {
            @Override
            public void call(Notification<T> notification) {
                if (notification.isOnNext()) {
                    item.set(notification.getValue());
                } else {
                    end.set(notification);
                }
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (end.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (end.get() == null) {
            throw new AssertionError("no answer within 10 s");
        }
        if (end.get().isOnError()) {
            throw end.get().getThrowable();
        }
        return item.get();
    }
}
