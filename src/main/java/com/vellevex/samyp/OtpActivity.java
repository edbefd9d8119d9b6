/*
 * Checks a one-time code typed by the user against the code already held in DetailBean. Only on a
 * match does it post the code and user id to the verification endpoint. A "status" of "1" replaces
 * the stored user id with the one returned and opens RegistrationActivity, and any other outcome
 * shows "Try again". The user id and expected code are read once in onCreate, so later changes to
 * DetailBean do not reach this screen.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

public class OtpActivity extends BaseActivity {
    /**
     * The expected code, copied from DetailBean when the screen is created.
     */
    int otp;
    EditText editText;
    String userId;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Button button = (Button) findViewById(R.id.submitbtn);
        editText = (EditText) findViewById(R.id.otptext);
        progressDialog = new ProgressDialog(this);
        userId = DetailBean.getUserId();
        otp = DetailBean.getOtp();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredOtp = editText.getText().toString();
                System.out.println("userid-->"+userId);
                if (enteredOtp.length() == 0) {
                    editText.setError("Enter OTP");
                } else {
                    // Integer.valueOf throws NumberFormatException for input that is not a whole
                    // number or is outside int range. The comparison is numeric, so "0123" matches
                    // an expected 123, but the text as typed, leading zero included, is what gets
                    // sent.
                    if (Integer.valueOf(enteredOtp) == otp) {
                        verifyOtp(userId,enteredOtp);
                    } else {
                        editText.setError("Please enter correct otp");
                    }
                }
            }
        });
    }
    /**
     * The finally block hides the progress layout on success, on a non-"1" status and on malformed
     * JSON. The error listener hides it on network errors.
     */
    public void verifyOtp(final String userId, final String otp) {
        showProgressLayout();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.VERIFY_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    System.out.println("response--->" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        // The userid returned by the server overwrites DetailBean's value before
                        // RegistrationActivity starts.
                        DetailBean.setUserId(jsonObject.getString("userid"));
                        Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                hideProgressLayout();
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("otp", otp);
                map.put("userid", userId);
                return map;
            }
        };
        // The queue is created on the first submit and reused for later attempts. Each attempt
        // waits up to 15000 ms, with Volley's default retry count and backoff.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(OtpActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
