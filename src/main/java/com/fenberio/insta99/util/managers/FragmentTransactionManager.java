/*
 * Wraps support FragmentManager transactions. The tag given at add or replace is also the key
 * getActiveFragment uses later to find that fragment again.
 */
package com.fenberio.insta99.util.managers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Adds and replaces the activity's content fragments. Each transaction goes on the back stack
 * under the fragment's tag, so the latest entry names the fragment on show.
 */
public class FragmentTransactionManager {

    public static void addFragmentWithTag(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        // commit is asynchronous and throws if the activity has already saved its state; the back
        // stack count, and so getActiveFragment, change only once the transaction has run.
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void replaceFragmentWithTag(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * The fragment of the latest back stack entry, or null when the back stack is empty.
     */
    public static Fragment getActiveFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            return null;
        }
        // Only transactions made with a name are matched here; a name with no fragment of that tag
        // gives null.
        return manager.findFragmentByTag(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName());
    }

    public static Fragment getFragmentThroughTag(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
