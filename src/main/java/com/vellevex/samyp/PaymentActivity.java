/*
 * Takes an order's fields as intent extras, loads the payment page in a WebView with the amount
 * and the saved user id, and watches each finished page. When a finished URL is the success
 * result, Order posts the order with paymenttype online and the transaction id read from that URL.
 * The cancelled result shows a message and closes the screen. This screen uses its own progress
 * bar and a ProgressDialog rather than BaseActivity's indicator. productDetails builds the product
 * list both for this order and for the cash-on-delivery order in CartPaymentActivity.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online payment page. A paid result places the order with the page's transaction id.
 */
public class PaymentActivity extends AppCompatActivity {
    Intent intent;
    WebView webView;
    ProgressBar progressBar;
    /**
     * price is the amount charged and sent as the order total; mrp holds the per-product prices
     * that go into product_details.
     */
    String oType, price, ship, type, pid, address, gst, mrp, qty, discount, screen, userId;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        intent = getIntent();
        oType = intent.getStringExtra("oType");
        price = intent.getStringExtra("price");
        ship = intent.getStringExtra("ship");
        type = intent.getStringExtra("type");
        pid = intent.getStringExtra("pid");
        address = intent.getStringExtra("address");
        gst = intent.getStringExtra("gst");
        mrp = intent.getStringExtra("mrp");
        qty = intent.getStringExtra("qty");
        discount = intent.getStringExtra("discount");
        screen = intent.getStringExtra("screen");

        userId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
        progressDialog = new ProgressDialog(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_payment_activity);

        webView = (WebView) findViewById(R.id.webview_payment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from also handling it. This keeps the flow here, where onPageFinished can see
                // the result URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Each page load shows the bar in onPageStarted and hides it here.
                progressBar.setVisibility(View.GONE);
                Log.e("UTL", url);

                // the payment result page carries the status and the transaction id as query parameters
                String[] mArr = url.split("\\&");

                // mArr[0] is the URL up to the first "&". For a URL ending "status=1&k=v", the
                // second part splits at "=" into k and v, and v is passed on as the transaction
                // id.
                if (mArr[0].trim().equalsIgnoreCase("http://shop.example/shop/payment/result.php?status=1")) {
                    String[] mArr1 = mArr[1].split("\\=");
                    Order(mArr1[1]);
                }
                // A URL that matches neither result, such as an intermediate payment page, is left
                // alone.
                if (mArr[0].trim().equalsIgnoreCase("http://shop.example/shop/payment/result.php?status=0")) {
                    Toast.makeText(getApplicationContext(), "Your payment has been cancelled", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // Loads the page with price as the amount; a total of 2500 gives amount=2500.
        webView.loadUrl("http://shop.example/shop/payment/index.php?amount=" + price + "&userid=" + userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears cached pages and history before destroy; the WebView must not be used after
        // destroy.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    /**
     * One product_details entry per product. The arguments hold one value per product, comma-joined
     * when they come from the cart; index i in each is the same product.
     */
    static String productDetails(String pid, String qty, String type, String price, String gst, String ship) {
        // The -1 limit keeps trailing empty strings, so "4,9," gives three entries and stays
        // aligned with the other fields; "" gives one entry holding empty strings.
        String[] pids = pid.split(",", -1), qtys = qty.split(",", -1), types = type.split(",", -1);
        String[] prices = price.split(",", -1), gsts = gst.split(",", -1), ships = ship.split(",", -1);
        JSONArray array = new JSONArray();
        // The count comes from pid, so every other field needs at least as many entries. For
        // example, pid "4,9" with qty "1,2" gives two objects, the first with product_id 4 and qty
        // 1.
        for (int i = 0; i < pids.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("product_id", pids[i]);
            map.put("qty", qtys[i]);
            // Every entry is sent with installtion_status "0".
            map.put("installtion_status", "0");
            map.put("ptype", types[i]);
            map.put("product_price", prices[i]);
            map.put("gst", gsts[i]);
            map.put("ship", ships[i]);
            array.put(new JSONObject(map));
        }
        return array.toString();
    }

    public void Order(final String txnId) {
        // Shown until the answer or the error arrives; both paths dismiss it.
        Configuration.showDialog(progressDialog, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response--->" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" opens ThankyouActivity with the order id; other statuses
                    // only dismiss the dialog.
                    if (jsonObject.getString("status").equals("1")) {
                        Intent intent = new Intent(getApplicationContext(), ThankyouActivity.class);
                        intent.putExtra("orderId", jsonObject.getString("order_id"));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("product_details", productDetails(pid, qty, type, mrp, gst, ship));
                map.put("userid", userId);
                map.put("total", price);
                map.put("paymenttype", "online");
                map.put("address", address);
                // txnId is the value taken from the success result URL.
                map.put("txnid", txnId);
                return map;
            }
        };
        // A new queue per order, with a 15 000 ms timeout and at most one retry.
        RequestQueue queue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(stringRequest);
    }
}
