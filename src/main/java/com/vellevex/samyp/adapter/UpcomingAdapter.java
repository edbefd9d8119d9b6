/*
 * Lists upcoming products, each with its image and the part of its name after the first comma,
 * drawn in the montserrat font from the app's assets.
 */
package com.vellevex.samyp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellevex.samyp.R;
import com.vellevex.samyp.entity.UpdateEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpcomingAdapter extends RecyclerView.Adapter<UpcomingAdapter.ViewHolder> {

    /**
     * This empty list is replaced by the constructor's argument before any bind.
     */
    ArrayList<UpdateEntity> updateEntities = new ArrayList<>();
    Context mContext;

    public UpcomingAdapter(Context mContext, ArrayList<UpdateEntity> updateEntities) {
        this.mContext = mContext;
        this.updateEntities = updateEntities;


    }

    @Override
    public UpcomingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.upcomig_adapter, parent, false);
        return new UpcomingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpcomingAdapter.ViewHolder holder, int position) {

        // Loaded from the assets folder on each bind.
        Typeface font = Typeface.createFromAsset(
                mContext.getAssets(), "Font/montserrat.ttf"
        );
        // Name "Brand,Phone X" shows "Phone X"; a name without a comma throws on name[1].
        String[] name = updateEntities.get(position).getName().split(",");
        holder.nameText.setTypeface(font);
        holder.nameText.setText(name[1]);

        Picasso.with(mContext).load(updateEntities.get(position).getImage()).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return updateEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        AppCompatTextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);

            nameText = (AppCompatTextView) itemView.findViewById(R.id.upcoming_text);
            imageView = (ImageView) itemView.findViewById(R.id.upcoming_image);
        }
    }
}
