/*
 * Stand-in for the QuickBlox SDK's user: id, login, password, full name and email.
 */
package com.quickblox.users.model;

import com.google.gson.annotations.SerializedName;

public class QBUser
{
    private Integer id;
    private String login;
    private String password;
    @SerializedName("full_name")
    private String fullName;
    private String email;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }
}
