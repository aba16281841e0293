/*
 * Stand-in for the QuickBlox SDK's paged request builder: page and per_page query parameters.
 */
package com.quickblox.core.request;

public class QBPagedRequestBuilder extends QBRequestGetBuilder
{
    public void setPage(int page)
    {
        getParameters().put("page", String.valueOf(page));
    }

    public void setPerPage(int perPage)
    {
        getParameters().put("per_page", String.valueOf(perPage));
    }
}
