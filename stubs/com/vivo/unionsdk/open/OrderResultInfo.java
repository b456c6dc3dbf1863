/*
 * Stand-in for the vivo union SDK's payment result: the order's number and amount.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {

    public final String cpOrderNumber;
    public final String orderAmount;

    public OrderResultInfo(String cpOrderNumber, String orderAmount) {
        this.cpOrderNumber = cpOrderNumber;
        this.orderAmount = orderAmount;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", orderAmount=" + orderAmount + "}";
    }
}
