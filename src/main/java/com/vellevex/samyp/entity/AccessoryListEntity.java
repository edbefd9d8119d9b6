package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccessoryListEntity {
    String status;

    @SerializedName("current")
    ArrayList<AccessoryEntity> getEntities;


    public String getStatus() {
        return status;
    }

    public ArrayList<AccessoryEntity> getGetEntities() {
        return getEntities;
    }
}
