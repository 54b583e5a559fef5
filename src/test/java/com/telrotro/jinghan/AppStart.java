package com.telrotro.jinghan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrotro.backend.Backend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, with Robolectric as the host: creates the manifest's
 * Application, then its LAUNCHER activity (or the activity named by -Dstart.activity), prints the
 * visible texts of the screen's view tree and saves a screenshot to target/screen.png.
 * First it starts the backend stand-in (stubs/backend-start.json) on a loopback port and points
 * the app's server setting (the system property that AppConfig reads) at it.
 * Run by the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Starts before Robolectric creates the Application: JUnit runs class rules outside the
     * sandbox, ahead of each test's Application.
     */
    @ClassRule
    public static final TestRule BACKEND = new ExternalResource() {
        private Backend backend;

        @Override
        protected void before() throws IOException {
            backend = Backend.start(new File("stubs/backend-start.json"));
            System.setProperty("jinghan.api.host", backend.url());
            System.out.println("Backend stand-in: " + backend.url());
        }

        @Override
        protected void after() {
            backend.stop();
        }
    };

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String name = System.getProperty("start.activity");
        Intent intent = name != null && !name.isEmpty()
                ? new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Activity: " + activity.getClass().getName());
        printTexts(root, "  ");
        File png = new File("target/screen.png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
