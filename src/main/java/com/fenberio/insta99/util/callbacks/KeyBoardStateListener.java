/*
 * AppFlowManager.checkKeyBoardState wires it to a global layout listener; successive calls may
 * repeat a value.
 */
package com.fenberio.insta99.util.callbacks;

/**
 * Told on every layout pass whether the soft keyboard is open.
 */
public interface KeyBoardStateListener {

    void onKeyBoardStateChanged(boolean isVisible);
}
