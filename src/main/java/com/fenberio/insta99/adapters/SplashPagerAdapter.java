/*
 * Serves splash pages built by SplashFragment for any position.
 */
package com.fenberio.insta99.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenberio.insta99.ui.fragments.SplashFragment;

public class SplashPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Integer.MAX_VALUE pages let the user keep swiping; the state adapter creates fragments only
     * for the pages the pager asks for.
     */
    final int PAGE_COUNT = Integer.MAX_VALUE;

    public SplashPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

    }

    @Override
    public Fragment getItem(int position) {
        return SplashFragment.create(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }


}
