/*
 * Callback contract for remote data, with one nested listener pair per request. Each method takes
 * the request's form value (GetBanner takes none) and a listener, and returns at once. The
 * listener later gets onSuccess with the parsed entity or onFailure with a text message.
 * MyOrdersCallback, MyOrderServiceCallback and MyOrderInstallationCallback carry the same
 * MyOrderEntity payload but are separate types, so a listener meant for one method can't be passed
 * to another.
 */
package com.vellevex.samyp.remote;

import com.vellevex.samyp.entity.AccessoryListEntity;
import com.vellevex.samyp.entity.BanerListEntity;
import com.vellevex.samyp.entity.CancelEntity;
import com.vellevex.samyp.entity.DetailEntity;
import com.vellevex.samyp.entity.MyOrderDetailEntity;
import com.vellevex.samyp.entity.MyOrderEntity;
import com.vellevex.samyp.entity.ProductListEntity;
import com.vellevex.samyp.entity.TrackEntity;

public interface DataSource {
    /**
     * In RetrofitClient, msg is either the HTTP reason text or a throwable's message, and the
     * latter can be null.
     */
    interface BannerCallback{
        void onSuccess(BanerListEntity banerListEntity);
        void onFailure(String msg);
    }
    interface ProductCallback{
        void onSuccess(ProductListEntity productListEntity);
        void onFailure(String msg);
    }
    interface ProductDetailCallback{
        void onSuccess(DetailEntity detailEntity);
        void onFailure(String msg);
    }
    /**
     * Despite the name, this listener receives the accessory list parsed from the products
     * endpoint.
     */
    interface GstAccessoryCallback{
        void onSuccess(AccessoryListEntity accessoryEntity);
        void onFailure(String msg);
    }
   interface MyOrdersCallback{
        void onSuccess(MyOrderEntity myOrderEntity);
        void onFailure(String msg);
    }
    interface MyOrderDetailCallback{
        void onSuccess(MyOrderDetailEntity myOrderEntity);
        void onFailure(String msg);
    }
   interface MyOrderServiceCallback{
        void onSuccess(MyOrderEntity myOrderEntity);
        void onFailure(String msg);
    }
    interface MyOrderInstallationCallback{
        void onSuccess(MyOrderEntity myOrderEntity);
        void onFailure(String msg);
    }
    interface TrackCallback{
        void onSuccess(TrackEntity trackEntity);
        void onFailure(String msg);
    }
    interface CancelCallback{
        void onSuccess(CancelEntity cancelEntity);
        void onFailure(String msg);
    }


    /**
     * Implementations are expected to return immediately and report through the listener rather
     * than by return value.
     */
    void GetBanner(BannerCallback bannerCallback);
    void GetProduct(String producttype, ProductCallback productCallback);
    void GetProductDetail(String productid, ProductDetailCallback productDetailCallback);
    void GetAccessoryList(String producttype, GstAccessoryCallback gstAccessoryCallback);
    void GetMyOrders(String user_id, MyOrdersCallback myOrdersCallback);
    void GetMyServiceOrder(String user_id, MyOrderServiceCallback myOrderServiceCallback);
    void ShowOrderDetail(String order_id, MyOrderDetailCallback myOrderDetailCallback);
    /**
     * Sends a user id and gets back a list of installation orders, not the detail of a single
     * order.
     */
    void ShowOrderInstallationDetail(String user_id, MyOrderInstallationCallback myOrderInstallationCallback);
    void TrackOrder(String order_id, TrackCallback trackCallback);
    void CancelOrder(String order_id, CancelCallback cancelCallback);
}
