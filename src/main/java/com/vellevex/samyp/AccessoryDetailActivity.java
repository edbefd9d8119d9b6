/*
 * Shows one accessory whose id, name, price and image URL arrive as intent extras. A buy tap sends
 * the id, the price and a final price on to BuyNowPayment. The image is loaded through Picasso
 * into the detail view, and the price is shown with a rupee sign. The toolbar's up arrow closes
 * the screen.
 */
package com.vellevex.samyp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class AccessoryDetailActivity extends BaseActivity {

    String id, name, price, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessory_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.acc_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        price = intent.getStringExtra("price");
        image = intent.getStringExtra("image");
        Picasso.with(getApplicationContext()).load(image).into((ImageView) findViewById(R.id.acc_detail_image));
        ((TextView) findViewById(R.id.acc_detail_name)).setText(name);
        ((TextView) findViewById(R.id.acc_detail_price)).setText("₹ " + price);
        findViewById(R.id.acc_detail_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id and price are read from the fields at tap time. price must be a whole-number
                // string for the final-price sum below: "1500" gives an fp of "1600".
                Intent intent = new Intent(getApplicationContext(), BuyNowPayment.class);
                intent.putExtra("pid", id);
                intent.putExtra("price", price);
                // BuyNowPayment charges a fixed shipping of 100 for one accessory.
                intent.putExtra("fp", String.valueOf(Integer.parseInt(price) + 100));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; other items are left unhandled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }
}
