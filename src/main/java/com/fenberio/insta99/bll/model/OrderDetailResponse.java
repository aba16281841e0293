package com.fenberio.insta99.bll.model;

/**
 * Reply of the order detail API: where the delivery staff is. Status 1 is success.
 */
public class OrderDetailResponse
{
    private int status;
    private Object object;

    public int getStatus()
    {
        return status;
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
        private DeliveryBoy delivery_boy;

        public DeliveryBoy getDelivery_boy()
        {
            return delivery_boy;
        }
    }

    /**
     * Latitude and longitude as text.
     */
    public static class DeliveryBoy
    {
        private String lat;
        private String lon;

        public String getLat()
        {
            return lat;
        }

        public String getLon()
        {
            return lon;
        }
    }
}
