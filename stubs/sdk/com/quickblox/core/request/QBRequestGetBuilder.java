/*
 * Stand-in for the QuickBlox SDK's request builder: limit, sort and field filters, sent to the
 * chat service as query parameters (limit, sort_desc, field[lte], field[gt]).
 */
package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class QBRequestGetBuilder
{
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public void setPagesLimit(int limit)
    {
        parameters.put("limit", String.valueOf(limit));
    }

    public void sortDesc(String field)
    {
        parameters.put("sort_desc", field);
    }

    public void lte(String field, Object value)
    {
        parameters.put(field + "[lte]", String.valueOf(value));
    }

    public void gt(String field, Object value)
    {
        parameters.put(field + "[gt]", String.valueOf(value));
    }

    public Map<String, String> getParameters()
    {
        return parameters;
    }
}
