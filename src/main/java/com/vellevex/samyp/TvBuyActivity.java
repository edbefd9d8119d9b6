/*
 * Lets the user confirm a single TV purchase: it shows the total passed in by the launching
 * intent, prefills the delivery address from stored configuration, and asks for a payment mode
 * with two radio buttons. The checked-change listeners copy the chosen button's label into the
 * shared type field, which the buy button compares against two exact label strings. Cash on
 * delivery posts the order straight to the server through Order and opens a thank-you screen on
 * success. Online payment hands all price fields to PaymentActivity instead. Requests go through
 * one lazily created Volley queue that is stopped in onDestroy.
 */
package com.vellevex.samyp;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class TvBuyActivity extends BaseActivity {

    EditText tv_shipping_address;
    CoordinatorLayout coordinatorLayout;
    Button button;
    RadioButton radioButton1, radioButton2;
    Intent intent;
    /**
     * Except address, these hold the string extras of the launching intent; address is re-read
     * from the edit text on every click of the buy button.
     */
    String pId, total, mrp, gst, ship, addrs, address, price;
    ProgressDialog progressDialog;
    RadioGroup radioGroup;
    Dialog dialog;
    ActivityManager am;
    /**
     * type starts as "no", which validate reads as "no payment mode chosen"; otherwise it holds
     * the exact text of the checked radio button, so the layout labels must match the strings
     * compared in onClick.
     */
    String uId, type = "no";
    /**
     * Created on the first request and reused by both request methods; stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_buy);

        radioGroup = (RadioGroup) findViewById(R.id.tv_radiogrp);
        tv_shipping_address = (EditText) findViewById(R.id.tv_delivery_address);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.tv_coord);
        button = (Button) findViewById(R.id.tv_btn_p);
        radioButton1 = (RadioButton) findViewById(R.id.tv_cod);
        radioButton2 = (RadioButton) findViewById(R.id.tv_online);
        AppCompatTextView p_price = (AppCompatTextView) findViewById(R.id.p_price);
        Toolbar toolbar = (Toolbar) findViewById(R.id.p3_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Font/montserrat.ttf");
        radioButton1.setTypeface(typeface);
        radioButton2.setTypeface(typeface);
        progressDialog = new ProgressDialog(this);

        // The stored address only prefills the field; the user may edit it before ordering.
        addrs = Configuration.getValue(getApplicationContext(), Constant.ADDRESS);
        tv_shipping_address.setText(addrs);
        intent = getIntent();
        // Each extra is null if the caller did not supply it, and that null then flows into the
        // price label and the request parameters.
        pId = intent.getStringExtra("pid");
        total = intent.getStringExtra("total");
        mrp = intent.getStringExtra("mrp");
        gst = intent.getStringExtra("gst");
        ship = intent.getStringExtra("ship");
        System.out.println("val are -->" + pId + "," + total + "," + mrp + "," + gst + "," + ship);
        // For total "12999" the label reads "₹ 12999".
        p_price.setText("₹ " + total);

        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button acts; the unchecked event fired for the other
                // button in the group is ignored.
                if (b) {
                    type = radioButton1.getText().toString();
                }
            }
        });

        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    type = radioButton2.getText().toString();
                }
            }
        });

        uId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                address = tv_shipping_address.getText().toString();
                // The user id is read again on each click, so a value stored after onCreate is
                // still used.
                uId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
                if (validate()) {
                    // Both branches need an exact label match; a label that passes validation but
                    // matches neither string makes the click do nothing.
                    if (type.equals("Cash on delivery")) {
                        // mrp goes as the product price, with "tv" and "cod" as product and
                        // payment types; total, gst and ship are read from the fields inside
                        // getParams.
                        Order(uId, mrp, "tv", "cod", pId, address);
                        System.out.println("cod-->" + type);
                        System.out.println("value--->" + total + "-" + ship + "-" + pId + "-" + address + "-" + gst + "-" + mrp);

                    } else if (type.equals("Online Payment")) {
                        // Nothing is posted on this path; PaymentActivity gets the total as price,
                        // with quantity fixed at "1" and discount at "0".
                        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                        intent.putExtra("oType", "tvled");
                        intent.putExtra("price", total);
                        intent.putExtra("ship", ship);
                        intent.putExtra("type", "tv");
                        intent.putExtra("pid", pId);
                        intent.putExtra("address", address);
                        intent.putExtra("gst", gst);
                        intent.putExtra("mrp", mrp);
                        intent.putExtra("qty", "1");
                        intent.putExtra("discount", "0");
                        intent.putExtra("screen", "tv");
                        startActivity(intent);
                        System.out.println("online-->" + type);
                        System.out.println("value--->" + total + "-" + ship + "-" + pId + "-" + address + "-" + gst + "-" + mrp);
                    }
                }
            }
        });
    }

    /**
     * Checks payment mode before address, so only the first missing item is reported. It reads the
     * address field, so it must run after onClick has set it; an empty string fails, but
     * whitespace alone passes.
     */
    public boolean validate() {
        boolean valid = false;
        if (type.equals("no")) {
            Toast.makeText(getApplicationContext(), "Please select payment mode", Toast.LENGTH_SHORT).show();
        } else if (address.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter address", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    public void Order(final String id, final String mrp, final String type, final String ptype, final String p_id, final String address) {
        // Every outcome of the request, whether success, non-"1" status, bad JSON or network
        // error, ends in hideProgressLayout, so the progress view never stays up.
        showProgressLayout();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Url.ORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("response--->" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Status must be the string "1"; a missing key throws JSONException,
                            // which is caught and shown as "Try again".
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                String oid = jsonObject.getString("order_id");
                                Intent intent = new Intent(getApplicationContext(), ThankyouActivity.class);
                                intent.putExtra("orderId", oid);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                        } finally {
                            hideProgressLayout();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressLayout();
                        Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                ArrayList<JSONObject> arrName = new ArrayList<>();
                map.put("product_id", p_id);
                map.put("qty", "1");
                map.put("installtion_status", "0");
                map.put("ptype", type);
                map.put("product_price", mrp);
                map.put("gst", gst);
                map.put("ship", ship);
                // The JSONObject is built from the map's entries at this point, so userid, total,
                // paymenttype, address and txnid appear only at top level, e.g. product_details =
                // [{"product_id":…,"qty":"1",…}].
                JSONObject person = new JSONObject(map);
                arrName.add(person);
                JSONArray array = new JSONArray(arrName);
                map.put("product_details", array.toString());
                map.put("userid", id);
                map.put("total", total);
                map.put("paymenttype", ptype);
                map.put("address", address);
                // The transaction id is fixed at "0" on this cash-on-delivery path.
                map.put("txnid", "0");
                return map;
            }
        };
        // The queue is created only once and then shared with getAddress.
        if (queue == null) queue = Volley.newRequestQueue(this);

        // 15 second timeout, one retry, and a backoff multiplier of 1.0 so the retry waits the
        // same 15 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(stringRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the screen; false is returned for every item, including
        // home.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent once
        // the screen is destroyed.
        if (queue != null) queue.stop();
    }

    /**
     * Posts the user id under the key "address" to the profile endpoint and writes the returned
     * address into the field; it dismisses progressDialog rather than the progress layout used by
     * Order.
     */
    public void getAddress() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Url.PROFILE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("response11--->" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The status value is only read, not compared; a missing key throws
                            // and skips the address update.
                            jsonObject.getString("status");
                            address = jsonObject.getString("address");
                            tv_shipping_address.setText(address);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("address", uId);
                return map;
            }
        };
        if (queue == null) queue = Volley.newRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Shows a non-cancelable login dialog whose OK button opens HomeActivity with the current
     * total attached.
     */
    public void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.login_dialog);
        am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        final AppCompatButton b = (AppCompatButton) dialog.findViewById(R.id.ok_btn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                i.putExtra("total", total);
                startActivity(i);
            }
        });
        dialog.show();
    }
}
