/*
 * Stand-in for the QuickBlox SDK's private chat manager listener: told of each private chat
 * created, and whether the app created it (false when an opponent's first message opened it).
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBPrivateChat;

public interface QBPrivateChatManagerListener
{
    void chatCreated(QBPrivateChat chat, boolean createdLocally);
}
