/*
 * Shows a product's price with an optional GST-inclusive figure, loads the product's shipping
 * options from the server into a spinner, and works out the shipping and total prices from the
 * chosen option. In onCreate, the price, gst and id intent extras set basePrice and priceWithGst.
 * getData then fills three parallel lists whose indexes match the spinner positions, and the
 * selection listener reads them to write the shipping and total fields. The checkout and
 * add-to-cart buttons read those text fields back, so a shipping option must be selected before
 * either can proceed. Both requests share one lazily created Volley queue, which onDestroy stops.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import com.vellevex.samyp.entity.GstEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    Button btnCheckOut, btnAddToCart;
    EditText edtMrp, edtShipping, edtGst, edtTotal;
    /**
     * userId is refreshed from stored configuration on each button click, and the add-to-cart
     * request parameters read it later.
     */
    String productId, userId, id, address, price1;
    ProgressDialog progressDialog;
    /**
     * basePrice is the price extra as an int. priceWithGst is the GST-inclusive price truncated to
     * an int; it is set only when the gst extra is not "0" and otherwise stays 0.
     */
    int price, priceWithGst, basePrice;
    LinearLayout linearLayout;
    /**
     * The value "no" means no payment mode has been chosen, and validate rejects it.
     */
    String type = "no";
    double tax, gstTax;
    ArrayList<String> list;
    Button continueBtn;
    CoordinatorLayout coordinatorLayout;
    ArrayList<GstEntity> gstEntities = new ArrayList<>();
    Spinner spinner;
    /**
     * getData fills these parallel lists. Index 0 is a placeholder and index n+1 holds the nth
     * shipping entry, so the indexes line up with spinner positions.
     */
    ArrayList<String> priceList, nameList, discountList;
    /**
     * The queue is created on the first request and shared by getData and AddToCart. onDestroy
     * stops it.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.odetail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this);
        edtMrp = (EditText) findViewById(R.id.mrp_edit);
        linearLayout = (LinearLayout) findViewById(R.id.l1);
        edtGst = (EditText) findViewById(R.id.gst_price);
        edtShipping = (EditText) findViewById(R.id.shipping_price);
        edtTotal = (EditText) findViewById(R.id.total_price);
        spinner = (Spinner) findViewById(R.id.spinner);
        btnCheckOut = (Button) findViewById(R.id.checkout);
        btnAddToCart = (Button) findViewById(R.id.add_to_cart);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.order_cord);
        continueBtn = (Button) findViewById(R.id.detail_continue);
        Intent intent = getIntent();

        final String priceStr = intent.getStringExtra("price");
        final String gstStr = intent.getStringExtra("gst");
        productId = intent.getStringExtra("id");
        // Integer.valueOf needs the price extra to be a whole-number string. A value such as
        // "99.50", or a missing extra, throws here before the screen is set up.
        basePrice = Integer.valueOf(priceStr);
        edtMrp.setText(priceStr);
        // The gst extra must be non-null. For price "1000" and gst "18", y = 1000 + 0.18 * 1000 =
        // 1180.0, so priceWithGst is 1180 and the GST field shows "1180.00". The cast drops any
        // fraction, so 1180.9 would become 1180.
        if (!gstStr.equals("0")) {
            linearLayout.setVisibility(View.VISIBLE);
            double x = Double.parseDouble(priceStr);
            double y = (x + (Double.parseDouble(gstStr) / 100) * x);
            priceWithGst = (int) y;
            System.out.println("price with gst-->" + y);
            String s = String.format("%.2f", y);
            edtGst.setText(s);
        } else {
            // With gst "0" the GST row is hidden and totals are built on basePrice instead of
            // priceWithGst.
            linearLayout.setVisibility(View.GONE);
        }
        // Without a connection the spinner never gets an adapter. No shipping option can then be
        // chosen, and both buttons stop at the shipping check.
        if (Configuration.isInternetConnection(getApplicationContext())) {
            getData();
        } else {
            noInternet();
        }
        // Position i indexes all three lists directly. This works because the adapter is built
        // from nameList in the same order. The shipping GST text may carry a percent sign, which
        // is stripped before parsing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String val = priceList.get(i);
                String gst = discountList.get(i).replace("%", "");
                // A price of "0" marks the placeholder at index 0. Selecting it clears both
                // fields, which the buttons treat as no shipping chosen.
                if (!val.equals("0")) {
                    // Shipping gets its own GST rate from the selected entry. For ship "50" and
                    // gst "18%", y = 9.0 and p = 59, and with priceWithGst 1180 the total is 1239.
                    // Both the shipping charge and the total are truncated ints.
                    if (!gstStr.equals("0")) {
                        double x = Double.parseDouble(val);
                        double gstRate = Double.parseDouble(gst);
                        double y = (gstRate / 100) * x;
                        int p = (int) (x + y);
                        System.out.println("gst-->" + gst + "," + i + "," + y);
                        edtShipping.setText(String.valueOf(p));
                        int k = p + priceWithGst;
                        edtTotal.setText(String.valueOf(k));
                    } else {
                        double x = Double.parseDouble(val);
                        double gstcal = Double.parseDouble(gst);
                        double tax = (x + (gstcal / 100) * x);
                        int tax2 = (int) tax;
                        edtShipping.setText(String.valueOf(tax2));
                        int p = tax2 + basePrice;
                        edtTotal.setText(String.valueOf(p));
                    }
                } else {
                    edtShipping.setText("");
                    edtTotal.setText("");
                }
                System.out.println("value--->" + val + " " + gst);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored user id is read at click time. A null id shows the login message and
                // nothing is sent.
                userId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
                if (userId == null) {
                    Toast.makeText(getApplicationContext(), R.string.login_error, Toast.LENGTH_SHORT).show();
                } else {
                    String total = edtTotal.getText().toString();
                    String ship = edtShipping.getText().toString();
                    String mrp = edtMrp.getText().toString();
                    int shipLength = edtShipping.getText().toString().length();
                    // An empty shipping field means the placeholder is selected or no option has
                    // been loaded.
                    if (shipLength == 0) {
                        Snackbar.make(coordinatorLayout, "Please select shippping charges.", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The displayed text values and the original gst extra are passed to the
                        // purchase screen as they stand, without recomputing them.
                        Intent intent1 = new Intent(getApplicationContext(), TvBuyActivity.class);
                        intent1.putExtra("gst", gstStr);
                        intent1.putExtra("total", total);
                        intent1.putExtra("ship", ship);
                        intent1.putExtra("mrp", mrp);
                        intent1.putExtra("pid", productId);
                        startActivity(intent1);
                        System.out.println("valuess-->" + total + " " + total + " " + ship + " " + mrp + " " + productId);
                    }
                }
            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
                if (userId == null) {
                    Toast.makeText(getApplicationContext(), R.string.login_error, Toast.LENGTH_SHORT).show();
                } else {
                    String total = edtTotal.getText().toString();
                    String ship = edtShipping.getText().toString();
                    String mrp = edtMrp.getText().toString();
                    int shipLength = edtShipping.getText().toString().length();
                    if (shipLength == 0) {
                        Snackbar.make(coordinatorLayout, "Please select shipping charges.", Snackbar.LENGTH_SHORT).show();
                    } else {

                        // AddToCart's request parameters read the userId field set just above.
                        AddToCart(mrp, gstStr, ship, total);
                    }
                }
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent1);
            }
        });

    }

    /**
     * Posts the product id and expects a "result" of "1" plus a "shipping" array whose objects
     * carry ship, gst and name. The lists are rebuilt on each success. The finally block hides the
     * progress layout on success, on a non-"1" result and on malformed JSON, and the error
     * listener hides it on network failures.
     */
    private void getData() {
        showProgressLayout();
        final StringRequest request = new StringRequest(Request.Method.POST, Url.GST_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    System.out.println("response--->" + string);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        priceList = new ArrayList<>();
                        nameList = new ArrayList<>();
                        discountList = new ArrayList<>();
                        // The placeholder keeps index 0 as "no selection", with price and GST "0",
                        // so real entries start at index 1.
                        nameList.add("---Select---");
                        discountList.add("0");
                        priceList.add("0");
                        JSONArray jsonArray = jsonObject.getJSONArray("shipping");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            priceList.add(jsonObject1.getString("ship"));
                            discountList.add(jsonObject1.getString("gst"));
                            nameList.add(jsonObject1.getString("name"));
                        }
                        // Spinner positions follow nameList order, and the selection listener
                        // relies on this to index priceList and discountList.
                        ArrayAdapter adapter = new ArrayAdapter(OrderDetailActivity.this, R.layout.spinner_items, R.id.spinner_text, nameList);
                        spinner.setAdapter(adapter);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressLayout();
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("productid", productId);
                return params;
            }
        };

        // The queue is built once and reused by AddToCart. Each attempt waits up to 15000 ms, with
        // Volley's default retry count and backoff multiplier.
        if (queue == null) queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * The checks run in order, and only the first failure shows a Snackbar: first an empty
     * shipping field, then type still "no", then an empty address. It returns true only when all
     * three pass.
     */
    public boolean validate() {
        boolean valid = false;

        int ship = edtShipping.getText().toString().length();
        if (ship == 0) {
            Snackbar.make(coordinatorLayout, "Please shipping cost", Snackbar.LENGTH_SHORT).show();
        } else if (type.equals("no")) {
            Snackbar.make(coordinatorLayout, "Please select payment mode", Snackbar.LENGTH_SHORT).show();
        } else if (address.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please enter address", Snackbar.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Posts one cart line for the current product with the displayed MRP, the product's gst extra,
     * the shipping charge and the total. Discount is fixed at "0" and quantity at "1". A "status"
     * of "1" shows a confirmation toast. Any other status, malformed JSON or a network error shows
     * "Try again", and the progress dialog is dismissed on every path.
     */
    public void AddToCart(final String mrp, final String gst, final String ship, final String total) {
        Configuration.showDialog(progressDialog, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.ADD_TO_CART, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    System.out.println("response--->" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Added to cart", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // userId is read when Volley builds the request body, so it holds the value the
                // click handler set before this call.
                map.put("uid", userId);
                map.put("product_id", productId);
                map.put("price", mrp);
                map.put("gsttax", gst);
                map.put("ship", ship);
                map.put("total", total);
                map.put("discount", "0");
                map.put("qty", "1");
                return map;
            }
        };
        if (queue == null) queue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads once this screen is destroyed.
        if (queue != null) queue.stop();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen. false is returned for every item, home included.
        if (item.getItemId() == android.R.id.home)
            finish();
        return false;
    }
}
