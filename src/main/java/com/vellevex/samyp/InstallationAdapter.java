/*
 * Shows one row per installation order, with a price after a rupee sign, a heading and a type
 * split from the product name, and an image loaded by Picasso. Row text comes from the parallel
 * lists given to the constructor. The image, order id, warranty days and warranty options are read
 * by the same position from the public static lists of IntallationListActivity, so those lists
 * must be filled in the same order before rows bind. Tapping install puts the row's ids and
 * warranty options into DetailBean and opens WarrantyActivity with order, type, price and warranty
 * as extras.
 */
package com.vellevex.samyp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevex.samyp.Constant.DetailBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InstallationAdapter extends RecyclerView.Adapter<InstallationAdapter.ViewHolder> {

    Context mContext;
    /**
     * All lists are indexed by row position, and getItemCount uses the size of
     * mInstallationStatus, so every list read in onBindViewHolder must be at least that long.
     */
    ArrayList<String> mPriceList,mQuantityList;
    ArrayList<String> mTypeList,mStatus,mInstallationStatus;
    ArrayList<String> mPname;
    String val;

    public InstallationAdapter(Context mContext, ArrayList<String> mPriceList, ArrayList<String> mQuantityList, ArrayList<String> mTypeList, ArrayList<String> mStatus, ArrayList<String> mInstallationStatus, ArrayList<String> mPname) {
        this.mContext = mContext;
        this.mPriceList = mPriceList;
        this.mQuantityList = mQuantityList;
        this.mTypeList = mTypeList;
        this.mStatus = mStatus;
        this.mInstallationStatus = mInstallationStatus;
        this.mPname = mPname;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view= LayoutInflater.from(mContext).inflate(R.layout.adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The typeface is loaded from the app's assets again on every bind.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "Font/montserrat.ttf");
        holder.btnInstall.setTypeface(typeface);

        holder.price.setTypeface(typeface);
        holder.type.setTypeface(typeface);
        holder.heading.setTypeface(typeface);

        holder.btnInstall.setTypeface(typeface);

        holder.price.setText("\u20B9" + mPriceList.get(position));
        // The product name must hold a comma, as in "Smart TV,LED", which gives heading "Smart TV"
        // and type "LED"; with no comma nameParts has one element and index 1 throws
        // ArrayIndexOutOfBoundsException.
        String[] nameParts = mPname.get(position).split(",");
        holder.type.setText(nameParts[1]);
        holder.heading.setText(nameParts[0]);

        // The image URL comes from the activity's static list at this same position, not from a
        // constructor argument.
        Picasso.with(mContext).load(IntallationListActivity.image.get(position)).into(holder.imageView);

        // position is final and captured here, so a click uses the position this row had when it
        // was bound.
        holder.btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own warranty options: the first fills p1 and y1, a second p2 and y2.
                // Without options all four values stay "".
                ArrayList<String> prices=IntallationListActivity.price.get(position),years=IntallationListActivity.year.get(position);
                // Only the first two options are ever copied, because the indices are fixed at 0
                // and 1; each pass writes the same values again, and a third or later option is
                // ignored.
                String p2="",p1="",y2="",y1="";for (int i=0;i<years.size();i++){
                    p1       =  prices.get(0);
                    if (i>0) p2       =  prices.get(1);
                    y1       =  years.get(0);
                    if (i>0) y2       =  years.get(1);
                }
                String order=IntallationListActivity.orderId.get(position);
                // type is read back from the shown text, which is the part of the name after the
                // first comma.
                String type=holder.type.getText().toString();
                String price=mPriceList.get(position);
                String warranty=IntallationListActivity.warranty.get(position);
                Intent i=new Intent(mContext,WarrantyActivity.class);
                // NEW_TASK is needed because IntallationListActivity passes an application
                // context, and Android requires this flag when an activity is started from a
                // context that is not an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("order",order);
                i.putExtra("type",type);
                i.putExtra("price",price);
                i.putExtra("warranty",warranty);
                // DetailBean's static setters carry the warranty options and ids to
                // WarrantyActivity alongside the extras; pId gets the product_id value stored in
                // mTypeList.
                DetailBean.setP1(p1);
                DetailBean.setP2(p2);
                DetailBean.setY1(y1);
                DetailBean.setY2(y2);
                DetailBean.setoId(order);
                DetailBean.setpId(mTypeList.get(position));
                DetailBean.setPname(mPname.get(position));
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows mInstallationStatus, which the activity fills with one entry per
        // order.
        return mInstallationStatus.size();
    }

    /**
     * Holds the views of one row, looked up once when the row is created and reused on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView quantity,price;
        TextView type;
        ImageView imageView;
        RelativeLayout relativeLayout;
        Button btnInstall;
        TextView heading;

        public ViewHolder(View itemView)
        {
            super(itemView);
            price =itemView.findViewById(R.id.install_price);
            type =itemView.findViewById(R.id.install_ty_type);
            imageView =itemView.findViewById(R.id.install_image);
            btnInstall =itemView.findViewById(R.id.install_btn);
            relativeLayout =itemView.findViewById(R.id.install_layout);
            heading =itemView.findViewById(R.id.heading);
        }
    }



}
