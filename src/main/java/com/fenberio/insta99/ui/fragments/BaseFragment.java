package com.fenberio.insta99.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Lets the fragment react to the network state.
     */
    public abstract void networkState();
}
