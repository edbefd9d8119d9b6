/*
 * Runs the online payment for a warranty extension inside a WebView and then reports the result to
 * the server. onCreate reads the price, order id and days from the launching Intent and the saved
 * user id, then loads the payment page. Each finished page URL is checked for a payment result. On
 * success, the transaction id goes to extendWarranty, which posts the order details and shows a
 * confirmation dialog that leads to HomeActivity. On failure, the screen returns RESULT_CANCELED
 * and closes.
 */
package com.vellevex.samyp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WarrentyWebviewActivity extends AppCompatActivity {
    Intent intent;
    WebView webView;
    ImageView imgBack;
    ProgressBar progressBar;
    String price, orderId, days, userId;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    WebViewClient yourWebClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("URL", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warrenty_webview);

        intent = getIntent();
        // A missing extra reads as null, and string concatenation turns it into the text 'null' in
        // the payment URL.
        price = intent.getStringExtra("price");
        orderId = intent.getStringExtra("oid");
        days = intent.getStringExtra("days");

        // Null if no user id has been stored under Constant.USER_ID.
        userId = Configuration.getValue(getApplicationContext(), Constant.USER_ID);
        progressDialog = new ProgressDialog(this);
        progressBar = (ProgressBar) findViewById(R.id.w_progress_payment_activity);

        webView = (WebView) findViewById(R.id.w_webview_payment);
        // JavaScript and DOM storage are turned on so the loaded payment pages can run scripts and
        // use web storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same WebView keeps redirects, including the one to
                // the result page, inside the app, so onPageFinished sees them.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
                Log.e("UTL", url);

                // the payment result page carries the status and the transaction id as query parameters
                String[] mArr = url.split("\\&");

                // Matches only when the text before the first '&' equals the success URL, ignoring
                // case. For example, '...result.php?status=1&txnid=T42' splits into '...status=1'
                // and 'txnid=T42', and splitting the second part on '=' gives 'T42' for
                // extendWarranty. A parameter must follow the status, or mArr[1] is out of range.
                if (mArr[0].trim().equalsIgnoreCase("http://shop.example/shop/payment/result.php?status=1")) {
                    String[] mArr1 = mArr[1].split("\\=");
                    extendWarranty(mArr1[1]);
                }
                // The failure URL has the same shape. Here the transaction id is only printed, and
                // the caller gets RESULT_CANCELED with an empty Intent before the screen closes.
                if (mArr[0].trim().equalsIgnoreCase("http://shop.example/shop/payment/result.php?status=0")) {
                    String[] mArr1 = mArr[1].split("\\=");
                    System.out.println("txnn-->" + mArr1[1]);
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    Toast.makeText(getApplicationContext(), "Your payment has been cancelled", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("URL", url);
                super.onPageStarted(view, url, favicon);
                // The bar is shown at every page start and hidden at every finish, so it tracks
                // each navigation, redirects included.
                progressBar.setVisibility(View.VISIBLE);
            }

        });

        // Amount and user id are joined into the query string without URL encoding, so both must
        // contain only URL-safe characters.
        webView.loadUrl("http://shop.example/shop/payment/index.php?amount=" + price + "&userid=" + userId);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView cache is shared across the app, so clearing it before destroy() drops the
        // payment pages for any later WebView too.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
        }

    }
    /**
     * Posts the order id, days, price, a fixed payment type and the given transaction id as form
     * fields to EXTEND_WARRANTY while the non-cancelable progress dialog is up. A JSON reply with
     * status "1" opens the confirmation dialog. Any other status shows nothing more, and a reply
     * that is not valid JSON is only logged.
     */
    public void extendWarranty(final String txnId){

        Configuration.showDialog(progressDialog,"Loading...");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Url.EXTEND_WARRANTY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response--->"+response);
                    JSONObject object=new JSONObject(response);
                    String status=object.getString("status");
                    if (status.equals("1")){
                        showDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                finally {
                    // Placed in finally so the progress dialog closes after both parsed and
                    // unparsable replies.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts end here once the retry below is spent.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Try again",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> param = new HashMap<String, String>();
                param.put("orderid", orderId);
                param.put("totaldays", days);
                param.put("price", price);
                param.put("ptype", "Online Payment");
                param.put("txnid", txnId);

                return param;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Sets a 15000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 15000 ms. That is at most two tries, about 30 s, before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Because the dialog is not cancelable, Ok is the way out. It starts HomeActivity on top and
     * leaves this activity in the back stack.
     */
    public void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SHOP");
        builder.setMessage("Request has been accepted.\n Please Wait...")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
