/*
 * Shows one full-screen splash image. create stores a position in the arguments. onCreateView
 * reads it back, picks a drawable from AppConstants.SPLASH_DRAWABLES by that position modulo the
 * array length, and sets it as the background of a frame stretched to fill its parent.
 */
package com.fenberio.insta99.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenberio.insta99.R;
import com.fenberio.insta99.util.constants.AppConstants;

public class SplashFragment extends BaseFragment {

    int  screenIndex, backgroundResId;

    View rootView;
    FrameLayout backgroundLayout;

    /*
     * Creates an instance of the fragment
     */
    public static SplashFragment create(int position) {
        SplashFragment fragment = new SplashFragment();
        // Store the values in the bundle intent
        Bundle bundle = new Bundle();
        bundle.putInt("Splash_Screen_Index", position);

        // Set the bundle to fragment
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_splash, container, false);

        // Read the arguments
        readArguments();

        // Bind the views and update the views
        bindViews();

        return rootView;
    }

    /*
     * Reads the arguments
     */
    private void readArguments(){

        screenIndex = getArguments().getInt("Splash_Screen_Index");

        // The modulo wraps positions past the end of the array; for example position 5 with 3
        // drawables uses index 2. A negative position would give a negative index.
        backgroundResId = AppConstants.SPLASH_DRAWABLES[screenIndex%AppConstants.SPLASH_DRAWABLES.length];

    }

    /*
     * Bind the views with their layout controls
     */
    private void bindViews() {

        // Screen shots layout
        backgroundLayout = (FrameLayout) rootView.findViewById(R.id.fl_background);
        // The frame's layout params are replaced so it fills its parent in both directions before
        // the background is applied.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        backgroundLayout.setLayoutParams(params);
        backgroundLayout.setBackgroundResource(backgroundResId);
    }

    @Override
    public void networkState() {

    }
}
