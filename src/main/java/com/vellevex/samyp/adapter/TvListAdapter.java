/*
 * Shows a grid of products, each with its image, its price and the part of its name after the
 * first comma, and opens the product's detail screen when tapped. A tap checks the stock first:
 * zero only shows a toast, and any other count stores the price and full name in DetailBean and
 * starts the detail activity with the product id as the "id" extra.
 */
package com.vellevex.samyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.R;
import com.vellevex.samyp.ThirtyTwoFullHdActivity;
import com.vellevex.samyp.entity.ProductEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TvListAdapter extends RecyclerView.Adapter<TvListAdapter.ViewHolder> {
    Context context;
    ArrayList<ProductEntity> productEntities;


    public TvListAdapter(Context context, ArrayList<ProductEntity> productEntities) {
        this.context = context;
        this.productEntities = productEntities;
    }

    @Override
    public TvListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_adapter, parent, false);
        return new TvListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Name "Brand,Model 32" shows "Model 32"; with more commas only the second piece shows,
        // and a name with no comma has no element 1 and throws.
        String[] name = productEntities.get(position).getName().split(",");
        // Prefixed with the rupee sign, so price "15999" shows "₹ 15999".
        holder.priceText.setText("\u20B9 " + productEntities.get(position).getPrice());
        holder.textView.setText(name[1]);
        // Picasso loads the image asynchronously into the holder's ImageView.
        Picasso.with(context).load(productEntities.get(position).getImage()).into(holder.imageView);

        System.out.println("val-->" + holder.textView.getText().toString());

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Stock must be an integer string, or Integer.valueOf throws
                // NumberFormatException; "0" blocks the tap, and any other value, negative
                // included, opens the product.
                int val = Integer.valueOf(productEntities.get(position).getStock());
                if (val == 0) {

                    Toast.makeText(context, "Out of stock.", Toast.LENGTH_SHORT).show();

                } else {
                    DetailBean.setPrice1(productEntities.get(position).getPrice());
                    // The full name, commas included, is stored, not only the part shown in the
                    // grid.
                    DetailBean.setModel(productEntities.get(position).getName());
                    Intent intent = new Intent(context, ThirtyTwoFullHdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", productEntities.get(position).getProduct_id());
                    context.startActivity(intent);

                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return productEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        AppCompatTextView textView, priceText;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);


            imageView = (ImageView) itemView.findViewById(R.id.grid_image);
            priceText = (AppCompatTextView) itemView.findViewById(R.id.grid_price);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.l1);
            textView = (AppCompatTextView) itemView.findViewById(R.id.grid_text);
        }
    }
}
