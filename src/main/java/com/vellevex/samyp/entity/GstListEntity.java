/*
 * Shipping and tax reply: result is read by its field name, and the JSON array "shipping" becomes
 * shippingList, one GstEntity per element.
 */
package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GstListEntity {
    String result;
    @SerializedName("shipping")
    ArrayList<GstEntity> shippingList;

    public String getResult() {
        return result;
    }

    public ArrayList<GstEntity> getShippingList() {
        return shippingList;
    }
}
