/*
 * On a dialog button click, dismisses the dialog, sends the task to the background, tells the
 * listener the exit was affirmed and then finishes the activity, in that order, whichever button
 * was pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenberio.insta99.util.callbacks.AppExitAffirmationListener;

public final class ExitAffirmationClickListener implements DialogInterface.OnClickListener
{
    final Activity                  activity;
    final AppExitAffirmationListener listener;


    public ExitAffirmationClickListener(Activity activity, AppExitAffirmationListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        dialog.dismiss();
        activity.moveTaskToBack(true);
        listener.onAppExitAffirmation(true);
        activity.finish();

    }

}
