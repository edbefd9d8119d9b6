/*
 * Product list reply that splits the JSON into a "current" array of ProductEntity and an
 * "upcoming" array of UpdateEntity, plus a status string.
 */
package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListEntity {

    @SerializedName("current")
    ArrayList<ProductEntity> currentProducts;
    /**
     * Upcoming items parse into a different type from current ones, so the two arrays can carry
     * different keys.
     */
    @SerializedName("upcoming")
    ArrayList<UpdateEntity> upcomingProducts;
    @SerializedName("status")
    String status;

    public String getStatus() {
        return status;
    }

    public ArrayList<ProductEntity> getCurrentProducts() {
        return currentProducts;
    }

    public ArrayList<UpdateEntity> getUpcomingProducts() {
        return upcomingProducts;
    }
}
