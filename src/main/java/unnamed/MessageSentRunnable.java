/*
 * Runnable that reads the manager's current private chat and message only when it runs, so at that
 * moment they must still be the ones that were sent.
 */
package unnamed;

import com.fenberio.insta99.chat.quickblox.ChatManager;

/**
 *	Reports the message just sent, with its chat, to the manager's message callback.
 */
public class MessageSentRunnable implements Runnable {
	final ChatManager chatManager;

	public MessageSentRunnable(ChatManager manager) {
		chatManager = manager;
	}

	@Override
	public void run() {
		ChatManager.getMessageCallbackOf(chatManager).messageSent(ChatManager.getPrivateChatOf(chatManager), ChatManager.getChatMessageOf(chatManager));
	}
}
