/*
 * Drives a full cold start under Robolectric, with native graphics on a 360x640 dp screen.
 * Robolectric records started activities instead of launching them, so the intent the splash
 * queues is used to build the home screen by hand. show captures each stage. texts, urls and find
 * walk the view tree recursively to read it.
 */
package com.fenberio.insta99;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenberio.insta99.ui.activities.HomeActivity;
import com.fenberio.insta99.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Start command (not a test): starts the stand-in server, launches the app's launcher on a phone
 * with a location near the seeded town, drives it until the home screen shows, then prints what
 * each screen shows and writes screenshots to target/screens.
 * Run: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Stand-in server at " + app.getString(R.string.api_base_url));
        // Replaces the "test-device" id that StandIn.start has just written, before any activity
        // is built.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Granted up front so the app's location permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.2958);
        here.setLongitude(76.6394);
        here.setTime(System.currentTimeMillis());
        // The stored GPS fix is what a last-known-location query returns. Its time is set to now
        // rather than the epoch.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the splash through create, start, resume and visible, so it is on screen
        // before the first capture.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show("1-splash", splash);
        // a first launch keeps the splash up to 12 s
        Callable<Boolean> moved = () -> shadowOf(splash).peekNextStartedActivity() != null;
        // Each waitFor covers ten seconds of looper time, so two tries cover the 12-second first
        // launch. The second try runs only if the first returns false.
        if (!StandIn.waitFor(moved) && !StandIn.waitFor(moved)) {
            show("1-splash-stuck", splash);
            throw new AssertionError("the splash screen did not move on");
        }
        System.out.println("Stored address: " + app.getSharedPreferences("Shared_Pref_Login", Context.MODE_PRIVATE)
                .getString("Key_Location_Address", null));

        // Builds home from the exact intent the splash queued, so its extras reach HomeActivity as
        // they would on a device.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        // Home counts as loaded once any WebView in its tree has loaded a URL. The result is
        // ignored, so a timeout still goes on to capture the screen.
        StandIn.waitFor(() -> !urls(home.getWindow().getDecorView(), new ArrayList<>()).isEmpty());
        show("2-home", home);
        // Returns the first DrawerLayout depth-first, or null for layouts without one, in which
        // case the drawer capture is skipped.
        DrawerLayout drawer = find(home.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            // Opened without animation, and the looper is idled, so the drawer is settled before
            // the screenshot.
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            show("3-home-drawer", home);
        }
    }

    /** Prints the screen's title, toolbar, texts and web pages, and saves it as a PNG. */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Toolbar toolbar = find(root, Toolbar.class);
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle()
                + "\"" + (toolbar != null ? ", toolbar \"" + toolbar.getTitle() + "\"" : ""));
        System.out.println("   texts: " + texts(root, new ArrayList<>()));
        System.out.println("   web pages: " + urls(root, new ArrayList<>()));
        System.out.println("   last toast: " + ShadowToast.getTextOfLatestToast());
        // Both sizes are clamped to at least 1 because createBitmap rejects zero sizes, which a
        // view not yet laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing, since FileOutputStream cannot create the
        // directories itself.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static List<String> texts(View view, List<String> found) {
        // isShown drops texts under hidden or gone parents, and empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        // The loop condition doubles as the ViewGroup check, so leaf views recurse into nothing.
        // Children are visited in index order, so the list is in depth-first order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static List<String> urls(View view, List<String> found) {
        // Unlike texts, there is no isShown check here, so a hidden WebView's last URL still
        // counts.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            found.add(shadowOf((WebView) view).getLastLoadedUrl());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            urls(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Tests the view itself before its children, so find(root, View.class) returns root. It
     * returns the first depth-first match, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
