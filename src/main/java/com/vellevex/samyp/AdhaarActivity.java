/*
 * Validates the Aadhaar and mobile fields on submit and, only when both pass, posts them to the
 * registration URL through Volley under the shared progress indicator. The fields are copied into
 * adhaar and phone before the request is made, so getParams sends exactly the values that were
 * checked. A status of "1" leads on to OtpActivity; any other answer is reported as an
 * already-registered number.
 */
package com.vellevex.samyp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * First step of registration: the Aadhaar and mobile numbers. The answer's userid and otp are kept
 * in DetailBean for OtpActivity.
 */
public class AdhaarActivity extends BaseActivity {
    EditText adhaarText, phoneText;
    String adhaar, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adhaar);
        adhaarText = findViewById(R.id.adhaar_number);
        phoneText = findViewById(R.id.adhaar_phone);
        Button button = findViewById(R.id.adhaar_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adhaar = adhaarText.getText().toString();
                phone = phoneText.getText().toString();
                // The Aadhaar check runs first, so each tap shows at most one field error. Both
                // patterns demand exactly that many digits, so "12345" or a number written with
                // spaces fails.
                if (!adhaar.matches("\\d{12}")) {
                    adhaarText.setError("Enter 12 digit Aadhaar number");
                } else if (!phone.matches("\\d{10}")) {
                    phoneText.setError("Enter 10 digit mobile number");
                } else {
                    registration();
                }
            }
        });
    }

    public void registration() {
        showProgressLayout();
        StringRequest request = new StringRequest(Request.Method.POST, Url.ADHAAR_REGISTRATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status "1" counts as success. The user id and the otp, parsed
                            // from its string form into an int, are stored before OtpActivity
                            // starts so that screen can read them.
                            if (jsonObject.getString("status").equals("1")) {
                                DetailBean.setUserId(jsonObject.getString("userid"));
                                DetailBean.setOtp(Integer.parseInt(jsonObject.getString("otp")));
                                startActivity(new Intent(getApplicationContext(), OtpActivity.class));
                            } else {
                                Toast.makeText(getApplicationContext(), "This number is already registered", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, after any other status and after a parse failure
                            // alike, so the indicator is always hidden once an answer arrives.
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
                map.put("adhaar", adhaar);
                map.put("phnno", phone);
                return map;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(AdhaarActivity.this);
        // 15 000 ms initial timeout with at most one retry; Volley grows the timeout by the
        // multiplier, so the retry gets 30 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }
}
