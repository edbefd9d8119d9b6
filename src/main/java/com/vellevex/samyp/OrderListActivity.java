/*
 * Loads the signed-in user's orders and lists them with OrderListAdapter. getData picks the
 * service-order call or the installation-order call from the screen type held in DetailBean. Both
 * calls report to the same callback, which shows the list on a "1" result and hides it otherwise.
 * The progress layout shown at the start is hidden on every callback path.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;
import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.entity.MyOrderEntity;
import com.vellevex.samyp.entity.MyOrderListEntity;
import com.vellevex.samyp.remote.DataSource;
import com.vellevex.samyp.remote.RetrofitClient;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity {
    ArrayList<String> pName;
    AppCompatTextView appCompatTextView;
    RecyclerView recyclerView;
    ArrayList<String> priceList, quantityList;
    ArrayList<MyOrderListEntity> entityArrayList;
    public static ArrayList<String> image,orderId, type, status, installationStatus;
    String userId;
    ProgressDialog progressDialog;
    ArrayList<String> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.o_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.order_list);
        appCompatTextView = (AppCompatTextView) findViewById(R.id.no_msg3);
        progressDialog = new ProgressDialog(this);
        // The user id is read once here, so every later getData call on this screen sends the same
        // id.
        userId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
        getData();
    }


    public void getData() {
        showProgressLayout();
        // Both lists answer a MyOrderEntity, so one callback serves the service and the install call.
        abstract class OrdersCallback implements DataSource.MyOrderInstallationCallback, DataSource.MyOrderServiceCallback {}
        OrdersCallback callback = new OrdersCallback() {
            @Override
            public void onSuccess(MyOrderEntity myOrder) {
                String result = myOrder.getSuccess();
                if (result.equals("1")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A fresh list and adapter are built for each response. The adapter gets the
                    // application context, which is why it starts activities with
                    // FLAG_ACTIVITY_NEW_TASK.
                    entityArrayList = new ArrayList<>();
                    entityArrayList.addAll(myOrder.getOrders());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    OrderListAdapter adapter = new OrderListAdapter(getApplicationContext(), entityArrayList, progressDialog);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Any result other than "1" hides the list.
                    recyclerView.setVisibility(View.GONE);
                }
                hideProgressLayout();
            }

            @Override
            public void onFailure(String string) {
                Toast.makeText(getApplicationContext(), "Try again.", Toast.LENGTH_SHORT).show();
                hideProgressLayout();
            }
        };
        // With the literal first, a null screen type falls through to the installation call
        // instead of throwing.
        if ("service".equals(DetailBean.getScreenType()))
            RetrofitClient.getRetrofitClient().GetMyServiceOrder(userId, callback);
        else
            RetrofitClient.getRetrofitClient().ShowOrderInstallationDetail(userId, callback);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen. false is returned for every item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return false;
    }
}
