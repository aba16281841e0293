/*
 * Holds one StubServer in a static field. start rewrites the device id and the stub.server system
 * property on every call, but starts a server only while the field is null. page gives tests a
 * plain HTTP read, and waitFor polls while driving the main looper.
 */
package com.fenberio.insta99;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Test support: the stand-in server, started once per test JVM on the port of the app's backend
 * setting, and a device id as a phone has one.
 */
public final class StandIn {

    /**
     * Static, so later tests loaded by the same class loader reuse the running server instead of
     * binding the port again.
     */
    private static StubServer server;

    /**
     * Synchronized so two threads in one class loader cannot both see a null server and both try
     * to start one.
     */
    public static synchronized void start() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        String base = app.getString(R.string.api_base_url);
        // System properties are shared by the whole JVM, so every sandbox sees the base URL even
        // when its own server field is still null.
        System.setProperty("stub.server", base);
        if (server == null) {
            try {
                // The port comes from api_base_url. URI.getPort returns -1 when the URL gives no
                // explicit port, and that value is passed on as is.
                server = StubServer.start(URI.create(base).getPort());
            } catch (UncheckedIOException alreadyRunningInThisJvm) {
                // Another Robolectric sandbox of this run started it.
            }
        }
    }

    /** The server started by start() (null before). */
    public static StubServer server() {
        return server;
    }

    /** The body of a GET of the URL, as text. */
    public static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the main looper while background work (network tasks, SDK threads) finishes, until the
     * condition holds or ten seconds pass; returns whether it holds.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms give 10 s of looper time. With the sleeps added, the real wait is
        // about twice that.
        for (int i = 0; i < 200; i++) {
            // Advances the main looper's clock 50 ms and runs what falls due, such as AsyncTask's
            // UI-thread half and posted callbacks. The sleep then gives real background threads
            // time to progress.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Checked only after an idle step, so even a condition that is already true costs one
            // 50 ms step.
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
