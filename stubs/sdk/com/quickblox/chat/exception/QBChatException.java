/*
 * Stand-in for the QuickBlox SDK's chat error: what the chat service reported.
 */
package com.quickblox.chat.exception;

public class QBChatException extends Exception
{
    public QBChatException(String message)
    {
        super(message);
    }
}
