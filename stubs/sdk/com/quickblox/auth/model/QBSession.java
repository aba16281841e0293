/*
 * Stand-in for the QuickBlox SDK's session: its token and its user's id (0 for an application
 * session).
 */
package com.quickblox.auth.model;

import com.google.gson.annotations.SerializedName;

public class QBSession
{
    private String token;
    @SerializedName("user_id")
    private Integer userId;

    public String getToken()
    {
        return token;
    }

    public Integer getUserId()
    {
        return userId;
    }
}
