/*
 * Declares the server endpoints that Retrofit turns into HTTP POST calls, each path relative to
 * the base URL set in RetrofitClient. Each method except getBanner sends one form-encoded field
 * and returns a Call whose JSON body Gson parses into the named entity. Nothing is sent until the
 * Call is executed or enqueued.
 */
package com.vellevex.samyp.remote;

import com.vellevex.samyp.entity.AccessoryListEntity;
import com.vellevex.samyp.entity.BanerListEntity;
import com.vellevex.samyp.entity.CancelEntity;
import com.vellevex.samyp.entity.DetailEntity;
import com.vellevex.samyp.entity.GstListEntity;
import com.vellevex.samyp.entity.MyOrderDetailEntity;
import com.vellevex.samyp.entity.MyOrderEntity;
import com.vellevex.samyp.entity.ProductListEntity;
import com.vellevex.samyp.entity.TrackEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {
    /**
     * Takes no fields, so it is not marked form-encoded; Retrofit rejects a FormUrlEncoded method
     * that has no Field parameter.
     */
    @POST("banner.php")
    Call<BanerListEntity> getBanner();

    @FormUrlEncoded
    @POST("products.php")
    Call<ProductListEntity> getProduct(@Field("producttype") String producttype);

    /**
     * Same endpoint and form field as getProduct; only the parsed type differs, so this reads just
     * the current array and status.
     */
    @FormUrlEncoded
    @POST("products.php")
    Call<AccessoryListEntity> getAccessoryList(@Field("producttype") String producttype);

    @FormUrlEncoded
    @POST("productdetail.php")
    Call<DetailEntity> getDetail(@Field("productid") String productid);

    @FormUrlEncoded
    @POST("myorders.php")
    Call<MyOrderEntity> showMyOrder(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getOrderDataById.php")
    Call<MyOrderDetailEntity> showOrderDetail(@Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("servicesdata.php")
    Call<MyOrderEntity> showServiceOrder(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("requestforinstallapi.php")
    Call<MyOrderEntity> showMyOrderInstallation(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("trackyourorder.php")
    Call<TrackEntity> trackOrder(@Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("cancelorder.php")
    Call<CancelEntity> cancelOrder(@Field("order_id") String order_id);
    /**
     * The reply maps to GstListEntity, whose shipping array lists name, gst and ship for each
     * entry.
     */
    @FormUrlEncoded
    @POST("shipping.php")
    Call<GstListEntity> getGstDetail(@Field("productid") String productid);
}
