/*
 * Cart screen. It fetches the user's cart entries from the server into the static list, shows them
 * through CartAdapter with a summed total, and on the proceed button packs the entries into
 * comma-separated strings for CartPaymentActivity. CartDetail runs from onCreate when a connection
 * is available. Its response fills list, sets the adapter and adds up totalPrice. The proceed
 * handler reads list and totalPrice, so it relies on that response having arrived. Up and back
 * both lead to HomeActivity.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.Constant.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartDetailActivity extends BaseActivity
{
    AppCompatTextView appCompatTextView;
    RecyclerView cartList;
    TextView txtTotal;
    LinearLayoutManager linearLayoutManager;
    /**
     * Static so other screens can read the cart entries; CartDetail replaces it with a new list on
     * each response, and it is null until the first one.
     */
    public static ArrayList<DetailBean> list;
    /**
     * Filled in the same order as list on each proceed click, with "tv" for names containing a
     * comma and "accessory" otherwise.
     */
    public static ArrayList<String> productType=new ArrayList<>();
    Button continueBtn,button;
    ProgressDialog progressDialog;
    /**
     * Most of these are reused as scratch while parsing each cart entry, so the last entry's
     * values remain after the loop.
     */
    String userId,gst,discount,total,shipping,id,pName,address,price,qty,mrp,uId,pId;
    /**
     * Starts at 0 when the activity is created and is only ever added to, by each entry's total in
     * CartDetail.
     */
    double totalPrice=0;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_detail);
        Toolbar toolbar=(Toolbar)findViewById(R.id.cart_toolbar);
        txtTotal=(TextView)findViewById(R.id.cart_total);
        continueBtn=(Button)findViewById(R.id.cart_continue);
        button=(Button)findViewById(R.id.pc);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        cartList=(RecyclerView)findViewById(R.id.cart_list);
        appCompatTextView=(AppCompatTextView)findViewById(R.id.no_cart);
        progressDialog=new ProgressDialog(this);
        userId= Configuration.getValue(getApplicationContext(), Constant.USER_ID);
        // Without a connection only a toast is shown, and the list, total and proceed button keep
        // their layout defaults.
        if(Configuration.isInternetConnection(getApplicationContext()))
        {
            CartDetail();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"No internet connection.",Toast.LENGTH_LONG).show();
        }
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final StringBuilder gstList=new StringBuilder();
                final StringBuilder priceList=new StringBuilder();
                final StringBuilder discount=new StringBuilder();
                final StringBuilder pname=new StringBuilder();
                final StringBuilder total=new StringBuilder();
                final StringBuilder pid=new StringBuilder();
                final StringBuilder qty=new StringBuilder();
                final StringBuilder ship=new StringBuilder();
                final StringBuilder type=new StringBuilder();
                // Cleared first so repeated clicks do not append a second copy of the types.
                productType.clear();
                // build comma-separated lists of the cart fields
                for(int i=0;i<list.size();i++)
                {
                    gstList.append(list.get(i).getGst());
                    priceList.append(list.get(i).getPrice());
                    discount.append(list.get(i).getDiscount());
                    pname.append(list.get(i).getpName());
                    total.append(list.get(i).getTotal());
                    pid.append(list.get(i).getId());
                    qty.append(list.get(i).getQty());
                    ship.append(list.get(i).getShip());

                    // Matches CartAdapter's split: a comma in the name marks a "tv" entry.
                    if(list.get(i).getpName().contains(","))
                    {
                        productType.add("tv");
                        type.append("tv");
                    }
                    else
                    {
                        productType.add("accessory");
                        type.append("accessory");
                    }

                    // A comma follows every entry but the last, so each string holds list.size()
                    // values in the same order, e.g. two entries with gst "18" and "0" give "18,0"
                    // and types "tv,accessory".
                    if(!(i==list.size()-1))
                    {
                        gstList.append(",");
                        priceList.append(",");
                        discount.append(",");
                        pname.append(",");
                        total.append(",");
                        pid.append(",");
                        qty.append(",");
                        ship.append(",");
                        type.append(",");
                    }
                    System.out.println("value-->" +gstList.toString()+"price--->"+priceList.toString()+"discoint-->"+
                            discount.toString()+"pname--->"+pname.toString()+"total--->"+total.toString());
                    System.out.println("typeee--->"+type.toString());
                }
                System.out.println("value-->"+gstList.toString()+priceList.toString()+discount.toString()+pname.toString()+total.toString());
                System.out.println("typeee--->"+type.toString());
                Intent intent=new Intent(getApplicationContext(),CartPaymentActivity.class);
                intent.putExtra("gst",gstList.toString());
                intent.putExtra("discount",discount.toString());
                intent.putExtra("pname",pname.toString());
                intent.putExtra("total",total.toString());
                // "tt" carries the grand total, e.g. totals "499" and "1000.5" give "1499.5",
                // while "total" carries the per-entry totals.
                intent.putExtra("tt",String.valueOf(totalPrice));
                intent.putExtra("pid",pid.toString());
                intent.putExtra("qty",qty.toString());
                intent.putExtra("ship",ship.toString());
                intent.putExtra("price",priceList.toString());
                intent.putExtra("type",type.toString());
                startActivity(intent);
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
            }
        });
    }
    private void CartDetail()
    {
        showProgressLayout();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Url.CART_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("response--->"+response);
                    // Replaced before status is read, so a failure status or a missing status key
                    // leaves an empty list rather than the previous entries.
                    list=new ArrayList<>();
                    String status=jsonObject.getString("status");
                    if(status.equals("1"))
                    {
                        // Each cart object must have all nine keys read below; a missing key
                        // throws, ends the loop, and the catch only prints a stack trace.
                        JSONArray jsonArray=jsonObject.getJSONArray("cart");
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            DetailBean detailBean=new DetailBean();
                            JSONObject object=jsonArray.getJSONObject(i);
                            pName=object.getString("productname");
                            qty=object.getString("qty");
                            total=object.getString("total");
                            id=object.getString("pid");
                            discount=object.getString("discount");
                            shipping=object.getString("arrship");
                            gst=object.getString("gsttax");
                            price=object.getString("price");
                            String image=object.getString("image");
                            detailBean.setpName(pName);
                            detailBean.setQty(qty);
                            detailBean.setTotal(total);
                            detailBean.setId(id);
                            detailBean.setDiscount(discount);
                            detailBean.setShip(shipping);
                            detailBean.setGst(gst);
                            detailBean.setPrice(price);
                            detailBean.setImage(image);
                            list.add(detailBean);
                        }
                        button.setVisibility(View.VISIBLE);
                        cartList.setVisibility(View.VISIBLE);
                        appCompatTextView.setVisibility(View.GONE);
                        // The adapter gets the application context and this activity's
                        // progressDialog, which it shows while deleting.
                        CartAdapter cartAdapter=new CartAdapter(getApplicationContext(),list,progressDialog);
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        cartList.setLayoutManager(linearLayoutManager);
                        cartList.setAdapter(cartAdapter);
                        for(int i=0;i<list.size();i++)
                        {
                            // Each total is parsed as a decimal and added to totalPrice, which is
                            // then shown with the rupee sign.
                            totalPrice=totalPrice+Double.valueOf(list.get(i).getTotal());
                            System.out.println("vall-->"+list.get(i).getTotal());
                        }
                        txtTotal.setText("\u20B9 "+String.valueOf(totalPrice));
                    }
                    else
                    {
                        cartList.setVisibility(View.GONE);
                        appCompatTextView.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the proceed button but keeps its space in the layout.
                        button.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finally {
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("uid",userId);
                return map;
            }
        };
        // A new request queue is created on every call; here that is once per onCreate.
        RequestQueue queue= Volley.newRequestQueue(getApplicationContext());
        // 15 s timeout with one retry, which waits up to 30 s because the multiplier of 1 doubles
        // it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        queue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home :
                // Up opens HomeActivity without finishing this screen, and the method returns
                // false in every case.
                startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling runs first, then HomeActivity is started.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
    }
}
