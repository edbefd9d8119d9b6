/*
 * Subclasses call showProgressLayout when a request starts and hideProgressLayout in its
 * callbacks; the indicator is built on first use and only toggled after that.
 */
package com.vellevex.samyp;

import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Shared by the screens: one progress indicator over the content while a request runs, and the
 * message shown without a connection.
 */
public class BaseActivity extends AppCompatActivity {

    ProgressBar progressBar;

    public void showProgressLayout() {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // Added as the last child of the content frame and centred, so it draws above the
            // screen's own layout.
            content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressLayout() {
        // A hide before any show does nothing, since no indicator exists yet.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void noInternet() {
        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
    }
}
