/*
 * Checkout screen for buying a single product. It shows the stored shipping address and the price
 * passed in as "fp", lets the user pick a payment mode, and on the pay button either posts a
 * cash-on-delivery order itself or hands off to PaymentActivity. The radio listeners keep the
 * chosen label in type. The click handler reads the address and user id, runs validate, then
 * branches on that label. Order posts to Url.ORDER through a queue created on first use and
 * stopped in onDestroy, and opens ThankyouActivity with the returned order id on success.
 */
package com.vellevex.samyp;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyNowPayment extends BaseActivity
{
    RadioGroup radioGroup;
    /**
     * Holds "no" until a payment radio button is checked, then that button's label; validate and
     * the click handler both compare against these exact strings.
     */
    String type="no";
    /**
     * address is read from the edit box on each click, while addrs is the stored address used only
     * to prefill that box.
     */
    String address,pId,fp,uId,price,addrs;
    EditText edtAddress;
    CoordinatorLayout coordinatorLayout;
    AppCompatTextView priceText;
    Button button;
    RadioButton radioButton1,radioButton2;
    Intent intent;
    ActivityManager am;
    ProgressDialog progressDialog;
    Dialog dialog;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now_payment);
        radioGroup =(RadioGroup)findViewById(R.id.ac_radiogrp);
        edtAddress=(EditText)findViewById(R.id.ac_shipping_address);
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.cc);
        priceText=(AppCompatTextView)findViewById(R.id.tt_price);
        button=(Button)findViewById(R.id.ac_btn_p);
        radioButton1=(RadioButton)findViewById(R.id.ac_cod);
        radioButton2=(RadioButton)findViewById(R.id.ac_online);
        Toolbar toolbar=(Toolbar)findViewById(R.id.p1_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog=new ProgressDialog(this);
        // Prefills the shipping box with the address saved under Constant.ADDRESS so the user can
        // edit it before paying.
        addrs=Configuration.getValue(getApplicationContext(),Constant.ADDRESS);
        edtAddress.setText(addrs);
        intent=getIntent();
        // pid, fp and price come from the launching intent; fp is shown and sent as the total, and
        // price is sent as product_price and as mrp.
        pId=intent.getStringExtra("pid");
        fp=intent.getStringExtra("fp");
        price=intent.getStringExtra("price");
        // Prefixes the rupee sign to fp, e.g. "1499" shows as "₹ 1499".
        priceText.setText("\u20B9 "+fp);
        Typeface typeface=Typeface.createFromAsset(getApplicationContext().getAssets(),"Font/montserrat.ttf");
        radioButton1.setTypeface(typeface);
        radioButton2.setTypeface(typeface);
        System.out.println("fpp--->"+fp);
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only the newly checked button updates type; the callback for the button being
                // unchecked does nothing.
                if(isChecked)
                {
                    // Uses the button's visible label, so the click handler's comparisons only
                    // match if the layout labels read "Cash on delivery" and "Online Payment"
                    // exactly.
                    type=radioButton1.getText().toString();
                }
            }
        });
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    type=radioButton2.getText().toString();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The address must be read before validate, which checks its length; the user id
                // is fetched from stored settings on each click.
                address=edtAddress.getText().toString();
                uId=Configuration.getValue(getApplicationContext(),Constant.USER_ID);
                if(validate())
                {
                    // If type passes validate but matches neither label, the click does nothing.
                    if(type.equals("Cash on delivery"))
                    {
                        // Cash on delivery is ordered directly from here with product type
                        // "accessory" and payment type "cod".
                        Order(uId,"accessory","cod",pId,address);
                    }
                    else if(type.equals("Online Payment"))
                    {
                        // Online payment is not posted here; PaymentActivity gets a fixed
                        // single-unit order with shipping "100", gst "0" and discount "0", with fp
                        // as price and price as mrp.
                        Intent intent=new Intent(getApplicationContext(),PaymentActivity.class);
                        intent.putExtra("oType","assccry");
                        intent.putExtra("price",fp);
                        intent.putExtra("ship","100");
                        intent.putExtra("type","accessory");
                        intent.putExtra("pid",pId);
                        intent.putExtra("address",address);
                        intent.putExtra("gst","0");
                        intent.putExtra("mrp",price);
                        intent.putExtra("qty","1");
                        intent.putExtra("discount","0");
                        intent.putExtra("screen","ac");
                        startActivity(intent);
                    }
                }
            }
        });
    }
    /**
     * Checks run in order, so only the first problem is toasted: no payment mode chosen, then an
     * empty address. Returns true only when both are set. address must be non-null, which holds
     * when called from the click handler.
     */
    public boolean validate()
    {
        boolean valid=false;
        if(type.equals("no"))
        {
            Toast.makeText(getApplicationContext(),"Please select payment mode",Toast.LENGTH_SHORT).show();
        }
        else if(address.length()==0)
        {
            Toast.makeText(getApplicationContext(),"Please enter address",Toast.LENGTH_SHORT).show();
        }
        else
        {
            valid=true;
        }
        return valid;
    }

    /**
     * Here type is the product type sent as "ptype" ("accessory" from the click handler), and it
     * shadows the field that holds the payment label. payType is the payment method ("cod").
     */
    public void Order(final String uid, final String type, final String payType, final String pid, final String address)
    {
        // Paired with hideProgressLayout in the response's finally block and in the error
        // listener, so the progress view is hidden whether the request succeeds, returns
        // unparsable JSON or fails.
        showProgressLayout();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Url.ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    System.out.println("response--->"+response);
                    JSONObject jsonObject=new JSONObject(response);
                    String status=jsonObject.getString("status");
                    // Any other status hides the progress view and asks the user to try again.
                    if(status.equals("1"))
                    {
                        // On status "1" the response must also carry order_id; if it is missing,
                        // getString throws and the catch shows "Try again".
                        String oId=jsonObject.getString("order_id");
                        Intent intent=new Intent(getApplicationContext(),ThankyouActivity.class);
                        intent.putExtra("orderId",oId);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Try again",Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Try again",Toast.LENGTH_LONG).show();
                }
                finally
                {
                    hideProgressLayout();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideProgressLayout();
                Toast.makeText(getApplicationContext(),"Try again",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                ArrayList<JSONObject> list=new ArrayList<>();
                Map<String,String> map=new HashMap<>();
                map.put("product_id",pid);
                map.put("qty","1");
                map.put("installtion_status","0");
                map.put("ptype",type);
                // product_price takes the price field from the intent, while total below takes fp.
                map.put("product_price",price);
                map.put("gst","0");
                map.put("ship","100");
                // the product entries so far are sent again as a one-element JSON array
                JSONObject jsonObject=new JSONObject(map);
                list.add(jsonObject);
                JSONArray jsonArray=new JSONArray(list);
                String value=jsonArray.toString();
                // Keys put after the snapshot, such as userid and total, go only in the top-level
                // form and not inside product_details, which holds a one-element array with the
                // seven product keys.
                map.put("product_details",value);
                map.put("userid",uid);
                map.put("total",fp);
                map.put("paymenttype",payType);
                map.put("address",address);
                map.put("txnid","0");
                return map;
            }
        };
        // The queue is created on the first order and reused for later clicks; onDestroy stops it
        // so no further requests are dispatched once the activity is gone.
        if (queue == null) queue= Volley.newRequestQueue(BuyNowPayment.this);
        // 15 s timeout with one retry; a backoff multiplier of 1 doubles the timeout, so the retry
        // waits up to 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        queue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home :
                // The up arrow finishes this screen; the method returns false in every case,
                // including this one.
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (queue != null) queue.stop();
    }

    public void showDialog()
    {
        // Builds a new non-cancelable login prompt on each call; its OK button dismisses it and
        // opens HomeActivity.
        dialog=new Dialog(BuyNowPayment.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.login_dialog);
        am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        AppCompatButton appCompatButton=(AppCompatButton)dialog.findViewById(R.id.ok_btn);
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
