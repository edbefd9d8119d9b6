/*
 * Gson-mapped banner reply: the JSON key "result" lands in status and the "banner" array becomes
 * banerEntity items, so the Java field names can change as long as the annotations keep the JSON
 * keys.
 */
package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BanerListEntity {
    @SerializedName("result")
    String status;

    @SerializedName("banner")
    ArrayList<banerEntity> banners;

    public ArrayList<banerEntity> getBanners() {
        return banners;
    }

    public String getStatus() {
        return status;
    }
}
