/*
 * Chat manager listener that attaches ChatManager's shared message listener to each private chat a
 * remote user starts, so their incoming messages reach the same handler.
 */
package unnamed;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;

/**
 * A chat that an opponent opened gets the manager's message listener; a chat created here got it
 * when it was created.
 */
public class PrivateChatManagerListener implements QBPrivateChatManagerListener
{
	final ChatManager chatManager;

	public PrivateChatManagerListener(ChatManager manager)
	{
		this.chatManager = manager;
	}

	@Override
	public void chatCreated(QBPrivateChat chat, boolean createdLocally) {
		// Skipping chats created locally keeps to one listener per chat.
		if (!createdLocally)
			chat.addMessageListener(ChatManager.getMessageListenerOf(chatManager));
	}
}
