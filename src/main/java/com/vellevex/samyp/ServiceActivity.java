/*
 * Shows the product name held in DetailBean, requires a non-empty problem text, and posts it to
 * the service endpoint through Volley. The post carries the order id, order product id and name
 * from DetailBean. The click stores the text in comment, which getParams reads when the request
 * body is built. Status "1" toasts a confirmation and opens HomeActivity. Any other status or a
 * network error toasts "Try again", and the progress layout is hidden in every outcome.
 */
package com.vellevex.samyp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service request for the order product that MyOrderDetailAdapter put in DetailBean (oId, pId,
 * Pname).
 */
public class ServiceActivity extends BaseActivity {
    EditText commentText;
    /**
     * Set by each non-empty click and read by getParams, so it holds the text of the latest valid
     * click when the body is built.
     */
    String comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        TextView pNameText = findViewById(R.id.service_pname);
        pNameText.setText(DetailBean.getPname());
        commentText = findViewById(R.id.service_comment);
        Button button = findViewById(R.id.service_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = commentText.getText().toString();
                // Only emptiness is checked; a comment made only of spaces is sent as it is.
                if (comment.length() == 0) {
                    commentText.setError("Enter your problem");
                } else {
                    registration();
                }
            }
        });
    }

    public void registration() {
        showProgressLayout();
        StringRequest request = new StringRequest(Request.Method.POST, Url.SERVICE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "status" or a non-JSON body throws JSONException, which is
                            // printed without a toast or navigation; finally hides the progress
                            // either way.
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(getApplicationContext(), "Your service request is registered", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                            } else {
                                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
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
                // The ids are read from DetailBean at send time, so they reflect whatever was last
                // stored there, not values captured in onCreate.
                Map<String, String> map = new HashMap<>();
                map.put("orderid", DetailBean.getoId());
                map.put("order_product_id", DetailBean.getpId());
                map.put("p_name", DetailBean.getPname());
                map.put("comment", comment);
                return map;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(ServiceActivity.this);
        // Same policy as in registration: a 15000 ms first timeout and one retry, whose timeout
        // doubles to 30000 ms with backoff 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }
}
