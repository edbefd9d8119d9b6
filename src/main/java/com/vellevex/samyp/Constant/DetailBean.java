/*
 * Carries values between screens through static fields and models one cart row through instance
 * fields. The static fields are a single copy that every screen reads and writes. Each static
 * setter overwrites the previous value, so the latest screen to set a value wins. Cart-row values
 * are kept as strings, as they arrive.
 */
package com.vellevex.samyp.Constant;

/**
 * The static values hold what one screen hands on to the next; an instance is one cart row.
 */
public class DetailBean {

    /**
     * One copy each for the whole app. userId and the otp are set by AdhaarActivity when
     * registration succeeds, and screenType by HomeActivity before an order list opens.
     */
    private static String userId, p1, p2, y1, y2, oId, pId, Pname, price1, model, screenType;
    /**
     * Stays 0 until setOtp is called; holds the int parsed from the registration answer.
     */
    private static int otp;

    /**
     * Per-row values, one DetailBean per cart row. Numbers such as qty, price and gst stay as text
     * and must be parsed by whoever does arithmetic on them.
     */
    private String pName, qty, total, id, discount, ship, gst, price, image;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        DetailBean.userId = userId;
    }

    public static int getOtp() {
        return otp;
    }

    public static void setOtp(int otp) {
        DetailBean.otp = otp;
    }

    public static String getP1() {
        return p1;
    }

    public static void setP1(String p1) {
        DetailBean.p1 = p1;
    }

    public static String getP2() {
        return p2;
    }

    public static void setP2(String p2) {
        DetailBean.p2 = p2;
    }

    public static String getY1() {
        return y1;
    }

    public static void setY1(String y1) {
        DetailBean.y1 = y1;
    }

    public static String getY2() {
        return y2;
    }

    public static void setY2(String y2) {
        DetailBean.y2 = y2;
    }

    public static String getoId() {
        return oId;
    }

    public static void setoId(String oId) {
        DetailBean.oId = oId;
    }

    public static String getpId() {
        return pId;
    }

    public static void setpId(String pId) {
        DetailBean.pId = pId;
    }

    public static String getPname() {
        return Pname;
    }

    public static void setPname(String pname) {
        Pname = pname;
    }

    public static void setPrice1(String price1) {
        DetailBean.price1 = price1;
    }

    public static void setModel(String model) {
        DetailBean.model = model;
    }

    public static String getScreenType() {
        return screenType;
    }

    /**
     * HomeActivity passes "install", "service" or "warranty" here before opening
     * OrderListActivity.
     */
    public static void setScreenType(String screenType) {
        DetailBean.screenType = screenType;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
