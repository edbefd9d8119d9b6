/*
 * Binds a list of accessory entries into RecyclerView rows showing image, name and rupee price,
 * and opens AccessoryDetailActivity for the tapped entry. The adapter keeps the list it was given,
 * so the row count and contents follow that list.
 */
package com.vellevex.samyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevex.samyp.AccessoryDetailActivity;
import com.vellevex.samyp.R;
import com.vellevex.samyp.entity.AccessoryEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AccessoryAdapter extends RecyclerView.Adapter<AccessoryAdapter.ViewHolder>{
    Context mContext;
    ArrayList<AccessoryEntity> mAccessoryEntities;

    public AccessoryAdapter(Context mContext, ArrayList<AccessoryEntity> mAccessoryEntities) {
        this.mContext = mContext;
        this.mAccessoryEntities = mAccessoryEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(mContext).inflate(R.layout.accessory_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The font is loaded from assets on every bind. The asset must exist at this path, or
        // createFromAsset throws.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Font/montserrat.ttf");
        holder.priceTxt.setTypeface(font);
        holder.nameTxt.setTypeface(font);
        holder.priceTxt.setText("₹ "+ mAccessoryEntities.get(position).getPrice());
        holder.nameTxt.setText(mAccessoryEntities.get(position).getName());
        // Picasso fetches and sets the image asynchronously, so the row text appears before its
        // picture.
        Picasso.with(mContext).load(mAccessoryEntities.get(position).getImage()).into(holder.imageView);

        // The listener reads the list at the bound position when tapped, so the list must not
        // change without the adapter being notified. The detail screen receives id, name, price
        // and image as extras.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,AccessoryDetailActivity.class);
                intent.putExtra("id",mAccessoryEntities.get(position).getProduct_id());
                intent.putExtra("name",mAccessoryEntities.get(position).getName());
                intent.putExtra("price",mAccessoryEntities.get(position).getPrice());
                intent.putExtra("image",mAccessoryEntities.get(position).getImage());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAccessoryEntities.size();
    }

    /**
     * Looks up the row views once per inflated row, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameTxt,priceTxt;
        ImageView imageView;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView) itemView.findViewById(R.id.image_acc);
            nameTxt=(TextView) itemView.findViewById(R.id.name_acc);
            priceTxt=(TextView) itemView.findViewById(R.id.rs_acc);
            linearLayout=(LinearLayout) itemView.findViewById(R.id.ac1);
        }
    }
}
