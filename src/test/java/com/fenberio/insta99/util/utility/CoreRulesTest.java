package com.fenberio.insta99.util.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.managers.DateTimeManager;
import com.fenberio.insta99.util.managers.FragmentTransactionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void utilTellsValuesAndJson() {
        assertFalse(Util.hasValue(null));
        assertFalse(Util.hasValue("  "));
        assertFalse(Util.hasValue(String.valueOf((Object) null)));
        assertTrue(Util.hasValue("12"));
        assertTrue(Util.isValidJSON("{\"status\":1}"));
        assertTrue(Util.isValidJSON("[1,2]"));
        assertFalse(Util.isValidJSON("<html>"));
        assertFalse(Util.isValidJSON(""));
    }

    @Test
    public void failedRequestGivesEmptyBodyAfterStart() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final List<String> events = new ArrayList<>();
        new NetworkTaskUtility(RuntimeEnvironment.getApplication(), "http://localhost:" + closedPort + "/api",
                null, "GET", new AsyncOperationListener() {
            @Override
            public void onAsyncOperationStart() {
                events.add("start");
            }

            @Override
            public void onAsyncOperationComplete(int requestCode, String response) {
                events.add(requestCode + ":" + response);
            }
        }, 101).execute();
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("[start, 101:]", events.toString());
    }

    @Test
    public void activeFragmentIsTheLatestOnTheBackStack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNull(FragmentTransactionManager.getActiveFragment(activity));
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        FragmentTransactionManager.addFragmentWithTag(activity, android.R.id.content, first, "first");
        activity.getSupportFragmentManager().executePendingTransactions();
        FragmentTransactionManager.replaceFragmentWithTag(activity, android.R.id.content, second, "second");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(second, FragmentTransactionManager.getActiveFragment(activity));
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertSame(first, FragmentTransactionManager.getActiveFragment(activity));
    }

    @Test
    public void socialTimingIsRelativeToNow() {
        assertEquals("5 minutes ago", DateTimeManager.millisToSocialTiming(System.currentTimeMillis() - 5 * 60 * 1000L));
    }
}
