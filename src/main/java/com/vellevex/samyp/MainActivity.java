/*
 * Shows the products for the id passed in the "id" extra. Current products appear in a two-column
 * grid and upcoming products in a horizontal list. getData calls RetrofitClient's GetProduct, and
 * on status "1" refills two field lists and sets new adapters on both RecyclerViews. Connectivity
 * is checked in onCreate before getData and again inside getData, and progress is hidden on
 * success and on failure.
 */
package com.vellevex.samyp;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.adapter.TvListAdapter;
import com.vellevex.samyp.adapter.UpcomingAdapter;
import com.vellevex.samyp.entity.ProductEntity;
import com.vellevex.samyp.entity.ProductListEntity;
import com.vellevex.samyp.entity.UpdateEntity;
import com.vellevex.samyp.remote.DataSource;
import com.vellevex.samyp.remote.RetrofitClient;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    RecyclerView recyclerView;
    GridView gridView;
    CardView card1;
    Toolbar toolbar;

    String productId;
    String price;
    /**
     * The two lists are kept as fields and cleared before each refill, so a repeated load replaces
     * the rows instead of adding to them.
     */
    ArrayList<ProductEntity> productEntities=new ArrayList<>();
    ArrayList<UpdateEntity> updateEntities=new ArrayList<>();
    RecyclerView tvList;
    String size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gridView=findViewById(R.id.gridview1);
        recyclerView=findViewById(R.id.upcoming);
        toolbar=findViewById(R.id.tt_toolbar);
        tvList=findViewById(R.id.gridview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // productId is null when the starting intent has no "id" extra, and it is passed on to
        // GetProduct as it is.
        productId=getIntent().getStringExtra("id");

        if(Configuration.isInternetConnection(getApplicationContext())){
            getData();
        }else {
            // When offline at start, noInternet from BaseActivity is called instead of loading.
            noInternet();
        }

    }

    public void getData(){

        if (Configuration.isInternetConnection(getApplicationContext())) {
            showProgressLayout();
            RetrofitClient.getRetrofitClient().GetProduct(productId,new DataSource.ProductCallback() {
                @Override
                public void onSuccess(ProductListEntity entity) {
                    // Only status "1" updates the lists; any other status just hides the progress,
                    // with no message.
                    if(entity.getStatus().equals("1")){
                        productEntities.clear();
                        updateEntities.clear();
                        productEntities.addAll(entity.getCurrentProducts());
                        updateEntities.addAll(entity.getUpcomingProducts());
                        TvListAdapter adapter=new TvListAdapter(getApplicationContext(),productEntities);
                        // The span count of 2 lays the current products out in two columns.
                        tvList.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
                        tvList.setAdapter(adapter);
                        UpcomingAdapter upcomingAdapter=new UpcomingAdapter(getApplicationContext(),updateEntities);
                        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(upcomingAdapter);

                            }

                    // Progress is hidden on the success callback whatever the status value was.
                    hideProgressLayout();
                }

                @Override
                public void onFailure(String message) {
                    hideProgressLayout();
                    Toast.makeText(getApplicationContext(), "Try again.", Toast.LENGTH_SHORT).show();
                }
            });

        }

        else {
            // This branch is reached only when getData is called while offline; onCreate calls
            // noInternet in that case.
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

        }





    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; false is returned even when the item is handled.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return false;
    }
}
