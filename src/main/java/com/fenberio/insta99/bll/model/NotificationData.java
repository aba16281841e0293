package com.fenberio.insta99.bll.model;

import com.google.gson.Gson;

/**
 * A received notification as kept in "Shared_Pref_Notification": toString gives the JSON stored
 * there, which Gson reads back into a NotificationData. Sorts newest first.
 */
public class NotificationData implements Comparable<NotificationData>
{
    private int id;
    private String message;
    private boolean read;
    /**
     * Epoch milliseconds as text.
     */
    private String timestamp;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public boolean isRead()
    {
        return read;
    }

    public void setRead(boolean read)
    {
        this.read = read;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(NotificationData other)
    {
        return Long.valueOf(other.timestamp).compareTo(Long.valueOf(timestamp));
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
