/*
 * Gson-mapped product detail reply. Each field takes the JSON key with exactly its name, so
 * product_id and the others must match the server's keys, and a key missing from the reply leaves
 * its field null. Price, tax and shipping all arrive as strings, and details holds
 * DetailListEntity name/value pairs.
 */
package com.vellevex.samyp.entity;

import java.util.ArrayList;

public class DetailEntity {
    String result;
    String product_id;
    String price;
    String image;
    String dimension;
    String shipping;
    ArrayList<DetailListEntity> details;
    String name;
    String gst;

    public String getResult() {
        return result;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getDimension() {
        return dimension;
    }

    public String getShipping() {
        return shipping;
    }

    public ArrayList<DetailListEntity> getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }

    public String getGst() {
        return gst;
    }
}
