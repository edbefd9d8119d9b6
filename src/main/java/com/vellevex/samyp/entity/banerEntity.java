/*
 * One banner in the banner reply, mapping the image and bannerid keys through SerializedName to
 * same-named fields.
 */
package com.vellevex.samyp.entity;

import com.google.gson.annotations.SerializedName;

public class banerEntity {
    @SerializedName("image")
    String image;

    @SerializedName("bannerid")
    String bannerid;

    public String getBannerid() {
        return bannerid;
    }

    public String getImage() {
        return image;
    }
}
