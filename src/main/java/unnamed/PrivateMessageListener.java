/*
 * QuickBlox message listener whose three hooks each wrap their arguments in a MessageEventRunnable
 * and post it to the manager's activity. As a result the library's thread never calls the message
 * callbacks directly.
 */
package unnamed;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;

/**
 * Hands received messages, send errors and deliveries to the manager's latest message callback,
 * on the UI thread of the activity that last listened or sent.
 */
public class PrivateMessageListener implements QBMessageListener<QBPrivateChat>
{
	final ChatManager chatManager;

	public PrivateMessageListener(ChatManager manager)
	{
		this.chatManager = manager;
	}

	@Override
	public void processMessage(QBPrivateChat chat, QBChatMessage message) {
		// The error and the message id are null here, which MessageEventRunnable reads as a
		// received message.
		ChatManager.getActivityOf(chatManager).runOnUiThread(new MessageEventRunnable(this, chat, message, null, null));
	}

	@Override
	public void processError(QBPrivateChat chat, QBChatException error, QBChatMessage message) {
		ChatManager.getActivityOf(chatManager).runOnUiThread(new MessageEventRunnable(this, chat, message, error, null));
	}

	@Override
	public void processMessageDelivered(QBPrivateChat chat, String messageId) {
		// Only the id is set, and MessageEventRunnable checks the id first to report a delivery.
		ChatManager.getActivityOf(chatManager).runOnUiThread(new MessageEventRunnable(this, chat, null, null, messageId));
	}
}
