/*
 * Checks out the whole cart. The totals and the comma-joined product fields arrive as intent
 * extras, the address field is prefilled from the saved address, and a radio group records the
 * chosen payment mode. On the pay button the address and saved user id are read and validate runs.
 * Cash on delivery then posts the order here through Order, while online payment hands every field
 * to PaymentActivity, which places the same order once payment succeeds. Both paths build the
 * product list with PaymentActivity.productDetails.
 */
package com.vellevex.samyp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout for the whole cart. The cart fields arrive comma-joined from CartDetailActivity, index i
 * in each for the same row.
 */
public class CartPaymentActivity extends BaseActivity {

    EditText edtAddress;
    /**
     * "no" until a payment mode is picked, then the label of the checked radio button.
     */
    String mode = "no";
    /**
     * tt is the amount shown on this screen and sent as the order total. price holds the
     * per-product prices, and gst, ship, type, pid and qty hold the matching per-product values.
     */
    String gst, discount, pname, total, tt, pid, qty, ship, price, type, address, uId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_payment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.cart_payment_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        edtAddress = (EditText) findViewById(R.id.cart_payment_address);
        edtAddress.setText(Configuration.getValue(getApplicationContext(), Constant.ADDRESS));
        Intent intent = getIntent();
        gst = intent.getStringExtra("gst");
        discount = intent.getStringExtra("discount");
        pname = intent.getStringExtra("pname");
        total = intent.getStringExtra("total");
        tt = intent.getStringExtra("tt");
        pid = intent.getStringExtra("pid");
        qty = intent.getStringExtra("qty");
        ship = intent.getStringExtra("ship");
        price = intent.getStringExtra("price");
        type = intent.getStringExtra("type");
        ((TextView) findViewById(R.id.cart_payment_price)).setText("₹ " + tt);

        ((RadioGroup) findViewById(R.id.cart_payment_radiogrp)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The label text itself becomes mode, so the string comparisons in the pay handler
                // depend on these labels matching exactly.
                mode = ((RadioButton) findViewById(checkedId)).getText().toString();
            }
        });

        findViewById(R.id.cart_payment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // address and uId must be read before validate, which checks the address length.
                address = edtAddress.getText().toString();
                uId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
                if (validate()) {
                    // A label other than these two passes validation but starts nothing.
                    if (mode.equals("Cash on delivery")) {
                        Order();
                    } else if (mode.equals("Online Payment")) {
                        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                        intent.putExtra("oType", "cart");
                        // PaymentActivity charges its price extra and reads mrp as the per-product
                        // prices, so tt goes under price and the per-product price under mrp.
                        intent.putExtra("price", tt);
                        intent.putExtra("ship", ship);
                        intent.putExtra("type", type);
                        intent.putExtra("pid", pid);
                        intent.putExtra("address", address);
                        intent.putExtra("gst", gst);
                        intent.putExtra("mrp", price);
                        intent.putExtra("qty", qty);
                        intent.putExtra("discount", discount);
                        intent.putExtra("screen", "cart");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    public boolean validate() {
        boolean valid = false;
        // Mode is checked before the address, so a tap with neither shows only the payment-mode
        // message.
        if (mode.equals("no")) {
            Toast.makeText(getApplicationContext(), "Please select payment mode", Toast.LENGTH_SHORT).show();
        } else if (address.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter address", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    public void Order() {
        showProgressLayout();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response--->" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" moves on to ThankyouActivity with the order id; any other
                    // status just hides the indicator and the screen stays.
                    if (jsonObject.getString("status").equals("1")) {
                        Intent intent = new Intent(getApplicationContext(), ThankyouActivity.class);
                        intent.putExtra("orderId", jsonObject.getString("order_id"));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                // Same argument order as PaymentActivity's own order request, with the cart's
                // per-product prices as the product price.
                map.put("product_details", PaymentActivity.productDetails(pid, qty, type, price, gst, ship));
                map.put("userid", uId);
                // The total is tt, the amount shown here; a screen showing "₹ 2500" sends 2500.
                map.put("total", tt);
                map.put("paymenttype", "cod");
                map.put("address", address);
                // Cash on delivery has no online transaction, so the id is sent as "0".
                map.put("txnid", "0");
                return map;
            }
        };
        // Each order gets a new queue; the request has a 15 000 ms timeout and at most one retry.
        RequestQueue queue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the checkout without placing an order.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }
}
