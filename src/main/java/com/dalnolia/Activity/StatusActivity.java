/*
 * Shows a single status text: onCreate inflates activity_status and copies the launching intent's
 * "transStatus" extra into its txt_status view.
 */
package com.dalnolia.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.R;

/**
 * Shows the payment gateway's answer that WebViewActivity read off its result page.
 */
public class StatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // The layout must be set first, or findViewById has no txt_status to find.
        TextView txt_status = findViewById(R.id.txt_status);
        txt_status.setText(getIntent().getStringExtra("transStatus"));
    }
}
