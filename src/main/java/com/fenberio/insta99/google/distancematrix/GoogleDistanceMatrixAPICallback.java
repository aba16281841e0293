/*
 * Declares two no-argument hooks: one for when a request begins, one for when it completes.
 */
package com.fenberio.insta99.google.distancematrix;

public interface GoogleDistanceMatrixAPICallback {

    void onGoogleDistanceMatrixRequestBeginning();

    void onGoogleDistanceMatrixRequestCompletion();

}
