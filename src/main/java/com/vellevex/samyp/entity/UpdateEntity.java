/*
 * Read-only name and image pair, both strings, exposed through getters only.
 */
package com.vellevex.samyp.entity;

public class UpdateEntity {
    String name;
    String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
