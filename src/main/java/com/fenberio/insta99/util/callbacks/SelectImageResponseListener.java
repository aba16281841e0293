/*
 * Two callbacks: one gives the chosen image source, the other reports whether the dialog was
 * cancelled.
 */
package com.fenberio.insta99.util.callbacks;

/**
 * Answer of the image source dialog.
 */
public interface SelectImageResponseListener {

    void selectImageDialogResponse(boolean isFromCamera);

    void onSelectImageDialogCancel(boolean isDialogCancelled);
}
