/*
 * Signs the user in with phone number and password. validate checks the input, then registration
 * posts the phone, password and saved push token to Url.LOGIN with Volley. When the reply has
 * status "1", the user id, name and mobile number are saved in Configuration for other screens,
 * and HomeActivity opens. Links open AdhaarActivity for sign-up and ForgotPasswordActivity. Back
 * must be pressed twice within two seconds to reach the home screen.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;
import com.vellevex.samyp.Constant.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText inputName, inputPassword;
    private Button btnSignUp;
    String phone, password;
    /**
     * The token is read once in onCreate, so a token saved later is not sent until this activity
     * is created again.
     */
    String token;
    private LinearLayout textreg,forgot;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * leaves the app.
     */
    boolean doubleBackToExitPressedOnce=false;

    ProgressDialog progressDialog;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressDialog = new ProgressDialog(this);
        inputName = findViewById(R.id.input_name);
        inputPassword =  findViewById(R.id.input_password);
        btnSignUp =  findViewById(R.id.btn_signup);
        textreg = findViewById(R.id.l_layout);
        forgot = findViewById(R.id.forgot_layout);
        token = Configuration.getValue(getApplicationContext(), Constant.TOKEN);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are set before validate reads them; getParams reads them again when
                // Volley builds the request body.
                password = inputPassword.getText().toString();
                phone = inputName.getText().toString();
                if (validate()) {
                    registration();
                }

            }
        });
        textreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, AdhaarActivity.class);
                startActivity(intent);

            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Despite its name, this method sends the login request; progress is shown first and hidden in
     * finally or in the error listener.
     */
    public void registration() {
        showProgressLayout();

        StringRequest request = new StringRequest(Request.Method.POST, Url.LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("response--->" + response);
                            JSONObject jsonObject = new JSONObject(response);


                            // Only status "1" counts as success; any other value shows the
                            // login-failed message.
                            if (jsonObject.getString("status").equals("1")) {

                                String id = jsonObject.getString("userid");
                                String name = jsonObject.getString("name");
                                String mobile = jsonObject.getString("mobileno");


                                // USER_ID saved here is what IntallationListActivity and
                                // InstallatyonListActivity read to identify the user.
                                Configuration.saveValue(getApplicationContext(), Constant.USER_ID, id);
                                Configuration.saveValue(getApplicationContext(), Constant.NAME, name);
                                Configuration.saveValue(getApplicationContext(), Constant.MOBILE, mobile);


                                // HomeActivity starts with no flags, so this screen stays in the
                                // back stack below it.
                                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                startActivity(intent);

                            } else {
                                Toast.makeText(getApplicationContext(), "Failed to login.Please try again.", Toast.LENGTH_LONG).show();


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

                // On network failure the progress that registration() showed is hidden, and the
                // user is asked to try again.
                hideProgressLayout();
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The server expects the keys "pass", "phnno" and "token", which is empty until the
                // push service has saved one.
                map.put("pass", password);
                map.put("phnno", phone);
                map.put("token", token == null ? "" : token);

                return map;
            }
        };


        // The queue is created on the first tap and reused by later ones.
        if (queue == null) queue = Volley.newRequestQueue(LoginActivity.this);
        // 15000 ms first timeout, one retry, and with multiplier 1.0 the retry waits 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }


    /**
     * Checks phone then password and sets an error on the first field that fails. For example,
     * phone "98765" has length 5, so only the phone error is set and the password is not checked.
     * Any phone of 10 or more characters passes, whatever they are.
     */
    public boolean validate() {
        boolean valid = false;


        int length = phone.length();


        if (length < 10) {
            inputName.setError("Enter phone number");
        } else if (password.length() == 0) {
            inputPassword.setError("Enter password");
        } else {
            valid = true;

        }

        return valid;
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce)
        {
            // An ACTION_MAIN intent with CATEGORY_HOME brings up the launcher; this activity is
            // not finished.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory( Intent.CATEGORY_HOME );
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler posts to the main thread's looper and resets the flag after 2000 ms, so a
        // later single press only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

}
