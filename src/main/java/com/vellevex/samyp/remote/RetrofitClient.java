/*
 * Implements DataSource on top of Retrofit: one shared instance builds an OkHttp client and a
 * Gson-backed service once, and each public method enqueues the matching APIInterface call. Each
 * asynchronous reply goes to the caller's listener: a 2xx status delivers the parsed body through
 * onSuccess, while any other status, transport error or parse error goes to onFailure with a
 * message. Callers reach the instance only through getRetrofitClient, because the constructor is
 * private.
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

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient implements DataSource{
    /**
     * Built once in the constructor and reused for every request.
     */
    private APIInterface apiInterface;
    /**
     * Lazily created instance; null until the first getRetrofitClient call.
     */
    private  static RetrofitClient retrofitClient;

    private RetrofitClient() {
        // Level BODY logs headers and full request and response bodies for every call made through
        // this client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connect, read and write each time out after 15 seconds, so a stalled server ends in
        // onFailure with a timeout message instead of waiting without limit.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .readTimeout(15,TimeUnit.SECONDS)
                .writeTimeout(15,TimeUnit.SECONDS)
                .build();
        // Endpoint paths in APIInterface are relative, so each resolves under this base URL's last
        // directory; Retrofit requires the trailing slash. GsonConverterFactory then parses each
        // JSON body into the entity declared on the endpoint.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.storefront.example/store/devweb/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface=retrofit.create(APIInterface.class);
    }
    /**
     * Creates the client on the first call and returns the same object on every later call, so the
     * HTTP client and its connection pool are shared.
     */
    public static RetrofitClient getRetrofitClient() {
        if (retrofitClient == null) {
            retrofitClient = new RetrofitClient();
        }
        return retrofitClient;
    }
    @Override
    public void GetBanner(final BannerCallback bannerCallback) {
        // enqueue sends the request off the calling thread and calls back later on Retrofit's
        // callback executor.
        apiInterface.getBanner().enqueue(new Callback<BanerListEntity>() {
            @Override
            public void onResponse(Call<BanerListEntity> call, Response<BanerListEntity> response) {
                // isSuccessful is true only for status 200 to 299, and a 204 or 205 reply hands a
                // null body to onSuccess. Any other status passes response.message(), for example
                // "Not Found" for a 404.
                if (response.isSuccessful()) bannerCallback.onSuccess(response.body());
                else bannerCallback.onFailure(response.message());
            }

            // Reached on network errors, timeouts and JSON conversion errors; getMessage may
            // return null.
            @Override
            public void onFailure(Call<BanerListEntity> call, Throwable t) {
                bannerCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void GetProduct(String producttype, final ProductCallback productCallback) {
        apiInterface.getProduct(producttype).enqueue(new Callback<ProductListEntity>() {
            @Override
            public void onResponse(Call<ProductListEntity> call, Response<ProductListEntity> response) {
                if (response.isSuccessful()) productCallback.onSuccess(response.body());
                else productCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<ProductListEntity> call, Throwable t) {
                productCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void GetProductDetail(String productid, final ProductDetailCallback productDetailCallback) {
        apiInterface.getDetail(productid).enqueue(new Callback<DetailEntity>() {
            @Override
            public void onResponse(Call<DetailEntity> call, Response<DetailEntity> response) {
                if (response.isSuccessful()) productDetailCallback.onSuccess(response.body());
                else productDetailCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<DetailEntity> call, Throwable t) {
                productDetailCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void GetAccessoryList(String producttype, final GstAccessoryCallback gstAccessoryCallback) {
        apiInterface.getAccessoryList(producttype).enqueue(new Callback<AccessoryListEntity>() {
            @Override
            public void onResponse(Call<AccessoryListEntity> call, Response<AccessoryListEntity> response) {
                if (response.isSuccessful()) gstAccessoryCallback.onSuccess(response.body());
                else gstAccessoryCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<AccessoryListEntity> call, Throwable t) {
                gstAccessoryCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void GetMyOrders(String user_id, final MyOrdersCallback myOrdersCallback) {
        apiInterface.showMyOrder(user_id).enqueue(new Callback<MyOrderEntity>() {
            @Override
            public void onResponse(Call<MyOrderEntity> call, Response<MyOrderEntity> response) {
                if (response.isSuccessful()) myOrdersCallback.onSuccess(response.body());
                else myOrdersCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<MyOrderEntity> call, Throwable t) {
myOrdersCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void GetMyServiceOrder(String user_id, final MyOrderServiceCallback myOrderServiceCallback) {
        apiInterface.showServiceOrder(user_id).enqueue(new Callback<MyOrderEntity>() {
            @Override
            public void onResponse(Call<MyOrderEntity> call, Response<MyOrderEntity> response) {
                if (response.isSuccessful()) myOrderServiceCallback.onSuccess(response.body());
                else myOrderServiceCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<MyOrderEntity> call, Throwable t) {
             myOrderServiceCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void ShowOrderDetail(String order_id, final MyOrderDetailCallback myOrderDetailCallback) {
        apiInterface.showOrderDetail(order_id).enqueue(new Callback<MyOrderDetailEntity>() {
            @Override
            public void onResponse(Call<MyOrderDetailEntity> call, Response<MyOrderDetailEntity> response) {
                if (response.isSuccessful()) myOrderDetailCallback.onSuccess(response.body());
                else myOrderDetailCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<MyOrderDetailEntity> call, Throwable t) {
       myOrderDetailCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void ShowOrderInstallationDetail(String user_id, final MyOrderInstallationCallback myOrderInstallationCallback) {
        apiInterface.showMyOrderInstallation(user_id).enqueue(new Callback<MyOrderEntity>() {
            @Override
            public void onResponse(Call<MyOrderEntity> call, Response<MyOrderEntity> response) {
                 if (response.isSuccessful()) myOrderInstallationCallback.onSuccess(response.body());
                 else myOrderInstallationCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<MyOrderEntity> call, Throwable t) {
       myOrderInstallationCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void TrackOrder(String order_id, final TrackCallback trackCallback) {
        apiInterface.trackOrder(order_id).enqueue(new Callback<TrackEntity>() {
            @Override
            public void onResponse(Call<TrackEntity> call, Response<TrackEntity> response) {
                if (response.isSuccessful()) trackCallback.onSuccess(response.body());
                else trackCallback.onFailure(response.message());
            }

            @Override
            public void onFailure(Call<TrackEntity> call, Throwable t) {
                trackCallback.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void CancelOrder(String order_id, final CancelCallback cancelCallback) {
        apiInterface.cancelOrder(order_id).enqueue(new Callback<CancelEntity>() {
            @Override
            public void onResponse(Call<CancelEntity> call, Response<CancelEntity> response) {
                if (response.isSuccessful()) cancelCallback.onSuccess(response.body());
                else cancelCallback.onFailure(response.message());
            }

            // A timeout can arrive after the server has already handled the request, so this path
            // alone does not show whether the order was cancelled.
            @Override
            public void onFailure(Call<CancelEntity> call, Throwable t) {
             cancelCallback.onFailure(t.getMessage());
            }
        });
    }
}
