/*
 * Shows one order's products, total and status, and lets the user cancel or track it. onCreate
 * reads the id, status and comment extras, loads the products through ShowOrderDetail when online,
 * and sets the buttons and status text from the status code. Cancelling goes through a confirm
 * dialog, a connectivity check and CancelOrder, then a success dialog whose button opens
 * MyOrderActivity. Tracking calls TrackOrder and shows the returned status and comment in a
 * dialog. The three dialogs share the same untitled, transparent, full-screen, non-cancelable
 * window setup.
 */
package com.vellevex.samyp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.adapter.MyOrderDetailAdapter;
import com.vellevex.samyp.entity.CancelEntity;
import com.vellevex.samyp.entity.MyOrderDetailEntity;
import com.vellevex.samyp.entity.MyOrderListDetailEntity;
import com.vellevex.samyp.entity.TrackEntity;
import com.vellevex.samyp.entity.WarrantyEntity;
import com.vellevex.samyp.remote.DataSource;
import com.vellevex.samyp.remote.RetrofitClient;

import java.util.ArrayList;

public class MyOrderDetailActivity extends BaseActivity {


    AppCompatButton totalPrice,cancelBtn,trackBtn;
    RecyclerView recyclerView;
    Intent intent;
    AppCompatTextView statusText,commentText;
    String  orderId,status,comment;
    ArrayList<MyOrderListDetailEntity> entities;
    ArrayList<WarrantyEntity> warrantyEntities = new ArrayList<>();
    /**
     * Handed to MyOrderDetailAdapter when the products load, so the adapter can show progress with
     * it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);

        recyclerView = (RecyclerView)findViewById(R.id.my_order_detail_list);
        totalPrice = (AppCompatButton)findViewById(R.id.detail_total);
        trackBtn = (AppCompatButton)findViewById(R.id.track_btn);
        cancelBtn = (AppCompatButton)findViewById(R.id.cancel_btn);
        statusText = (AppCompatTextView)findViewById(R.id.status_text);
        commentText = (AppCompatTextView)findViewById(R.id.status_comment_text);

        progressDialog = new ProgressDialog(this);
        setSupportActionBar((Toolbar)findViewById(R.id.ordre_detail_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        intent = getIntent();
        // orderId comes from extra "id" and is the key for the detail, cancel and track requests.
        orderId = intent.getStringExtra("id");
        status =   intent.getStringExtra("status");
        comment =  intent.getStringExtra("comment");

        // The detail request is asynchronous, so the status setup below runs at once, whether or
        // not a connection was found.
        if(Configuration.isInternetConnection(getApplicationContext())){
            getOrderDetail();
        }
        else {
            noInternet();
        }

        // The launching intent must carry "status": a null here throws NullPointerException. "0"
        // and "3" show both Cancel and Track and keep the layout's own status text. "1" shows a
        // green Delivered with no buttons or comment. "2" shows a red Cancelled with the comment.
        // Any other code shows Track only.
        if(status.equals("0")){
            cancelBtn.setVisibility(View.VISIBLE);
            trackBtn.setVisibility(View.VISIBLE);
        }
        else if(status.equals("1"))
        {
            statusText.setText("Delivered");
            statusText.setTextColor(Color.parseColor("#00FF00"));
            cancelBtn.setVisibility(View.GONE);
            trackBtn.setVisibility(View.GONE);
            commentText.setVisibility(View.GONE);
        }
        else if(status.equals("2"))
        {
            statusText.setText("Cancelled");
            commentText.setText(comment);
            commentText.setVisibility(View.VISIBLE);
            statusText.setTextColor(Color.parseColor("#FF0000"));
            cancelBtn.setVisibility(View.GONE);
            trackBtn.setVisibility(View.GONE);
        }

        else if(status.equals("3")) {
            cancelBtn.setVisibility(View.VISIBLE);
            trackBtn.setVisibility(View.VISIBLE);
        }
        else{
            cancelBtn.setVisibility(View.GONE);
            trackBtn.setVisibility(View.VISIBLE);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog();
            }
        });

        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackOrder();
            }
        });

    }


    public void getOrderDetail(){
        showProgressLayout();
        RetrofitClient.getRetrofitClient().ShowOrderDetail(orderId, new DataSource.MyOrderDetailCallback() {
            @Override
            public void onSuccess(MyOrderDetailEntity entity) {
                // The list is rebuilt on every response, even when the success flag is not "1".
                entities = new ArrayList<>();

                if(entity.getSuccess().equals("1")){
                    // The total is shown as button text: a totalamount of 1200 reads "Rs. 1200".
                    totalPrice.setText("Rs. "+entity.getTotalamount());
                    entities.addAll(entity.getProducts());

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    // The adapter also gets orderId and the shared progressDialog alongside the
                    // products.
                    MyOrderDetailAdapter adapter = new MyOrderDetailAdapter(getApplicationContext(),entities,orderId,progressDialog);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
                // The progress layout is hidden for every success flag. A flag other than "1"
                // simply leaves the list empty.
                hideProgressLayout();
            }

            @Override
            public void onFailure(String error) {
                // A failed detail request shows no message, unlike the cancel and track failures.
                hideProgressLayout();
            }
        });
    }


    /**
     * Sends the cancel request for orderId. Only a success flag of "1" shows the confirmation
     * dialog; any other flag just hides progress with no message.
     */
    public void cancel(){
        showProgressLayout();
        RetrofitClient.getRetrofitClient().CancelOrder(orderId, new DataSource.CancelCallback() {
            @Override
            public void onSuccess(CancelEntity entity) {
                if(entity.getSuccess().equals("1"))
                {
                    // The success dialog opens before the progress layout is hidden.
                    showDialog();
                }
                hideProgressLayout();
            }

            @Override
            public void onFailure(String error) {
                hideProgressLayout();
                Toast.makeText(getApplicationContext(),"try again.",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Runs without a progress layout or connectivity check. On failure, a toast asks to try again.
     */
    public void trackOrder(){

        RetrofitClient.getRetrofitClient().TrackOrder(orderId, new DataSource.TrackCallback() {
            @Override
            public void onSuccess(TrackEntity entity) {
                // The response's status fills the dialog's status line, and its order_status is
                // passed in as the comment.
                showTrackDialog(entity.getStatus(),entity.getOrder_status());
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getApplicationContext(), "Try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Asks the user to confirm the cancellation. The no button only dismisses the dialog; yes
     * dismisses it and then tries to cancel.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(MyOrderDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so nothing behind the dialog is blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        // The window fills the screen in both directions. With the transparent background, only
        // the views in the layout show.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.alert_layout);
        dialog.show();

        AppCompatButton btnOk = (AppCompatButton) dialog.findViewById(R.id.dialog_no);
        AppCompatButton btnYes = (AppCompatButton) dialog.findViewById(R.id.dialog_yes);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Connectivity is checked when yes is tapped, not when the dialog opens.
                if (Configuration.isInternetConnection(getApplicationContext())) {
                    cancel();
                } else {
                    noInternet();
                }
            }
        });
        // With cancelable off, back and outside touches do nothing, so the dialog closes only
        // through its buttons.
        dialog.setCancelable(false);

    }

    /**
     * Confirms a successful cancellation. Its single button is the only way out.
     */
    private void showDialog() {
            final Dialog dialog = new Dialog(MyOrderDetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.show_dialog);
            dialog.show();

        AppCompatButton btnOk = (AppCompatButton) dialog.findViewById(R.id.dialog_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Starts a new MyOrderActivity, which loads the order list again and so reflects
                // the cancellation. This activity is not finished.
                Intent intent = new Intent(getApplicationContext(),MyOrderActivity.class);
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);

    }

    /**
     * trackComment must be non-null. An empty comment hides the whole comment row.
     */
    private void showTrackDialog(String trackStatus,String trackComment) {
        final Dialog dialog = new Dialog(MyOrderDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.track_status_dialog);
        dialog.show();

        AppCompatButton btnOk = (AppCompatButton) dialog.findViewById(R.id.dialog_cancel);
        AppCompatTextView  status = (AppCompatTextView)dialog.findViewById(R.id.status_text);
        AppCompatTextView  comments = (AppCompatTextView)dialog.findViewById(R.id.comment_text);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.comment_layout);

        if(trackComment.length()==0)
        {
            layout.setVisibility(View.GONE);
        }
        else {
            layout.setVisibility(View.VISIBLE);
            comments.setText(trackComment);
        }
        // The status text is set whether or not the comment row is shown.
        status.setText(trackStatus);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // As in the order list, up starts HomeActivity instead of finishing this screen, and
            // false is returned for every item.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
        return false;
    }
}
