/*
 * Only sets up the screen: it inflates the layout, finds the order_list RecyclerView, creates a
 * progress dialog and reads the saved user id from Configuration. It sends no request and sets no
 * adapter.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;

public class InstallatyonListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String userId;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installatyon_list);
        recyclerView = findViewById(R.id.order_list);
        progressDialog=new ProgressDialog(this);

        userId=Configuration.getValue(getApplicationContext(), Constant.USER_ID);
    }
}
