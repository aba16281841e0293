/*
 * Acts as the base for tabbed screens: it turns on strict mode when a boolean resource asks for
 * it, and it listens for connectivity changes while the screen is in the foreground. Subclasses
 * fill mFragmentStack, a stack of fragments for each tab keyed by mCurrentSelectedTab. A back
 * press first pops that stack, then the fragment manager's back stack, and only then asks the user
 * to confirm exit. That exit path ends in the abstract onExitConfirmed.
 */
package com.fenberio.insta99.ui.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fenberio.insta99.R;
import com.fenberio.insta99.util.callbacks.AppExitAffirmationListener;
import com.fenberio.insta99.util.callbacks.KeyBoardStateListener;
import com.fenberio.insta99.util.managers.AppFlowManager;
import com.fenberio.insta99.util.utility.AndroidOSVersionUtility;

import java.util.HashMap;
import java.util.Stack;

import unnamed.ConnectivityReceiver;

public abstract class BaseActivity extends ActionBarActivity implements AppExitAffirmationListener, KeyBoardStateListener {
    protected String mCurrentSelectedTab;
    ConnectivityReceiver connectivityReceiver;
    protected HashMap<String, Stack<Fragment>> mFragmentStack;
    private AppExitAffirmationListener exitListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitListener = this;
        if (getResources().getBoolean(R.bool.strict_mode_enabled)) {
            AndroidOSVersionUtility.enableStrictMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and removed in onPause, so it only receives
        // broadcasts while the screen is in the foreground.
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver=new ConnectivityReceiver(BaseActivity.this);
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppFlowManager.hideSoftKeyboard(this);
        // When the map is set, mCurrentSelectedTab must key a stack in it, because a missing key
        // yields null here. The top fragment is removed only when the stack holds two or more, so
        // a tab's root fragment always stays.
        if (mFragmentStack != null && mFragmentStack.get(mCurrentSelectedTab).size() > 1) {
            // elementAt(size - 1) is the top of the stack, the same fragment that pop removes on
            // the next line.
            Fragment pastFragment = mFragmentStack.get(mCurrentSelectedTab).elementAt(mFragmentStack.get(mCurrentSelectedTab).size() - 1);
            mFragmentStack.get(mCurrentSelectedTab).pop();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove(pastFragment);
            trans.commit();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            AppFlowManager.exitAlertDialog(this, exitListener);
        }
    }

    abstract void onExitConfirmed();

    public abstract void onSessionStateChanged(boolean isActive);

    @Override
    public void onAppExitAffirmation(boolean isExitIntended) {
        onExitConfirmed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(connectivityReceiver);
    }
}
