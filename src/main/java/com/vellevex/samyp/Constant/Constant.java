/*
 * Holds the preference key names passed to Configuration.saveValue and getValue, plus process-wide
 * static slots for a product id and a price that one screen sets and another reads.
 */
package com.vellevex.samyp.Constant;

public class Constant {

    /**
     * Static, so these values are shared by every caller and last only while the process lives;
     * unset values read as null.
     */
    private static String productId, price;

    public static String USER_ID = "USER_ID";
    public static String NAME = "NAME";
    public static String MOBILE = "MOBILE";
    public static String ADDRESS = "ADDRESS";
    public static String PREF_NAME = "PREF_NAME";
    public static String TOKEN = "TOKEN";
    public static String ISREGISTER = "ISREGISTER";
    public static String OTP = "OTP";
    public static String[] banner_image_url_array;


    public static String getPrice() {
        return price;
    }

    public static void setPrice(String price) {
        Constant.price = price;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setProductId(String productId) {
        Constant.productId = productId;
    }

}
