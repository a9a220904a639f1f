/*
 * Sets the inherited status to "1"; everything else comes from OrderDetails_All.
 */
package myfragment;

/**
 * The 待发货 tab of OrderDetailsActivity: OrderDetails_All's list, of the orders at status 1.
 */
public class OrderDetails_ToSend extends OrderDetails_All {
    public OrderDetails_ToSend() {
        status = "1";
    }
}
