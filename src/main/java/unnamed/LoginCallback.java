/*
 * Completes a chat login: on success it starts automatic presence on the manager's chat service
 * and enables carbons, then reports the user to the request callback on the UI thread; on error it
 * posts the error list there instead.
 */
package unnamed;

import android.app.Activity;

import com.fenberio.insta99.chat.quickblox.ChatConstants;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class LoginCallback extends QBEntityCallbackImpl
{
	final ChatManager chatManager;
	final Activity activity;
	final RequestStatusCallback callback;
	final int requestCode;
	/**
	 * Handed back to onRequestSuccess together with requestCode.
	 */
	final QBUser user;

	public LoginCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestCode, QBUser user)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
		this.requestCode = requestCode;
		this.user = user;
	}

	@Override
	public void onSuccess() {
		// Neither failure stops the success report below: a NotLoggedInException is printed, other
		// XMPP or Smack exceptions are ignored.
		try {
			ChatManager.getChatService(chatManager).startAutoSendPresence(ChatConstants.AUTO_PRESENCE_INTERVAL_IN_SECONDS);
			QBChatService.getInstance().enableCarbons();
		} catch (SmackException.NotLoggedInException e) {
			e.printStackTrace();
		} catch (XMPPException | SmackException e) {
		}
		activity.runOnUiThread(new LoginSuccessRunnable(this));
	}

	@Override
	public void onError(List errors) {
		activity.runOnUiThread(new LoginErrorRunnable(this, errors));
	}
}
