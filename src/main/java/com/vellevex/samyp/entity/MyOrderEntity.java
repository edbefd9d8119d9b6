/*
 * Order list reply shared by the orders, service and installation endpoints: a success value plus
 * MyOrderListEntity rows.
 */
package com.vellevex.samyp.entity;

import java.util.ArrayList;

public class MyOrderEntity {
    String success;
    ArrayList<MyOrderListEntity> orders;

    public String getSuccess() {
        return success;
    }

    public ArrayList<MyOrderListEntity> getOrders() {
        return orders;
    }
}
