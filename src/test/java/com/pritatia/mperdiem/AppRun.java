package com.pritatia.mperdiem;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.pritatia.mperdiem.view.MainActivity;
import com.pritatia.mperdiem.view.SplashActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app the way Android does, against the API server replacement. */
public final class AppRun {

    /** Runs the API server replacement around each test. */
    public static class Server extends ExternalResource {
        public ApiServer api;

        @Override
        protected void before() throws Throwable {
            api = ApiServer.start();
        }

        @Override
        protected void after() {
            api.stop();
        }
    }

    /** The launcher signs in; returns the intent it started, or null when it started none. */
    public static Intent launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    public static MainActivity start() throws Exception {
        return open(launch());
    }

    public static MainActivity open(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper, with its clock, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets background calls answer and delayed work run. */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    public static JsonObject session(ApiServer server) {
        return server.sessions().values().iterator().next();
    }
}
