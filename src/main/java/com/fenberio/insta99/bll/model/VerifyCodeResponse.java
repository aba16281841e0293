package com.fenberio.insta99.bll.model;

/**
 * Reply of the API that checks a verification code. Status 1 is success.
 */
public class VerifyCodeResponse
{
    private int status;
    private String message;

    public int getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }
}
