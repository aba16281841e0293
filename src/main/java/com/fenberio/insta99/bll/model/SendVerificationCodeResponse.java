package com.fenberio.insta99.bll.model;

/**
 * Reply of the API that sends a verification code to a phone. Status 1 is success.
 */
public class SendVerificationCodeResponse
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
