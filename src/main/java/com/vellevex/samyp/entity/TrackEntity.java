/*
 * Order tracking reply holding a request status and the order's order_status, both read by field
 * name.
 */
package com.vellevex.samyp.entity;

public class TrackEntity {
    String status;
    String order_status;

    public String getStatus() {
        return status;
    }

    public String getOrder_status() {
        return order_status;
    }
}
