package com.fenberio.insta99.bll.model;

/**
 * Reply of the product name suggestion API: an array of products.
 */
public class ProductAutoSuggestResponse
{
    private Object[] object;

    public Object[] getObject()
    {
        return object;
    }

    /**
     * In this file the name Object means this nested class, not java.lang.Object.
     */
    public static class Object
    {
        private String product_name;

        public String getProduct_name()
        {
            return product_name;
        }
    }
}
