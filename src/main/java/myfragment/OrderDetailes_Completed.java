/*
 * Sets the inherited status to "3"; everything else comes from OrderDetails_All.
 */
package myfragment;

/**
 * The 已完成 tab of OrderDetailsActivity: OrderDetails_All's list, of the orders at status 3.
 */
public class OrderDetailes_Completed extends OrderDetails_All {
    public OrderDetailes_Completed() {
        status = "3";
    }
}
