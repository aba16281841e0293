/*
 * Lets fragments pass clicks to their host without knowing its class, keyed by the clicked view's
 * id.
 */
package com.fenberio.insta99.util.callbacks;

import android.os.Bundle;

/**
 * Implemented by the activity that hosts the drawer; gets the id of the clicked view and any data.
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction(int viewId, Bundle data);
}
