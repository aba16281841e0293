/*
 * RequestReportCallback typed over Void. The no-argument onSuccess reports a null result, and
 * posting to the UI thread is inherited.
 */
package unnamed;

import android.app.Activity;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;

/**
 * Ends a chat logout: success (with no result) or the errors reach the callback on the UI thread.
 */
public class LogoutCallback extends RequestReportCallback<Void>
{
	public LogoutCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		super(manager, activity, callback, requestId);
	}
}
