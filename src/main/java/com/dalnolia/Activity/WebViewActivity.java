/*
 * Runs a payment hand-off inside a WebView using values passed in the launching Intent.
 * get_RSA_key POSTs the access code and order id to the key URL with Volley. A usable key response
 * is stored in vResponse and starts RenderView, which encrypts amount and currency with that key
 * in the background into encVal. On the UI thread it then POSTs the form to the transaction page.
 * When the response-handler page loads, its HTML is read with JavaScript and mapped to a status
 * string, which opens StatusActivity.
 */
package com.dalnolia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnolia.Helper.AvenuesParams;
import com.dalnolia.Helper.LoadingDialog;
import com.dalnolia.Helper.RSAUtility;
import com.dalnolia.Helper.ServiceUtility;
import com.dalnolia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AppCompatActivity {

    Intent mainIntent;
    /**
     * Encrypted amount and currency, written in RenderView.doInBackground and read in
     * onPostExecute as the enc_val form field.
     */
    String encVal;
    /**
     * The raw key response body, stored in onResponse before RenderView starts so the background
     * task can use it as the RSA key.
     */
    String vResponse;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mainIntent = getIntent();
        this.get_RSA_key(mainIntent.getStringExtra(AvenuesParams.ACCESS_CODE),mainIntent.getStringExtra(AvenuesParams.ORDER_ID));
    }

    public void get_RSA_key(final String access_code, final String order_id){
        LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,mainIntent.getStringExtra(AvenuesParams.RSA_KEY_URL) ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        // An empty or null body shows the alert, whose OK button finishes the
                        // activity.
                        if (response == null || response.equals(""))
                            show_alert("No response");
                        else {
                            vResponse = response;
                            // A body containing "ERROR" is shown as an error message instead of
                            // being used as a key; dismissing it closes the activity.
                            if (vResponse.contains("ERROR")) {
                                show_alert(vResponse);
                            } else {
                                new RenderView().execute();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only hides the loading dialog; no message is
                        // shown and RenderView is never started.
                        LoadingDialog.cancelLoading();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put(AvenuesParams.ACCESS_CODE, access_code);
                params.put(AvenuesParams.ORDER_ID, order_id);
                return params;
            }
        };

        // Each attempt may wait 30 seconds; the request is retried DEFAULT_MAX_RETRIES times with
        // Volley's default backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // A new request queue is built on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(WebViewActivity.this);
        requestQueue.add(stringRequest);
    }

    public void show_alert(String msg){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error!!!");
        // The pattern is a backslash-escaped newline, so every line break is removed with nothing
        // in its place: "ERROR\nbad key" becomes "ERRORbad key".
        if(msg.contains("\n")){
            msg=msg.replaceAll("\\\n","");
        }
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every alert, whether for an empty body or an ERROR body, ends the activity when
                // confirmed.
                finish();
            }
        });
        alertDialog.show();
    }

    private class RenderView extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
        }
        @Override
        protected Void doInBackground(Void... arg0) {

            // Same guard as onResponse, applied again to vResponse; when it fails, encVal is left
            // unchanged.
            if (!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams(AvenuesParams.AMOUNT, mainIntent.getStringExtra(AvenuesParams.AMOUNT)));
                vEncVal.append(ServiceUtility.addToPostParams(AvenuesParams.CURRENCY, mainIntent.getStringExtra(AvenuesParams.CURRENCY)));
                // The last character of the built parameter string is cut off, and the rest is
                // RSA-encrypted with the fetched key.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);    //encrypt with the RSA key
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LoadingDialog.cancelLoading();
            // onPostExecute runs on the main thread, so the WebView is set up here and not in
            // doInBackground.
            WebView webview = findViewById(R.id.webview);
            // JavaScript must be on for evaluateJavascript in onPageFinished to return the page
            // HTML.
            webview.getSettings().setJavaScriptEnabled(true);
            // Its method is called from the evaluateJavascript callback below, which hands it the
            // page markup.
            class MyJavaScriptInterface{
                @JavascriptInterface
                public void processHTML(String html)
                {
                    String status;
                    // The checks run in order, so a page containing both "Failure" and "Success"
                    // is reported as declined.
                    if(html.indexOf("Failure")!=-1){
                        status = "Transaction Declined!";
                    }else if(html.indexOf("Success")!=-1){
                        status = "Transaction Successful!";
                    }else if(html.indexOf("Aborted")!=-1){
                        status = "Transaction Cancelled!";
                    }else{
                        status = "Status Not Known!";
                    }
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                    // StatusActivity receives the status under the "transStatus" extra; this
                    // activity stays on the back stack.
                    Intent intent = new Intent(getApplicationContext(),StatusActivity.class);
                    intent.putExtra("transStatus", status);
                    startActivity(intent);
                }
            }
            final MyJavaScriptInterface htmlOut = new MyJavaScriptInterface();
            webview.setWebViewClient(new WebViewClient() {

                // Every page start shows the loading dialog again, and the matching onPageFinished
                // cancels it.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);

                    LoadingDialog.cancelLoading();
                    // The HTML is read only once the URL contains the response-handler path;
                    // earlier pages in the flow are ignored.
                    if (url.indexOf("/ccavResponseHandler.jsp") != -1) {
                        // evaluateJavascript hands back the result as a JSON-encoded string,
                        // quoted and escaped, which still contains the words processHTML looks
                        // for.
                        webview.evaluateJavascript("'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>'", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                htmlOut.processHTML(html);
                            }
                        });
                    }
                }
            });

            try {
                // Each value is URL-encoded as UTF-8 and the pairs are joined with "&" to form an
                // application/x-www-form-urlencoded body.
                String postData = AvenuesParams.ACCESS_CODE + "=" + URLEncoder.encode(mainIntent.getStringExtra(AvenuesParams.ACCESS_CODE), "UTF-8") + "&"
                        + AvenuesParams.MERCHANT_ID + "=" + URLEncoder.encode(mainIntent.getStringExtra(AvenuesParams.MERCHANT_ID), "UTF-8") + "&"
                        + AvenuesParams.ORDER_ID + "=" + URLEncoder.encode(mainIntent.getStringExtra(AvenuesParams.ORDER_ID), "UTF-8") + "&"
                        + AvenuesParams.REDIRECT_URL + "=" + URLEncoder.encode(mainIntent.getStringExtra(AvenuesParams.REDIRECT_URL), "UTF-8") + "&"
                        + AvenuesParams.CANCEL_URL + "=" + URLEncoder.encode(mainIntent.getStringExtra(AvenuesParams.CANCEL_URL), "UTF-8") + "&"
                        + AvenuesParams.ENC_VAL + "=" + URLEncoder.encode(encVal, "UTF-8");
                // postUrl sends the body as a form POST, so the transaction page receives the
                // encrypted value and ids directly.
                webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", postData.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

}
