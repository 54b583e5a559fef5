package com.telrotro.jinghan.testing;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.backend.Backend;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.provider.personal.Personalization;

import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.PushMsgReceiver;
import com.telrotro.jinghan.ui.study4learn.SpeechEvaluator;
import com.telrotro.jinghan.ui.live.utils.LiveDownloader;
import com.telrotro.jinghan.wxapi.WXEntryActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import rx.Notification;
import rx.Observable;
import rx.functions.Action1;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for each test, with the shipped starting content
 * (stubs/backend-start.json) or the JSON a test gives, and points the app's server setting
 * (AppConfig) at it; nobody is signed in at the start. Use as a @Rule in a Robolectric test.
 * The sandbox, with the app's static state, serves the test classes one after another: what a
 * test leaves there is put back after it.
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
        ScreenTesting.enableClicks();
        freeEventBuses();
        forgetSections();
    }

    /**
     * EventBus hands main-thread events on through one message of its own on the main looper and
     * sends no other while that one is pending. Robolectric empties the looper between tests, so a
     * message pending at a test's end would hold a bus that outlives the test (the default bus, the
     * app's static buses, the downloaders kept per section) for every later test: such buses are
     * freed, and their events of earlier tests dropped.
     */
    private static void freeEventBuses() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        List<EventBus> buses = new ArrayList<>(Arrays.asList(MessageService.getEventBus(),
                PushMsgReceiver.getNewPrimsgEventBus(), WXEntryActivity.getEventBus(),
                WXEntryActivity.getEventBusWXShare(), WXEntryActivity.getEventBusWBShare()));
        for (Class<?> pooled : new Class<?>[]{SectionDownloader.class, LiveDownloader.class}) {
            Map<?, ?> pool = ReflectionHelpers.getStaticField(pooled, "sDownloaderPool");
            for (Object downloader : pool.values()) {
                buses.add(ReflectionHelpers.<EventBus>callInstanceMethod(downloader, "getEventBus"));
            }
        }
        for (EventBus bus : buses) {
            Object poster = ReflectionHelpers.getField(bus, "mainThreadPoster");
            synchronized (poster) {
                Object queue = ReflectionHelpers.getField(poster, "queue");
                while (ReflectionHelpers.callInstanceMethod(queue, "poll") != null) {
                    // dropped
                }
                ReflectionHelpers.setField(poster, "handlerActive", false);
            }
        }
    }

    /**
     * The app keeps a downloader per section, holding the section as an earlier test's server gave
     * it, and the lines' scores for the whole process: a test starts without them.
     */
    private static void forgetSections() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(SectionDownloader.class, "sDownloaderPool").clear();
        SpeechEvaluator.reset();
    }

    @Override
    protected void after() {
        mBackend.stop();
        // a tap turns ButterKnife's click switch off until a post that ends with the test
        ScreenTesting.enableClicks();
        // the test's windows go, as the user leaves its screens: an answer that comes after the
        // test would otherwise lay them out while the next test sets the app up
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    public Backend backend() {
        return mBackend;
    }

    /**
     * The shipped starting content, for a test to add its own to.
     */
    public static JsonObject shippedStart() {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(START_JSON).toPath()), "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
