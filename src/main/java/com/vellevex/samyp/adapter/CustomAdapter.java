/*
 * Supplies banner pages to a ViewPager. Each page inflates one layout, loads its banner image by
 * URL through Picasso and is added to the container, and the view itself is returned as the page
 * key.
 */
package com.vellevex.samyp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellevex.samyp.R;
import com.vellevex.samyp.entity.banerEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter extends PagerAdapter{
    Context mContext;
    ArrayList<banerEntity> mList;

    public CustomAdapter(Context mContext, ArrayList<banerEntity> mList) {
        this.mContext = mContext;
        this.mList=mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.viewpager_adapter,container,false);
        ImageView imageView=(ImageView) view.findViewById(R.id.image);
        Picasso.with(mContext).load(mList.get(position).getImage()).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of viewpager_adapter to be a LinearLayout. Removing the view
        // undoes the addView from instantiateItem.
        container.removeView((LinearLayout)object);
    }
}
