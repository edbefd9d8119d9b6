/*
 * One product line in an order's detail reply, with quantity, price, tax, subtotal, shipping and
 * install charges all kept as strings. Gson matches each field to the JSON key of the same
 * spelling, and warenty holds WarrantyEntity year/price options next to warentydays.
 */
package com.vellevex.samyp.entity;

import java.util.ArrayList;

public class MyOrderListDetailEntity {
    String product_name;
    String qty;
    String price;
    String gst;
    String subTotal;
    String ship;
    String install;
    String p_type;
    String order_product_id;
    /**
     * Gson reads this from the JSON key spelled warenty exactly as written here; renaming the
     * field without a SerializedName annotation would leave it null.
     */
    ArrayList<WarrantyEntity> warenty;
    String warentydays;

    public String getProduct_name() {
        return product_name;
    }

    public String getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }

    public String getGst() {
        return gst;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getShip() {
        return ship;
    }

    public String getInstall() {
        return install;
    }

    public String getP_type() {
        return p_type;
    }

    public String getOrder_product_id() {
        return order_product_id;
    }

    public ArrayList<WarrantyEntity> getWarenty() {
        return warenty;
    }

    public String getWarentydays() {
        return warentydays;
    }
}
