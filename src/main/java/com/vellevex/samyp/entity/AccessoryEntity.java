/*
 * Read-only accessory record of product id, name, price and image; all are strings with getters
 * only, and nothing in the class assigns them.
 */
package com.vellevex.samyp.entity;

public class AccessoryEntity {
    String product_id;
    String name;
    String price;
    String image;

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
