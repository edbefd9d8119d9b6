/*
 * Gson-mapped reply for an accessory list: the JSON array under "current" fills accessories, and
 * status is read from the key of the same name.
 */
package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccessoryListEntity {
    String status;

    @SerializedName("current")
    ArrayList<AccessoryEntity> accessories;


    public String getStatus() {
        return status;
    }

    public ArrayList<AccessoryEntity> getAccessories() {
        return accessories;
    }
}
