/*
 * Lists the server endpoints the app calls, one public static string per action.
 */
package com.vellevex.samyp.Constant;

public class Url {
    /**
     * Every entry ends in '?', so a caller can append query parameters directly. The fields are
     * not final, so they can be reassigned at runtime.
     */
    public static String LOGIN = "http://www.shop.example/shop/devweb/login.php?";
    public static String VERIFY_OTP= "http://www.shop.example/shop/devweb/otpverify.php?";
    public static String OTP= "http://www.shop.example/shop/devweb/forget_verify.php?";
    public static String ADD_TO_CART= "http://www.shop.example/shop/devweb/addcart.php?";
    public static String GST_LIST= "http://www.shop.example/shop/devweb/shipping.php?";
    public static String CART_LIST= "http://www.shop.example/shop/devweb/cartdetail.php?";
    public static String PROFILE= "http://www.shop.example/shop/devweb/userprofile.php?";
    public static String EDIT_PROFILE= "http://www.shop.example/shop/devweb/editprofile.php?";
    public static String INSTALLATION= "http://www.shop.example/shop/devweb/instalationrequest.php?";
    public static String INSTALLATION_LIST= "http://www.shop.example/shop/devweb/instalationorders.php?";
    public static String ORDER= "http://www.shop.example/shop/devweb/order_newapi.php?";
    public static String ADHAAR_REGISTRATION= "http://www.shop.example/shop/devweb/userenter.php?";
    public static String FEEDBACK= "http://www.shop.example/shop/devweb/feedback.php?";
    public static String ORDER_LIST= "http://www.shop.example/shop/devweb/requestforinstallapi.php?";
    public static String SERVICE= "http://www.shop.example/shop/devweb/service.php?";
    /**
     * This endpoint constant is separate from Constant.MOBILE, which is a preference key.
     */
    public static String MOBILE= "http://www.shop.example/shop/devweb/forget_pass.php?";
    public static String UPDATE_PASS= "http://www.shop.example/shop/devweb/updatepass.php?";
    /**
     * WarrentyWebviewActivity posts to this endpoint with form fields in the request body rather
     * than in the query string.
     */
    public static String EXTEND_WARRANTY= "http://www.shop.example/shop/devweb/extendwarenty.php?";


}
