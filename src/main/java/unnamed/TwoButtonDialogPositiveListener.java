/*
 * Positive-button handler that reports a fixed id to a DialogResponseListener, so a listener
 * shared by several dialogs receives the id set for each one.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenberio.insta99.util.callbacks.DialogResponseListener;

/**
 * Dismisses the dialog, then reports true for the buttonId given at construction. The which
 * argument is ignored.
 */
public final class TwoButtonDialogPositiveListener implements DialogInterface.OnClickListener
{
    final DialogResponseListener    listener;
    final int                       buttonId;


    public TwoButtonDialogPositiveListener(DialogResponseListener listener, int buttonId)
    {
        this.listener = listener;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismissal comes first, so the dialog is already closing when the listener runs.
        dialog.dismiss();
        listener.onTwoButtonDialogResponse(buttonId, true);
    }

}
