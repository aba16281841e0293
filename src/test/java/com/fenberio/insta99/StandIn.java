package com.fenberio.insta99;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.UncheckedIOException;
import java.net.URI;

import stubserver.StubServer;

/**
 * Test support: the stand-in server, started once per test JVM on the port of the app's backend
 * setting, and a device id as a phone has one.
 */
public final class StandIn {

    private static StubServer server;

    public static synchronized void start() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        String base = app.getString(R.string.api_base_url);
        System.setProperty("stub.server", base);
        if (server == null) {
            try {
                server = StubServer.start(URI.create(base).getPort());
            } catch (UncheckedIOException alreadyRunningInThisJvm) {
                // Another Robolectric sandbox of this run started it.
            }
        }
    }
}
