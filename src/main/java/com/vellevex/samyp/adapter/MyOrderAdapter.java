/*
 * Shows order entries in a RecyclerView, one row each with id, payment method, date and total, and
 * opens MyOrderDetailActivity for an order when its view button is tapped. The adapter reads the
 * list it was given directly, so the row count follows that list's size.
 */
package com.vellevex.samyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.MyOrderDetailActivity;
import com.vellevex.samyp.R;
import com.vellevex.samyp.entity.MyOrderListEntity;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder>{

    Context context;
    ArrayList<MyOrderListEntity> entityArrayList;

    public MyOrderAdapter(Context context, ArrayList<MyOrderListEntity> entityArrayList) {
        this.context = context;
        this.entityArrayList = entityArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.my_order_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Fields are shown as the entity returns them, and only the order id gets a prefix: order
        // 1024 shows as '#1024'.
        holder.orderIdText.setText("#"+entityArrayList.get(position).getOrder_id());
        holder.paymentType.setText(entityArrayList.get(position).getPayment_method());
        holder.dateText.setText(entityArrayList.get(position).getOrder_at());
        // The total is shown without a currency sign, unlike in the product adapters.
        holder.priceText.setText(entityArrayList.get(position).getTotal());
        holder.viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen type is set on DetailBean before the launch, so it already holds
                // 'myOrder' when the detail screen starts.
                DetailBean.setScreenType("myOrder");
                Intent intent=new Intent(context, MyOrderDetailActivity.class);
                // Id, status and status comment travel as extras. The position is read at tap
                // time, so the list must not shift without the adapter being notified.
                intent.putExtra("id",entityArrayList.get(position).getOrder_id());
                intent.putExtra("status",entityArrayList.get(position).getStatus());
                intent.putExtra("comment",entityArrayList.get(position).getStatus_comment());
                // NEW_TASK lets the adapter start the activity even when it was given a
                // non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entityArrayList.size();
    }

    /**
     * Finds each row's views once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView orderIdText,  dateText, priceText, paymentType;
        AppCompatButton  viewBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            orderIdText=(AppCompatTextView)itemView.findViewById(R.id.order_id);
            dateText=(AppCompatTextView)itemView.findViewById(R.id.order_date);
            priceText=(AppCompatTextView)itemView.findViewById(R.id.order_price);
            paymentType=(AppCompatTextView)itemView.findViewById(R.id.order_payment);
            viewBtn=(AppCompatButton) itemView.findViewById(R.id.view_order_button);
        }

    }

}
