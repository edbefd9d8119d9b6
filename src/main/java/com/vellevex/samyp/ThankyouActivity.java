/*
 * Shows the order id passed in the "orderId" extra in a thank-you line, and sends the user to
 * HomeActivity from the home button.
 */
package com.vellevex.samyp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ThankyouActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        // With no "orderId" extra this is null, and string concatenation then shows "#null".
        String orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.thankyou_text)).setText("Thank you! Your order id is #" + orderId);
        findViewById(R.id.thankyou_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
        });
    }
}
