package com.fenberio.insta99.bll.model;

/**
 * An order to place; the cart screen keeps its items as CreateOrder.List and reads no field.
 */
public class CreateOrder
{
    /**
     * One item of the order.
     */
    public static class List
    {
    }
}
