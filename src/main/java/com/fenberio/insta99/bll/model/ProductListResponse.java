package com.fenberio.insta99.bll.model;

/**
 * Reply of the products API: the stores of a category and their count. Status "1" is success.
 */
public class ProductListResponse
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
        private Stores[] stores;
        private String count;

        public Stores[] getStores()
        {
            return stores;
        }

        public String getCount()
        {
            return count;
        }
    }

    /**
     * No screen reads a store's fields.
     */
    public static class Stores
    {
    }

    /**
     * A product's price at a store; none is read.
     */
    public static class Mapping
    {
    }
}
