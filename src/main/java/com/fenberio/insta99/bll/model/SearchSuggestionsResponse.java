package com.fenberio.insta99.bll.model;

import java.util.ArrayList;

/**
 * Reply of the search suggestions API: the products whose names match. Status "1" is success.
 */
public class SearchSuggestionsResponse
{
    private String status;
    private String message;
    private Object object;

    public String getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }

    public Object getObject()
    {
        return object;
    }

    /**
     * In this file the name Object means this nested class, not java.lang.Object.
     */
    public static class Object
    {
        private ArrayList<Products> products;

        public ArrayList<Products> getProducts()
        {
            return products;
        }
    }

    public static class Products
    {
        private String name;

        public String getName()
        {
            return name;
        }
    }
}
