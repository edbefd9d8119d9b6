/*
 * Builds the home screen. Seven buttons are wired to the screens they open. When a connection is
 * reported, the banner pager and the horizontal accessory list are filled from two independent
 * remote calls. The three order-list buttons open the same OrderListActivity and differ only by
 * the screen type they store in DetailBean on click. Without a connection only a message is shown
 * and nothing is fetched.
 */
package com.vellevex.samyp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.adapter.AccessoryAdapter;
import com.vellevex.samyp.adapter.CustomAdapter;
import com.vellevex.samyp.entity.AccessoryListEntity;
import com.vellevex.samyp.entity.BanerListEntity;
import com.vellevex.samyp.remote.DataSource;
import com.vellevex.samyp.remote.RetrofitClient;

public class HomeActivity extends BaseActivity {

    ViewPager viewPager;
    RecyclerView accessoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.home_pager);
        accessoryList = (RecyclerView) findViewById(R.id.home_accessory);

        // Each Intent is built once here and reused on every tap of its button; the TV button
        // passes "tv" as its id extra.
        open(R.id.home_tv, new Intent(getApplicationContext(), MainActivity.class).putExtra("id", "tv"), null);
        open(R.id.home_cart, new Intent(getApplicationContext(), CartDetailActivity.class), null);
        open(R.id.home_orders, new Intent(getApplicationContext(), MyOrderActivity.class), null);
        open(R.id.home_install, new Intent(getApplicationContext(), OrderListActivity.class), "install");
        open(R.id.home_service, new Intent(getApplicationContext(), OrderListActivity.class), "service");
        open(R.id.home_warranty, new Intent(getApplicationContext(), OrderListActivity.class), "warranty");
        open(R.id.home_installed, new Intent(getApplicationContext(), IntallationListActivity.class), null);

        // Data is requested only here, so a screen opened offline stays empty until it is created
        // again.
        if (Configuration.isInternetConnection(getApplicationContext())) {
            getData();
        } else {
            noInternet();
        }
    }

    // The screen type, when given, is set just before the screen opens.
    private void open(int buttonId, final Intent intent, final String screenType) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenType != null) {
                    DetailBean.setScreenType(screenType);
                }
                // Buttons without a screen type leave the last stored value unchanged.
                startActivity(intent);
            }
        });
    }

    public void getData() {
        // The two calls run independently; either can succeed or fail on its own, and each failure
        // shows its own toast.
        RetrofitClient.getRetrofitClient().GetBanner(new DataSource.BannerCallback() {
            @Override
            public void onSuccess(BanerListEntity banerListEntity) {
                // Banners are shown only for status "1"; any other status leaves the pager without
                // an adapter and shows no message.
                if (banerListEntity.getStatus().equals("1")) {
                    viewPager.setAdapter(new CustomAdapter(HomeActivity.this, banerListEntity.getBanners()));
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getApplicationContext(), "Try again.", Toast.LENGTH_SHORT).show();
            }
        });
        // The layout manager is set only when this answer has status "1", just before the adapter.
        RetrofitClient.getRetrofitClient().GetAccessoryList("accessory", new DataSource.GstAccessoryCallback() {
            @Override
            public void onSuccess(AccessoryListEntity accessoryEntity) {
                if (accessoryEntity.getStatus().equals("1")) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    accessoryList.setLayoutManager(layoutManager);
                    // AccessoryAdapter starts its screen from the context it is given, so it gets the activity.
                    accessoryList.setAdapter(new AccessoryAdapter(HomeActivity.this, accessoryEntity.getAccessories()));
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getApplicationContext(), "Try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
