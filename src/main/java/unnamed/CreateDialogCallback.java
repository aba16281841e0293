/*
 * RequestReportCallback typed for QBDialog results. Posting to the UI thread and reporting success
 * or errors are inherited, and the constructor only forwards its arguments.
 */
package unnamed;

import android.app.Activity;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.chat.model.QBDialog;

/**
 * Ends the creation of a private dialog: the dialog, or the errors, reach the callback on the UI
 * thread.
 */
public class CreateDialogCallback extends RequestReportCallback<QBDialog>
{
	public CreateDialogCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		super(manager, activity, callback, requestId);
	}
}
