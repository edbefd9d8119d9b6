/*
 * Shows one row per product of a single order, with its quantities, charges, installation state
 * and type, and offers install, service and warranty actions. The static screen type kept in
 * DetailBean chooses which of the three buttons a row shows. Each bind also writes that row's
 * warranty plan prices and years into DetailBean. The install button posts a request through
 * registration, which uses the shared ProgressDialog and a RequestQueue made on first use. The
 * service and warranty buttons store the row's ids and name in DetailBean before starting their
 * activities, so those activities can read them there.
 */
package com.vellevex.samyp.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.Constant.Url;
import com.vellevex.samyp.WarrantyActivity;
import com.vellevex.samyp.R;
import com.vellevex.samyp.ServiceActivity;
import com.vellevex.samyp.entity.MyOrderListDetailEntity;
import com.vellevex.samyp.entity.WarrantyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailAdapter extends RecyclerView.Adapter<MyOrderDetailAdapter.ViewHolder> {

    Context context;
    ArrayList<MyOrderListDetailEntity> entities;
    /**
     * Scratch list reused by every bind: it is cleared and refilled with the bound row's plans, so
     * it only ever holds the plans of the row bound last.
     */
    ArrayList<WarrantyEntity> warrantyEntities;
    /**
     * Supplied by the caller; registration shows it for each install request and dismisses it when
     * the request ends.
     */
    ProgressDialog progressDialog;
    /**
     * Left null until the first install request creates it.
     */
    RequestQueue requestQueue;

    /**
     * Order id shared by every row: shown with a leading "#" and sent as orderid in install
     * requests.
     */
    String orderId;


    /**
     * The entity list is kept as given, not copied, so changes to it reach the screen only after
     * the caller notifies the adapter.
     */
    public MyOrderDetailAdapter(Context context, ArrayList<MyOrderListDetailEntity> entities, String orderId, ProgressDialog progressDialog) {
        this.context = context;
        this.entities = entities;
        this.orderId = orderId;
        this.progressDialog = progressDialog;

        warrantyEntities = new ArrayList<>();
    }

    @Override
    public MyOrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.my_order_detail_adapter, parent, false);

        return new MyOrderDetailAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // For order id "A12" every row shows "#A12".
        holder.orderIdText.setText("#" + orderId);
        holder.pNameText.setText(entities.get(position).getProduct_name());
        holder.qtyText.setText(entities.get(position).getQty());
        holder.gstText.setText(entities.get(position).getGst());
        holder.shippingText.setText(entities.get(position).getShip());
        holder.subTotalText.setText(entities.get(position).getSubTotal());
        holder.installationText.setText(entities.get(position).getInstall());
        holder.pTypeText.setText(entities.get(position).getP_type());

        // Cleared first so plans from a previously bound row cannot mix into this one.
        warrantyEntities.clear();
        warrantyEntities.addAll(entities.get(position).getWarenty());
        String p1 = "";
        String p2 = "";
        String y1 = "";
        String y2 = "";
        // The row's first plan fills p1 and y1, a second one p2 and y2. With none, p1, p2, y1 and
        // y2 stay "".
        for (int i = 0; i < warrantyEntities.size(); i++) {

            p1 = warrantyEntities.get(0).getPrice();
            if (i > 0) p2 = warrantyEntities.get(1).getPrice();
            y1 = warrantyEntities.get(0).getYear();
            if (i > 0) y2 = warrantyEntities.get(1).getYear();
            System.out.println("vall-->" + p1 + p2 + y1 + y2);

        }

        // Written on every bind, so DetailBean holds the plans of whichever row was bound last,
        // not of the row the user taps.
        DetailBean.setP1(p1);
        DetailBean.setP2(p2);
        DetailBean.setY1(y1);
        DetailBean.setY2(y2);
        // Snapshot of this row's plans that the warranty listener captures, so a tap restores this
        // row's values even after later binds have overwritten DetailBean.
        final String[] plans = {p1, p2, y1, y2};

        // Accessories hide the install button and its layout and skip the screen-type branch, so
        // their service and warranty buttons keep whatever visibility the layout or a recycled
        // holder gave them.
        if (entities.get(position).getP_type().equals("accessory")) {
            holder.installBtn.setVisibility(View.GONE);
            holder.installLayout.setVisibility(View.GONE);
        } else {
            holder.installBtn.setVisibility(View.VISIBLE);
            holder.installLayout.setVisibility(View.VISIBLE);
            // The install screen shows only the install button, and only while the install status
            // is "0"; status "1" reads as requested and any other value as completed.
            if (DetailBean.getScreenType().equals("install")) {

                holder.serviceBtn.setVisibility(View.GONE);
                holder.warrantyBtn.setVisibility(View.GONE);

                if (entities.get(position).getInstall().equals("0")) {

                    holder.installationText.setText("Installation is not done");
                } else if (entities.get(position).getInstall().equals("1")) {
                    holder.installBtn.setVisibility(View.GONE);
                    holder.installationText.setText("Installation Request Sent");
                } else {
                    holder.installBtn.setVisibility(View.GONE);
                    holder.installationText.setText("Installation Completed");

                }

            } else if (DetailBean.getScreenType().equals("service")) {

                // On the service screen only the service button is shown; the status text follows
                // the same "0", "1", other mapping.
                holder.serviceBtn.setVisibility(View.VISIBLE);
                holder.installBtn.setVisibility(View.GONE);
                holder.warrantyBtn.setVisibility(View.GONE);


                if (entities.get(position).getInstall().equals("0")) {
                    holder.installationText.setText("Installation is not done");

                } else if (entities.get(position).getInstall().equals("1")) {
                    holder.installationText.setText("Installation Request Sent");

                } else {
                    holder.installationText.setText("Installation Completed");

                }
            } else if (DetailBean.getScreenType().equals("warranty")) {
                // On the warranty screen only the warranty button is shown.
                holder.installBtn.setVisibility(View.GONE);
                holder.serviceBtn.setVisibility(View.GONE);

                holder.warrantyBtn.setVisibility(View.VISIBLE);


                if (entities.get(position).getInstall().equals("0")) {
                    holder.installationText.setText("Installation is not done");

                } else if (entities.get(position).getInstall().equals("1")) {
                    holder.installationText.setText("Installation Request Sent");

                } else {
                    holder.installationText.setText("Installation Completed");

                }

            } else {

                // For any other screen type the install and service buttons are hidden, and the
                // warranty button keeps the visibility the holder already had.
                holder.installBtn.setVisibility(View.GONE);
                holder.serviceBtn.setVisibility(View.GONE);

                if (entities.get(position).getInstall().equals("0")) {
                    holder.installationText.setText("Installation is not done");

                } else if (entities.get(position).getInstall().equals("1")) {
                    holder.installationText.setText("Installation Request Sent");

                } else {
                    holder.installationText.setText("Installation Completed");

                }

            }
        }


        holder.installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order product id of the row as bound; registration posts it together with the
                // adapter's order id.
                String Id = entities.get(position).getOrder_product_id();
                registration(Id);


            }
        });

        holder.serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ServiceActivity gets the ids and name only through DetailBean, since its Intent
                // carries no extras.
                DetailBean.setpId(entities.get(position).getOrder_product_id());
                DetailBean.setoId(orderId);
                DetailBean.setPname(entities.get(position).getProduct_name());
                Intent intent = new Intent(context, ServiceActivity.class);
                // NEW_TASK lets the adapter's context start the activity even when that context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.warrantyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Id = entities.get(position).getOrder_product_id();

                // The product and order ids, the name and this row's plans are written to
                // DetailBean; the ids and the name are also passed as Intent extras.
                DetailBean.setP1(plans[0]);
                DetailBean.setP2(plans[1]);
                DetailBean.setY1(plans[2]);
                DetailBean.setY2(plans[3]);
                DetailBean.setpId(entities.get(position).getOrder_product_id());
                DetailBean.setoId(orderId);
                DetailBean.setPname(entities.get(position).getProduct_name());
                Intent intent = new Intent(context, WarrantyActivity.class);
                intent.putExtra("id", Id);
                intent.putExtra("order", orderId);
                // Price and warranty days travel only as extras, while the plan prices and years
                // go only through DetailBean.
                intent.putExtra("price", entities.get(position).getPrice());
                intent.putExtra("warranty", entities.get(position).getWarentydays());
                intent.putExtra("pName", entities.get(position).getProduct_name());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per entity; warranty plans never add rows.
        return entities.size();
    }

    /**
     * Looks up every view of one row once, so each bind only sets text, visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatButton installBtn, serviceBtn, warrantyBtn;
        LinearLayout installLayout;
        AppCompatTextView orderIdText, pNameText, qtyText, gstText, shippingText, subTotalText, installationText, pTypeText;

        public ViewHolder(View itemView) {
            super(itemView);


            orderIdText = (AppCompatTextView) itemView.findViewById(R.id.detail_order_id);
            pNameText = (AppCompatTextView) itemView.findViewById(R.id.detail_pname);
            qtyText = (AppCompatTextView) itemView.findViewById(R.id.detail_qty);
            gstText = (AppCompatTextView) itemView.findViewById(R.id.detail_gst);
            shippingText = (AppCompatTextView) itemView.findViewById(R.id.detail_shipping);
            subTotalText = (AppCompatTextView) itemView.findViewById(R.id.detail_subtotal);
            installationText = (AppCompatTextView) itemView.findViewById(R.id.detail_installation);
            pTypeText = (AppCompatTextView) itemView.findViewById(R.id.detail_ptype);
            installBtn = (AppCompatButton) itemView.findViewById(R.id.install12_button);
            serviceBtn = (AppCompatButton) itemView.findViewById(R.id.s_btn);
            warrantyBtn = (AppCompatButton) itemView.findViewById(R.id.warranty1_btn);

            installLayout = (LinearLayout) itemView.findViewById(R.id.install_layout);


        }
    }


    /**
     * Posts an installation request for one order product. The dialog is dismissed on every
     * outcome: status "1", any other status, unparsable JSON or a network error, and each of them
     * shows a toast.
     */
    public void registration(final String Id) {
        Configuration.showDialog(progressDialog, "Loading...");


        // The POST sends its body as form fields from getParams, and the reply must be JSON
        // carrying a status field.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, Url.INSTALLATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response--->" + response);


                    JSONObject jsonObject = new JSONObject(response);
                    // A missing status field makes getString throw JSONException, which lands in
                    // the catch and shows "Try again".
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {

                        Toast.makeText(context, "Your request will process in 24-48 hours.", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_LONG).show();
                } finally {
                    progressDialog.dismiss();
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Keys orderid and order_product_id are the form field names sent to the
                // INSTALLATION endpoint.
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderid", orderId);
                map.put("order_product_id", Id);


                return map;
            }
        };
        // The adapter's one RequestQueue serves every call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);


    }
}
