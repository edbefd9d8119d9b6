/*
 * One order's detail reply. Gson fills order_id, success and totalamount by name and turns the
 * products array into MyOrderListDetailEntity rows; totalamount stays a string, so any arithmetic
 * needs parsing first.
 */
package com.vellevex.samyp.entity;

import java.util.ArrayList;

public class MyOrderDetailEntity {
    String order_id;
    String success;
    String totalamount;
    ArrayList<MyOrderListDetailEntity> products;

    public String getSuccess() {
        return success;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public ArrayList<MyOrderListDetailEntity> getProducts() {
        return products;
    }
}
