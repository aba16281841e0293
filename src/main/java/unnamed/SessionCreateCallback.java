/*
 * Adds no behaviour of its own. The constructor passes the manager, activity and callback
 * unchanged to NewSessionCallback.
 */
package unnamed;

import android.app.Activity;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.SessionCallBack;

/**
 * Ends the request for a session of a user; reported as a new session is.
 */
public class SessionCreateCallback extends NewSessionCallback
{
	public SessionCreateCallback(ChatManager manager, Activity activity, SessionCallBack callback)
	{
		super(manager, activity, callback);
	}
}
