/*
 * Loads the user's installation orders and shows them in a vertical list, or shows an empty-state
 * message. getData posts the saved user id to Url.INSTALLATION_LIST with Volley. When the JSON
 * status is "1", it fills one entry per order in parallel lists, then gives them to
 * InstallationAdapter. Some lists are public static because the adapter reads the image, order id,
 * warranty and per-order warranty options from this class by row position. A progress view is
 * shown before the request and hidden on success, on parse failure and on network error. The
 * request queue is stopped in onDestroy.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;
import com.vellevex.samyp.Constant.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntallationListActivity extends BaseActivity {

    RecyclerView recyclerView;
    String userId;
    ArrayList<String> priceList;
    ArrayList<String> quantityList;
    ArrayList<String> typeList;
    /**
     * Index i of each static list belongs to order i of the last successful response, and that is
     * the index the adapter uses for row i.
     */
    public static ArrayList<String> type;
    public static ArrayList<String> status;
    public static ArrayList<String> installationStatus;
    public static ArrayList<String> orderId;
    public static ArrayList<String> warranty,pName,image;
    /**
     * Holds one inner list per order: price.get(i) and year.get(i) are that order's warranty
     * option prices and years, in the same order.
     */
    public static ArrayList<ArrayList<String>> price,year;
    ProgressDialog progressDialog;
    AppCompatTextView appCompatTextView;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intallation_list);

        Toolbar toolbar=findViewById(R.id.install_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView= findViewById(R.id.install_list);
         appCompatTextView= findViewById(R.id.no_msg1);
        progressDialog=new ProgressDialog(this);
        // The user id is the one LoginActivity saved in Configuration after a successful login.
        userId=Configuration.getValue(getApplicationContext(), Constant.USER_ID);
         // getData runs once here, so the list loads each time the activity is created.
         getData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the method returns false even when it has handled the
        // item.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return false;
    }

    private void getData() {

        // Every path below hides this progress: the finally block after parsing, or the error
        // listener.
        showProgressLayout();


        StringRequest request = new StringRequest(Request.Method.POST, Url.INSTALLATION_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("response--->" + response);

                            // Only status "1" fills the list; any other value shows the no-orders
                            // message. A response without a "status" key throws JSONException, and
                            // the catch block handles it.
                            if(  jsonObject.getString("status").equals("1"))

                            {
                                // All lists are recreated before parsing. A JSONException partway
                                // through leaves the static lists partly filled and no new adapter
                                // set; the user is asked to try again, and the progress is hidden
                                // in finally.
                                priceList=new ArrayList<>();
                                quantityList=new ArrayList<>();
                                typeList=new ArrayList<>();
                                type=new ArrayList<>();
                                status=new ArrayList<>();
                                installationStatus=new ArrayList<>();
                                orderId=new ArrayList<>();
                                warranty=new ArrayList<>();
                                pName=new ArrayList<>();
                                image=new ArrayList<>();
                                price=new ArrayList<>();
                                year=new ArrayList<>();

                                // Every order must have each key read below, because getString and
                                // getJSONArray throw JSONException when a key is missing, which
                                // ends parsing.
                                JSONArray jsonOrderArray=jsonObject.getJSONArray("orders");

                                for (int i=0;i<jsonOrderArray.length();i++){

                                    JSONObject jsonOrderObject=jsonOrderArray.getJSONObject(i);
                                    // The JSON key is spelled "warenty" and the days key
                                    // "warentydays"; these names must match what the server sends.
                                    JSONArray jsonWarenty=jsonOrderObject.getJSONArray("warenty");
                                    priceList.add(jsonOrderObject.getString("price"));
                                    quantityList.add(jsonOrderObject.getString("qty"));
                                    // typeList gets the product_id, which the adapter later stores
                                    // as DetailBean's pId.
                                    typeList.add(jsonOrderObject.getString("product_id"));
                                    type.add(jsonOrderObject.getString("ptype"));
                                    status.add(jsonOrderObject.getString("status"));
                                    installationStatus.add(jsonOrderObject.getString("installtion_status"));
                                    orderId.add(jsonOrderObject.getString("id"));
                                    image.add(jsonOrderObject.getString("image"));
                                    warranty.add(jsonOrderObject.getString("warentydays"));
                                    pName.add(jsonOrderObject.getString("pname"));
                                    // Each order's warranty options go into its own pair of price
                                    // and year lists, at the order's row position.
                                    price.add(new ArrayList<String>());
                                    year.add(new ArrayList<String>());
                                    for (int j=0;j<jsonWarenty.length();j++)
                                    {
                                        JSONObject jsobject = jsonWarenty.getJSONObject(j);

                                        // price.get(i) is the inner list added just above in this
                                        // pass, because exactly one list is added per order. For
                                        // example, the third order's options go into price.get(2)
                                        // and year.get(2).
                                        price.get(i).add(jsobject.getString("price"));
                                        year.get(i).add(jsobject.getString("year"));

                                    }



                                    }

                                recyclerView.setVisibility(View.VISIBLE);
                                appCompatTextView.setVisibility(View.GONE);
                                // The application context is passed, which is why the adapter
                                // starts WarrantyActivity with FLAG_ACTIVITY_NEW_TASK.
                                InstallationAdapter  adapter=new InstallationAdapter(getApplicationContext(),priceList,quantityList,typeList,status,installationStatus,pName);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(adapter);


                            }

                            else {

                                recyclerView.setVisibility(View.GONE);
                                appCompatTextView.setVisibility(View.VISIBLE);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                        } finally {
                            hideProgressLayout();

                        }

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                hideProgressLayout();
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The server reads the user id from the POST field "userid".
                map.put("userid", userId);
                return map;
            }
        };


        // The screen's request queue, stopped when the screen is destroyed.
        queue = Volley.newRequestQueue(IntallationListActivity.this);
        // Volley waits 15000 ms, retries once, and with multiplier 1.0 adds the current timeout to
        // itself, so the retry waits 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue was created in getData, which onCreate always calls, so it is set by the time the
        // screen is destroyed; stopping it ends its dispatch threads.
        queue.stop();
    }

}
