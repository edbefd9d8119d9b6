/*
 * Lets the user buy an extended warranty for an already ordered product. Two plan buttons take
 * their price and duration from static DetailBean getters, while the payment buttons and the radio
 * group listener record the chosen payment label in type. The submit button requires both a plan
 * and a payment mode. It then either posts a cash-on-delivery extension through extendWarranty,
 * which shows a confirmation dialog on success, or opens WarrentyWebviewActivity with price, order
 * id and days for online payment.
 */
package com.vellevex.samyp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.Constant.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyActivity extends BaseActivity {

    RadioGroup radioGroup;
    RadioButton r1, r2, radioButton, rd1, rd2;
    Button button;
    EditText editText;
    Intent intent;
    /**
     * orderId and days come from the intent; price is set only when a plan button is checked.
     */
    String orderId, price, days;
    ProgressDialog progressDialog;
    ArrayList<String> list = new ArrayList<>();
    Spinner spinner;
    /**
     * Empty strings mean "not selected yet"; the submit handler tests their length, so both must
     * start non-null.
     */
    String type = "", year = "";
    CardView cardView1, cardView2;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.e_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rd1 = (RadioButton) findViewById(R.id.rds1);
        rd2 = (RadioButton) findViewById(R.id.rds2);

        r1 = (RadioButton) findViewById(R.id.ex1_cod);
        r2 = (RadioButton) findViewById(R.id.ex1_online);

        radioGroup = (RadioGroup) findViewById(R.id.ex_radiogrp);
        button = (Button) findViewById(R.id.tt);
        progressDialog = new ProgressDialog(this);
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Font/montserrat.ttf");
        r1.setTypeface(typeface);
        r2.setTypeface(typeface);
        rd1.setTypeface(typeface);
        rd2.setTypeface(typeface);
        intent = getIntent();
        orderId = intent.getStringExtra("order");
        // days comes from the "warranty" extra and is sent as totaldays; it is not the year of the
        // selected plan.
        days = intent.getStringExtra("warranty");
        System.out.println("typeeeee-->" + type);
        // With P1 "999" and Y1 "1 year" the first label reads "Rs. 999  for  1 year".
        rd1.setText("Rs. " + DetailBean.getP1() + "  for  " + DetailBean.getY1());
        rd2.setText("Rs. " + DetailBean.getP2() + "  for  " + DetailBean.getY2());

        rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Price and year are always set together, so a non-empty year also means price
                    // holds that plan's price.
                    price = DetailBean.getP1();
                    year = DetailBean.getY1();
                }
            }
        });

        rd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    price = DetailBean.getP2();
                    year = DetailBean.getY2();
                }
            }
        });

        r1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // type is written both here and by the radio group listener; both take the
                    // same button text.
                    type = r1.getText().toString();
                }
            }
        });
        r2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    type = r2.getText().toString();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("priceeeee--->" + price + type);
                // A plan is checked before payment mode, so only the first missing choice is
                // reported.
                if (year.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select year", Toast.LENGTH_SHORT).show();
                } else if (type.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select payment mode.", Toast.LENGTH_SHORT).show();
                } else {
                    // The branches need an exact label match; any other label passes both checks
                    // but does nothing.
                    if (type.equals("Cash on delivery")) {
                        extendWarranty();

                    } else if (type.equals("Online Payment")) {
                        // Only price, order id and days are passed on; the selected year is not
                        // sent.
                        Intent intent = new Intent(getApplicationContext(), WarrentyWebviewActivity.class);
                        intent.putExtra("price", price);
                        intent.putExtra("oid", orderId);
                        intent.putExtra("days", days);
                        startActivity(intent);
                    }
                }
            }
        });
        // Looks up the newly checked button by id and copies its label, so type follows whichever
        // button in this group is checked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                radioButton = (RadioButton) findViewById(i);
                type = radioButton.getText().toString();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    /**
     * A non-cancelable confirmation whose Ok button opens HomeActivity; the negative button has an
     * empty label and does nothing.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WarrantyActivity.this);
        builder.setTitle("SAMY");
        builder.setMessage("Request has been accepted.\n Please Wait...")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void extendWarranty() {
        showProgressLayout();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Url.EXTEND_WARRANTY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("response--->" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Only status "1" shows the confirmation; any other value, or a
                            // missing key caught below, shows "Try again".
                            if (status.equals("1")) {
                                showDialog();
                            } else {
                                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs on success, failure and parse error alike, so the progress view
                            // is always hidden; the error listener hides it separately.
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
                // The order and product ids come from DetailBean, not from the orderId extra, and
                // ptype is fixed to "cod" on this path.
                map.put("orderid", DetailBean.getoId());
                map.put("order_product_id", DetailBean.getpId());
                map.put("p_name", DetailBean.getPname());
                map.put("totaldays", days);
                map.put("price", price);
                map.put("ptype", "cod");
                return map;
            }
        };
        if (queue == null) queue = Volley.newRequestQueue(this);

        // 15 second timeout, one retry, and a backoff multiplier of 1.0, so the retry waits the
        // same 15 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(stringRequest);
    }
}
