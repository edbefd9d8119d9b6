/*
 * Summary row of one order in a list reply: id, total, payment method, order time, status and a
 * status comment, each read by Gson as a string from the JSON key of the same name.
 */
package com.vellevex.samyp.entity;

public class MyOrderListEntity {
    String order_id;
    String total;
    String payment_method;
    String order_at;
    String status;
    String status_comment;

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal() {
        return total;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getOrder_at() {
        return order_at;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_comment() {
        return status_comment;
    }
}
