/*
 * Loads one product's detail by the "id" extra through RetrofitClient and fills the image, name,
 * price, dimension, shipping, GST and key/value detail views. It then wires the Buy button to
 * OrderDetailActivity, passing the price, GST and product id from the loaded entity. The progress
 * layout is shown before the call and hidden by both callbacks. A result other than "1" leaves the
 * views unfilled and sets no Buy listener here; a failure toasts "Try again.".
 */
package com.vellevex.samyp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.vellevex.samyp.entity.DetailEntity;
import com.vellevex.samyp.entity.DetailListEntity;
import com.vellevex.samyp.remote.DataSource;
import com.vellevex.samyp.remote.RetrofitClient;

public class ThirtyTwoFullHdActivity extends BaseActivity {

    ImageView imageView;
    TextView txtName, txtPrice, txtDimension, txtShipping, txtGst, txtDetails;
    Button btnBuy;
    String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirty_two_full_hd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tv_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        imageView = (ImageView) findViewById(R.id.tv_detail_image);
        txtName = (TextView) findViewById(R.id.tv_detail_name);
        txtPrice = (TextView) findViewById(R.id.tv_detail_price);
        txtDimension = (TextView) findViewById(R.id.tv_detail_dimension);
        txtShipping = (TextView) findViewById(R.id.tv_detail_shipping);
        txtGst = (TextView) findViewById(R.id.tv_detail_gst);
        txtDetails = (TextView) findViewById(R.id.tv_detail_details);
        btnBuy = (Button) findViewById(R.id.tv_detail_buy);
        productId = getIntent().getStringExtra("id");

        showProgressLayout();
        RetrofitClient.getRetrofitClient().GetProductDetail(productId, new DataSource.ProductDetailCallback() {
            @Override
            public void onSuccess(final DetailEntity detailEntity) {
                hideProgressLayout();
                if (detailEntity.getResult().equals("1")) {
                    Picasso.with(getApplicationContext()).load(detailEntity.getImage()).into(imageView);
                    txtName.setText(detailEntity.getName());
                    txtPrice.setText("₹ " + detailEntity.getPrice());
                    txtDimension.setText(detailEntity.getDimension());
                    txtShipping.setText(detailEntity.getShipping());
                    // For a GST of "18" the line reads "GST: 18%"; the price gets a rupee sign
                    // prefix in the same way.
                    txtGst.setText("GST: " + detailEntity.getGst() + "%");
                    StringBuilder details = new StringBuilder();
                    // Each entry becomes "key : value" plus a newline, and trim drops the last
                    // newline: entries Size/32 and Panel/LED give two lines with no trailing
                    // break, and an empty list gives an empty text.
                    for (DetailListEntity detail : detailEntity.getDetails()) {
                        details.append(detail.getKeyname()).append(" : ").append(detail.getValuename()).append("\n");
                    }
                    txtDetails.setText(details.toString().trim());
                    btnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                            intent.putExtra("price", detailEntity.getPrice());
                            intent.putExtra("gst", detailEntity.getGst());
                            intent.putExtra("id", detailEntity.getProduct_id());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                hideProgressLayout();
                Toast.makeText(getApplicationContext(), "Try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is acted on, finishing this screen; the method returns false for every
        // item, including that one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }
}
