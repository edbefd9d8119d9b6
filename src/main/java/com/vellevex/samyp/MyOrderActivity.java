/*
 * Lists the signed-in user's orders. onCreate binds the views and reads the stored user id, then
 * fetches that user's orders through RetrofitClient when a connection is available, or calls
 * noInternet otherwise. A success flag of "1" fills the RecyclerView through MyOrderAdapter. Any
 * other value hides the list and shows the no-orders text instead.
 */
package com.vellevex.samyp;

import android.content.Intent;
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
import com.vellevex.samyp.adapter.MyOrderAdapter;
import com.vellevex.samyp.entity.MyOrderEntity;
import com.vellevex.samyp.entity.MyOrderListEntity;
import com.vellevex.samyp.remote.DataSource;
import com.vellevex.samyp.remote.RetrofitClient;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {


    AppCompatTextView noOrderText;
    String userId;
    RecyclerView recyclerView;
    ArrayList<MyOrderListEntity> entityArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        recyclerView = (RecyclerView)findViewById(R.id.my_order_list);
        noOrderText = (AppCompatTextView)findViewById(R.id.no_my_order);
        setSupportActionBar((Toolbar)findViewById(R.id.order_list_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        userId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);

        if(Configuration.isInternetConnection(getApplicationContext())){
            getData();
        }
        else {
            noInternet();
        }
    }


    /**
     * The progress layout stays up until the callback answers; each callback path hides it.
     */
    public void getData(){

        showProgressLayout();
        RetrofitClient.getRetrofitClient().GetMyOrders(userId, new DataSource.MyOrdersCallback() {
            @Override
            public void onSuccess(MyOrderEntity success) {
                if(success.getSuccess().equals("1")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noOrderText.setVisibility(View.GONE);
                    // A fresh list is built on each success, so repeated calls never add the same
                    // orders twice.
                    entityArrayList =  new ArrayList<>();
                    entityArrayList.addAll(success.getOrders());

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    // The adapter holds this list, and the orders appear top to bottom in server
                    // order.
                    MyOrderAdapter adapter = new MyOrderAdapter(getApplicationContext(), entityArrayList);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                    noOrderText.setVisibility(View.VISIBLE);

                }
                hideProgressLayout();
            }

            @Override
            public void onFailure(String error) {
                // A failed request leaves the list and the empty text as they were and only shows
                // a toast.
                Toast.makeText(getApplicationContext(),"Try again.",Toast.LENGTH_SHORT).show();
                hideProgressLayout();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up starts HomeActivity as a new activity instead of finishing this one. The method
            // returns false for every item, including this one.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
        return false;
    }
}
