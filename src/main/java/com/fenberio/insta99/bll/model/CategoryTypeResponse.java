package com.fenberio.insta99.bll.model;

/**
 * Reply of the categories API: the categories with their subcategories, the cart and the user.
 */
public class CategoryTypeResponse
{
    private int status;
    private String message;
    private Object object;

    public int getStatus()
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
        private Categories[] categories;
        private Cart cart;
        private User user;

        public Categories[] getCategories()
        {
            return categories;
        }

        public Cart getCart()
        {
            return cart;
        }

        public User getUser()
        {
            return user;
        }
    }

    /**
     * A category has every field of a subcategory, plus its own subcategories.
     */
    public static class Categories extends SubCategories
    {
        private SubCategories[] subCategories;

        public SubCategories[] getSubCategories()
        {
            return subCategories;
        }
    }

    /**
     * base_url is the product page; the mdpi to xhdpi fields are background image addresses per
     * screen density, the intro_ ones thumbnails.
     */
    public static class SubCategories
    {
        private String _id;
        private String title;
        private String name;
        private String desc;
        private String base_url;
        private String mdpi;
        private String hdpi;
        private String xhdpi;
        private String intro_mdpi;
        private String intro_hdpi;
        private String intro_xhdpi;
        private String auto_suggest;

        public String get_id()
        {
            return _id;
        }

        public String getTitle()
        {
            return title;
        }

        public String getName()
        {
            return name;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getBase_url()
        {
            return base_url;
        }

        public String getMdpi()
        {
            return mdpi;
        }

        public String getHdpi()
        {
            return hdpi;
        }

        public String getXhdpi()
        {
            return xhdpi;
        }

        public String getIntro_mdpi()
        {
            return intro_mdpi;
        }

        public String getIntro_hdpi()
        {
            return intro_hdpi;
        }

        public String getIntro_xhdpi()
        {
            return intro_xhdpi;
        }

        public String getAuto_suggest()
        {
            return auto_suggest;
        }
    }

    public static class Cart
    {
        private String quantity;

        public String getQuantity()
        {
            return quantity;
        }

        public void setQuantity(String quantity)
        {
            this.quantity = quantity;
        }
    }

    /**
     * status is a number as text; above zero means logged in.
     */
    public static class User
    {
        private String status;

        public String getStatus()
        {
            return status;
        }
    }
}
