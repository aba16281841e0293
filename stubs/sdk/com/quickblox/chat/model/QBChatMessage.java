/*
 * Stand-in for the QuickBlox SDK's chat message: body, custom properties, sent time (seconds),
 * markable flag, and the id, sender and recipient the chat service gives it.
 */
package com.quickblox.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class QBChatMessage
{
    @SerializedName("_id")
    private String id;
    @SerializedName("sender_id")
    private Integer senderId;
    @SerializedName("recipient_id")
    private Integer recipientId;
    @SerializedName("message")
    private String body;
    @SerializedName("date_sent")
    private long dateSent;
    private boolean markable;
    /**
     * Unlike the SDK's class, this stub has no getProperty, so the properties are only written;
     * Gson serializes them as "properties" when QBPrivateChat.sendMessage sends.
     */
    private Map<String, String> properties = new HashMap<>();

    public String getId()
    {
        return id;
    }

    public Integer getSenderId()
    {
        return senderId;
    }

    /**
     * Unlike the SDK's class, this stub has no setRecipientId; only QBSettings.fill, from the chat
     * service's reply, sets it.
     */
    public Integer getRecipientId()
    {
        return recipientId;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setProperty(String name, String value)
    {
        properties.put(name, value);
    }

    public long getDateSent()
    {
        return dateSent;
    }

    public void setDateSent(long dateSent)
    {
        this.dateSent = dateSent;
    }

    public boolean isMarkable()
    {
        return markable;
    }

    public void setMarkable(boolean markable)
    {
        this.markable = markable;
    }
}
