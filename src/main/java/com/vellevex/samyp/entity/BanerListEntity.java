package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BanerListEntity {
    @SerializedName("result")
    String status;

    @SerializedName("banner")
    ArrayList<banerEntity> dialyNewsEntity;

    public ArrayList<banerEntity> getDialyNewsEntity() {
        return dialyNewsEntity;
    }

    public String getStatus() {
        return status;
    }
}
