/*
 * Shows one bazaar's win chart in a WebView, loading the comman_url base plus get_win_chart.php
 * with the bazzar_id extra from the launching intent.
 */
package com.dalnolia.Activity.Starline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.R;

public class Cart_Starline extends AppCompatActivity {

  WebView webview;
  ProgressDialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cart__bazzar);
    webview=findViewById(R.id.webview);
    dialog=new ProgressDialog(this);
    dialog.setMessage("Loading...");
    dialog.setCancelable(false);
    SetupWebView();

  }

  void SetupWebView(){
    try {

      dialog.dismiss();


      // JavaScript and DOM storage are switched on for the loaded chart page.
      webview.getSettings().setJavaScriptEnabled(true);
      webview.getSettings().setDomStorageEnabled(true);
      webview.loadUrl(getResources().getString(R.string.comman_url)+"get_win_chart.php?bazzar_id="+getIntent().getStringExtra("bazzar_id"));
      // Returning false lets the WebView follow links itself rather than handing them to another
      // app.
      webview.setWebViewClient(new WebViewClient() {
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
