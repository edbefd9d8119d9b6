/*
 * Binds each order entity to a row showing "#" plus the order id, the payment method, the order
 * date and the total. Tapping a row's View button opens MyOrderDetailActivity with that order's
 * id, status and status comment. registration posts an order id to the installation endpoint and
 * returns to HomeActivity when the server answers status "1". The constructor's context is stored
 * in both context and mContext: context serves binding and navigation, and mContext serves the
 * installation request.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Url;
import com.vellevex.samyp.entity.MyOrderListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    Context mContext, context;
    ArrayList<String> mPriceList, mQuantityList, mTypeList, mStatus, mInstallationStatus,imageList;
    ArrayList<String> pName;
    ArrayList<MyOrderListEntity> entityArrayList;
    ProgressDialog progressDialog;

    /**
     * The list is held by reference, so the row count and bindings follow whatever the caller's
     * list holds. Only registration uses the progress dialog.
     */
    public OrderListAdapter(Context context, ArrayList<MyOrderListEntity> entityArrayList, ProgressDialog progressDialog) {
        this.context = mContext = context;
        this.entityArrayList = entityArrayList;
        this.progressDialog = progressDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_order_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.orderIdText.setText("#"+entityArrayList.get(i).getOrder_id());
        viewHolder.paymentType.setText(entityArrayList.get(i).getPayment_method());
        viewHolder.dateText.setText(entityArrayList.get(i).getOrder_at());
        viewHolder.priceText.setText(entityArrayList.get(i).getTotal());
        // The handler looks up the entity at position i when tapped, not when bound.
        viewHolder.viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyOrderDetailActivity.class);
                intent.putExtra("id", entityArrayList.get(i).getOrder_id());
                intent.putExtra("status", entityArrayList.get(i).getStatus());
                intent.putExtra("comment", entityArrayList.get(i).getStatus_comment());
                // FLAG_ACTIVITY_NEW_TASK is needed because the context can be an application
                // context, as OrderListActivity passes. Android rejects starting an activity from
                // a non-activity context without this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is the row count.
        return entityArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView orderIdText, dateText, priceText, paymentType;
        AppCompatButton viewBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            orderIdText = (AppCompatTextView) itemView.findViewById(R.id.order_id);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.order_date);
            priceText = (AppCompatTextView) itemView.findViewById(R.id.order_price);
            paymentType = (AppCompatTextView) itemView.findViewById(R.id.order_payment);
            viewBtn = (AppCompatButton) itemView.findViewById(R.id.view_order_button);
        }
    }

    /**
     * On status "1" it shows a confirmation toast and starts HomeActivity in a new task. Any other
     * status only dismisses the dialog. Malformed JSON and network errors show "Try again", and
     * the dialog is dismissed on every path.
     */
    public void registration(final String oid) {
        Configuration.showDialog(progressDialog, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.INSTALLATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    System.out.println("response--->" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Toast.makeText(mContext, "Your request will process in 24-48 hours.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Try again", Toast.LENGTH_LONG).show();
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("orderid", oid);
                return map;
            }
        };
        // A new Volley queue is built from mContext on every call, and the request keeps Volley's
        // default retry policy.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(stringRequest);
    }
}
