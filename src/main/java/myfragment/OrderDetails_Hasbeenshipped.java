/*
 * Sets the inherited status to "2"; everything else comes from OrderDetails_All.
 */
package myfragment;

/**
 * The 已发货 tab of OrderDetailsActivity: OrderDetails_All's list, of the orders at status 2.
 */
public class OrderDetails_Hasbeenshipped extends OrderDetails_All {
    public OrderDetails_Hasbeenshipped() {
        status = "2";
    }
}
