/*
 * Carries one listener event to the UI thread and dispatches it to the manager's message callback.
 * That callback is looked up when the runnable runs, not when the event arrived.
 */
package unnamed;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.PrivateChatMessageCallback;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

/**
 *	Passes one event of a PrivateMessageListener on: a delivery when it has a message id, an
 *	error when it has one, else a received message.
 */
class MessageEventRunnable implements Runnable {
	final PrivateMessageListener owner;
	final QBPrivateChat chat;
	final QBChatMessage message;
	final QBChatException error;
	final String messageId;

	MessageEventRunnable(PrivateMessageListener listener, QBPrivateChat privateChat, QBChatMessage chatMessage, QBChatException exception, String id) {
		owner = listener;
		chat = privateChat;
		message = chatMessage;
		error = exception;
		messageId = id;
	}

	@Override
	public void run() {
		PrivateChatMessageCallback callback = ChatManager.getMessageCallbackOf(owner.chatManager);
		// Order matters: a delivery is built with only an id, an error with an exception and a
		// received message with neither. Checking the id first keeps each kind apart.
		if (messageId != null)
			callback.processMessageDelivered(chat, true, messageId);
		else if (error != null)
			callback.messageError(chat, error, message);
		else
			callback.messageReceived(chat, message);
	}
}
