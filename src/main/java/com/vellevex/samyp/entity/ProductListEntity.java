package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListEntity {

    @SerializedName("current")
    ArrayList<ProductEntity> getCurrentProduct;
    @SerializedName("upcoming")
    ArrayList<UpdateEntity> getupComingProduct;
    @SerializedName("status")
    String status;

    public String getStatus() {
        return status;
    }

    public ArrayList<ProductEntity> getGetCurrentProduct() {
        return getCurrentProduct;
    }

    public ArrayList<UpdateEntity> getGetupComingProduct() {
        return getupComingProduct;
    }
}
