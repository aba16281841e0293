package com.fenberio.insta99.bll.model;

/**
 * Reply of the stores API. Status "1" is success.
 */
public class StoresByCategoryResponse
{
    private String status;
    private String message;

    public String getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }
}
