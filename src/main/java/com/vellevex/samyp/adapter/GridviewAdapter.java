/*
 * Feeds product entries to a grid, showing each one's image, rupee price and part of its name. On
 * tap it either reports the product out of stock, or stores its price and name in DetailBean and
 * opens ThirtyTwoFullHdActivity for it. getView reuses recycled cells and rebinds them on each
 * call.
 */
package com.vellevex.samyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.R;
import com.vellevex.samyp.ThirtyTwoFullHdActivity;
import com.vellevex.samyp.entity.ProductEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter{
    Context mContext;
    ArrayList<ProductEntity> productEntities;
    public GridviewAdapter(Context context, ArrayList<ProductEntity> productEntities) {
        this.mContext=context;
        this.productEntities=productEntities;
    }

    @Override
    public int getCount() {
        return productEntities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the product, so callers must index productEntities to
        // get the entity.
        return i;
    }

    @Override
    public View getView(final int k, View view, ViewGroup viewGroup) {
        View convertView=view;
        LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView==null)
        {
            // Inflated with no parent, so the layout params on the root of grid_adapter are not
            // applied.
            convertView=inflater.inflate(R.layout.grid_adapter,null);
        }
        // bind on every call so that recycled views show the current item
        View v=convertView;
        // The shown title is the second comma-separated field of the name, so every name needs at
        // least one comma. For example, 'TV,32 inch Full HD' shows '32 inch Full HD'.
        String value[]=productEntities.get(k).getName().split(",");
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Font/montserrat.ttf");
        final AppCompatTextView textView=(AppCompatTextView) v.findViewById(R.id.grid_text);
        ImageView imageView=(ImageView) v.findViewById(R.id.grid_image);
        AppCompatTextView textView1=(AppCompatTextView) v.findViewById(R.id.grid_price);
        LinearLayout linearLayout=(LinearLayout) v.findViewById(R.id.l1);
        textView1.setTypeface(font);
        textView.setTypeface(font);
        textView1.setText("₹ "+productEntities.get(k).getPrice());
        textView.setText(value[1]);
        Picasso.with(mContext).load(productEntities.get(k).getImage()).into(imageView);
        System.out.println("val-->"+textView.getText().toString());

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock must be a decimal integer string. A value of 0 blocks the detail screen,
                // and any other number, negatives included, opens it.
                if (Integer.valueOf(productEntities.get(k).getStock()) == 0) {
                    Toast.makeText(mContext,"Out of stock.",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    // DetailBean is filled before the activity starts, so the values are already
                    // set when the next screen opens.
                    DetailBean.setPrice1(productEntities.get(k).getPrice());
                        DetailBean.setModel(productEntities.get(k).getName());
                        Intent intent=new Intent(mContext,ThirtyTwoFullHdActivity.class);
                        // NEW_TASK allows starting the activity from a context that is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id",productEntities.get(k).getProduct_id());
                        mContext.startActivity(intent);
                    }
            }
        });

        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }
}
