/*
 * One warranty option: a year value and its price, both strings.
 */
package com.vellevex.samyp.entity;

public class WarrantyEntity {
    String year;
    String price;

    public String getYear() {
        return year;
    }

    public String getPrice() {
        return price;
    }
}
