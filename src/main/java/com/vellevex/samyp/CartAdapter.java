/*
 * Binds each cart entry to a row showing its name, type or price text and image, and lets the user
 * remove an entry with a delete button. The delete click reads the stored user id and the entry's
 * id, posts them through a queue the adapter creates on first use, and on status "1" opens a fresh
 * CartDetailActivity rather than changing mList in place. The ProgressDialog handed in by the
 * activity is shown while deleting and dismissed on every outcome.
 */
package com.vellevex.samyp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter <CartAdapter.ViewHolder>
{
    Context mContext;
    /**
     * Assigned by reference in the constructor; CartDetailActivity passes its static list.
     */
    ArrayList<DetailBean> mList;
    ProgressDialog mProgressDialog;
    RequestQueue queue;


    public CartAdapter(Context mContext,ArrayList<DetailBean> detailBeen,ProgressDialog mProgressDialog)
    {
        this.mContext=mContext;
        this.mList=detailBeen;
        this.mProgressDialog=mProgressDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.cart_adapter,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        Typeface typeface=Typeface.createFromAsset(mContext.getAssets(),"Font/montserrat.ttf");
        holder.txtPrice.setTypeface(typeface);
        holder.heading.setTypeface(typeface);
        holder.txtType.setTypeface(typeface);
        String pName=mList.get(position).getpName();
        // A name with a comma is split into heading and type, e.g. "LED TV,32 inch" shows "LED TV"
        // above "32 inch" with the total in the price view, and only the first two parts are
        // shown. Without a comma the total moves into the type view and the price view is set to
        // empty, which also clears text left in a recycled row.
        if(pName.contains(","))
        {
            String[] p=pName.split(",");
            holder.heading.setText(p[0]);
            holder.txtType.setText(p[1]);
            holder.txtPrice.setText("\u20B9  "+mList.get(position).getTotal());
        }
        else
        {
            holder.heading.setText(mList.get(position).getpName());
            holder.txtType.setText("\u20B9  "+mList.get(position).getTotal());
            holder.txtPrice.setText("");
        }

        // Picasso loads the entry's image URL into the row's image view.
        Picasso.with(mContext).load(mList.get(position).getImage()).into(holder.imageView);
        // The listener captures the position this row was bound at and looks up that entry's id
        // when clicked.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String uId= Configuration.getValue(mContext, Constant.USER_ID);
                String pId=mList.get(position).getId();
                deleteFromCart(uId,pId);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtPrice,txtQty,txtType,heading;
        ImageButton btnDelete;
        ImageView imageView;
        public ViewHolder(View itemView)
        {
            super(itemView);
            txtPrice=(TextView)itemView.findViewById(R.id.cart_price);
            txtType=(TextView)itemView.findViewById(R.id.cart_ptype);
            btnDelete=(ImageButton) itemView.findViewById(R.id.delete_btn);
            imageView=(ImageView)itemView.findViewById(R.id.cart_image);
            heading=(TextView)itemView.findViewById(R.id.mm);
        }
    }
    private void deleteFromCart(final String uId, final String pId) {
        // This is the same ProgressDialog instance the activity passed in, so the activity's
        // dialog is the one shown.
        Configuration.showDialog(mProgressDialog,"Deleting...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.CART_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            System.out.println("response--->" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // On any status other than "1", the dialog is dismissed with no
                            // message.
                            if(status.equals("1"))
                            {

                                Toast.makeText(mContext,"Cart item deleted",Toast.LENGTH_SHORT).show();
                                // The adapter is given the application context, and starting an
                                // activity from a non-activity context needs
                                // FLAG_ACTIVITY_NEW_TASK; the cart screen is reloaded from the
                                // server instead of removing the row locally.
                                Intent intent=new Intent(mContext,CartDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);


                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(mContext,"Try again",Toast.LENGTH_LONG).show();
                        }
                        finally
                        {
                            // Runs after success, a status other than "1" or a parse failure; with
                            // the error listener this means the dialog does not stay up once a
                            // reply or error arrives.
                            mProgressDialog.dismiss();
                        }

                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
                Toast.makeText(mContext,"Try again",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                // Sends the user id and the entry's id as form fields uid and pid.
                map.put("uid",uId);
                map.put("pid",pId);
                return map;
            }
        };
        // Created once per adapter and reused for later deletes; nothing in this class stops it.
        if (queue == null) queue= Volley.newRequestQueue(mContext);
        queue.add(stringRequest);
    }

}
