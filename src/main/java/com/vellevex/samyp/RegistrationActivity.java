/*
 * Collects a name, address and password, checks that none is empty, and posts them with the user
 * id from DetailBean to the edit-profile endpoint through Volley. The click handler stores the
 * three texts in fields. getParams reads those same fields when Volley builds the form body, so
 * the values sent are those of the latest click. A reply whose status is "1" saves the address in
 * Configuration and opens the login screen. Any other status or a network error shows "Try again",
 * and the progress layout is hidden again in each case.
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
import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;
import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.Constant.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of registration, after OtpActivity: name, address and password for DetailBean's user.
 * The address is saved for the buy screens, then the user logs in.
 */
public class RegistrationActivity extends BaseActivity {
    EditText nameText, addressText, passwordText;
    /**
     * Written by each valid click and read later by getParams on Volley's side, so they must be
     * set before registration() runs.
     */
    String name, address, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        nameText = findViewById(R.id.reg_name);
        addressText = findViewById(R.id.reg_address);
        passwordText = findViewById(R.id.reg_password);
        Button button = findViewById(R.id.reg_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameText.getText().toString();
                address = addressText.getText().toString();
                password = passwordText.getText().toString();
                // Fields are checked in order and only the first empty one gets an error; the test
                // is on length, so a name of a single space passes.
                if (name.length() == 0) {
                    nameText.setError("Enter name");
                } else if (address.length() == 0) {
                    addressText.setError("Enter address");
                } else if (password.length() == 0) {
                    passwordText.setError("Enter password");
                } else {
                    registration();
                }
            }
        });
    }

    /**
     * Shows the progress layout first; each outcome (status 1, another status, an unparsable body,
     * a network error) hides it again.
     */
    public void registration() {
        showProgressLayout();
        StringRequest request = new StringRequest(Request.Method.POST, Url.EDIT_PROFILE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "status" is missing, and a
                            // non-JSON body throws in the constructor; both land in the catch,
                            // which prints the trace, shows no toast and opens nothing, while
                            // finally still hides the progress.
                            if (jsonObject.getString("status").equals("1")) {
                                Configuration.saveValue(getApplicationContext(), Constant.ADDRESS, address);
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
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
                Map<String, String> map = new HashMap<>();
                map.put("userid", DetailBean.getUserId());
                map.put("name", name);
                map.put("address", address);
                map.put("pass", password);
                return map;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(RegistrationActivity.this);
        // Volley's DefaultRetryPolicy with a 15000 ms timeout, one retry and backoff 1.0, so the
        // retry's timeout grows to 15000 + 15000 × 1.0 = 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }
}
