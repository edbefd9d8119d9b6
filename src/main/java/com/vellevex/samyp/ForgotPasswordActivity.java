/*
 * Resets a password in three chained requests through post. First the phone number is looked up,
 * the returned user id is kept in userId, and the reset fields appear. The reset button then
 * checks the code against that user id and, only after the code is accepted, sends the new
 * password; success closes the screen. The phone step must succeed first, because both later
 * requests send userId, which is null until then.
 */
package com.vellevex.samyp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vellevex.samyp.Constant.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone number gets a code; the code, once verified, lets the new password be saved, and the
 * screen returns to the login.
 */
public class ForgotPasswordActivity extends BaseActivity {
    EditText phoneText, codeText, passwordText;
    LinearLayout resetLayout;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        phoneText = findViewById(R.id.forgot_phone);
        codeText = findViewById(R.id.forgot_code);
        passwordText = findViewById(R.id.forgot_new_password);
        resetLayout = findViewById(R.id.reset_layout);
        Button phoneBtn = findViewById(R.id.forgot_submit);
        Button resetBtn = findViewById(R.id.reset_submit);
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneText.getText().toString();
                // Only the length is checked: "98765" is rejected, while any text of ten or more
                // characters is sent.
                if (phone.length() < 10) {
                    phoneText.setError("Enter phone number");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("phnno", phone);
                post(Url.MOBILE, map, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // optString gives "" for a missing status, so an answer without one is
                        // treated as an unregistered number.
                        if (jsonObject.optString("status").equals("1")) {
                            userId = jsonObject.optString("userid");
                            // The id from this answer is used by both later requests; a later
                            // lookup replaces it.
                            resetLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), "This number is not registered", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        // Code and password are checked only for emptiness, code first.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeText.getText().toString();
                // final so the nested listener can still send it once the code is accepted.
                final String password = passwordText.getText().toString();
                if (code.length() == 0) {
                    codeText.setError("Enter code");
                    return;
                }
                if (password.length() == 0) {
                    passwordText.setError("Enter new password");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("userid", userId);
                map.put("otp", code);
                post(Url.OTP, map, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A rejected or missing status stops here, so the password is never sent
                        // with an unverified code.
                        if (!jsonObject.optString("status").equals("1")) {
                            codeText.setError("Wrong code");
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("userid", userId);
                        map.put("pass", password);
                        // Started from inside the code check's listener, so it runs only after
                        // that answer arrives.
                        post(Url.UPDATE_PASS, map, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                if (jsonObject.optString("status").equals("1")) {
                                    Toast.makeText(getApplicationContext(), "Password changed", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Posts the params to url and hands the parsed answer to the listener, as LoginActivity does
     * for its one request.
     */
    void post(String url, final Map<String, String> params, final Response.Listener<JSONObject> listener) {
        showProgressLayout();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before the listener runs, because the listener may call post
                        // again and show the indicator for the next request. Hiding it afterwards
                        // would hide it while that request is running.
                        hideProgressLayout();
                        try {
                            // A body that is not JSON is only logged: the listener is not called
                            // and no message is shown.
                            listener.onResponse(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                // The caller's map is sent as given.
                return params;
            }
        };
        // A new queue per request, with a 15 000 ms timeout and at most one retry.
        RequestQueue queue = Volley.newRequestQueue(ForgotPasswordActivity.this);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }
}
