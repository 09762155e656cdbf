/*
 * Shows a bazaar chart page in a WebView with JavaScript and DOM storage turned on. The intent's
 * status extra picks the page: "1" loads the win chart and any other value loads the starline win
 * chart, each with the bazzar_id extra appended as a query parameter.
 */
package com.dalnolia.Activity.Bazzar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.R;

public class Cart_Bazzar extends AppCompatActivity {
    WebView webview;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart__bazzar);
        webview=findViewById(R.id.webview);

        dialog=new ProgressDialog(Cart_Bazzar.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        SetupWebView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    void SetupWebView() {
        try {
            dialog.dismiss();
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
            // If the status extra is absent, this call throws, the empty catch absorbs it, and no
            // page is loaded.
            if (getIntent().getStringExtra("status").equalsIgnoreCase("1")) {
                webview.loadUrl(getResources().getString(R.string.comman_url) + "get_win_chart.php?bazzar_id=" + getIntent().getStringExtra("bazzar_id"));
            }else{
                webview.loadUrl(getResources().getString(R.string.comman_url) + "get_starline_win_chart.php?bazzar_id=" + getIntent().getStringExtra("bazzar_id"));
            }
            webview.setWebViewClient(new WebViewClient() {
                // Returning false lets the WebView open followed links itself instead of handing
                // them to another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    dialog.dismiss();
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

}
