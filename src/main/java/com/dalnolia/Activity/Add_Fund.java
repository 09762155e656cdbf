/*
 * Displays the wallet balance fetched from the server and offers two ways to add money: a WhatsApp
 * chat with the number shown in txt_whatsapp, or online payment through WebViewActivity. onCreate
 * builds the shared progress dialog, wires the three click handlers and then calls get_detail.
 * get_detail posts the stored "id" through a Retrofit client rooted at comman_url. The balance
 * label changes only when the reply's success field equals "1", and the dialog is dismissed on
 * every outcome.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.AvenuesParams;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the wallet balance for the stored user id and opens a WhatsApp chat with the number shown
 * in txt_whatsapp; Pay Online hands the typed amount to the payment gateway (WebViewActivity).
 */
public class Add_Fund extends AppCompatActivity {
    /**
     * sp supplies the logged-in "id" that get_detail sends to the server.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    /**
     * txt_wallete_amt receives the formatted balance, and the text of txt_whatsapp is the number
     * the chat link is built from.
     */
    TextView txt_wallete_amt,txt_whatsapp;

    /**
     * This dialog is not cancellable, so it stays up until get_detail's callback dismisses it. It
     * must be created before get_detail runs, because get_detail calls show on it.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__fund);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        txt_wallete_amt = findViewById(R.id.txt_wallete_amt);
        txt_whatsapp = findViewById(R.id.txt_whatsapp);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.Liner_whatsapp)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The country code and a space are put in front of the shown text, so a label
                // reading 12345 yields phone "+91 12345" in the send URL.
                String phone = "+91 "+txt_whatsapp.getText().toString();

                try {
                    String url = "https://api.whatsapp.com/send?phone=" + phone;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Both packages are probed before the intent is targeted. If both are
                    // installed, the business app wins because it is tested first.
                    boolean isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp");
                    boolean isSmbWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp.w4b");// smbWhatsappInstalled me true aata hai jab business whatsapp install hoga

                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    // If neither app is found, no package is set, so the https link can be handled
                    // by any app that accepts it, and resolveActivity below decides.
                    if (isSmbWhatsappInstalled) {
                        i.setPackage("com.whatsapp.w4b");// call to me business whatsapp
                        packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                    } else if (isWhatsappInstalled) {
                        i.setPackage("com.whatsapp");// call to me normal whatsapp
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    }

                    i.setData(Uri.parse(url));
                    // Checking resolveActivity first turns "nothing can open this" into a toast,
                    // instead of startActivity throwing ActivityNotFoundException.
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    } else {
                        Toast.makeText(Add_Fund.this, "WhatsApp application not found", Toast.LENGTH_SHORT).show();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    // This is reached only if a getPackageInfo call above cannot find the package.
                    // The chat is then not opened, and the user sees no message.
                    e.printStackTrace();

                }
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_pay_online)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The gateway answers on comman_url's ccavResponseHandler.jsp, which WebViewActivity reads.
                Intent i = new Intent(Add_Fund.this, WebViewActivity.class);
                i.putExtra(AvenuesParams.ACCESS_CODE, getString(R.string.access_code));
                i.putExtra(AvenuesParams.MERCHANT_ID, getString(R.string.merchant_id));
                // The current time in milliseconds becomes the order id, so taps made at different
                // milliseconds send different ids.
                i.putExtra(AvenuesParams.ORDER_ID, "" + System.currentTimeMillis());
                // The amount is sent exactly as typed, and an empty field goes through as an empty
                // string.
                i.putExtra(AvenuesParams.AMOUNT, ((EditText) findViewById(R.id.edit_amount)).getText().toString());
                i.putExtra(AvenuesParams.CURRENCY, "INR");
                // The redirect and cancel extras name the same URL, so success and cancellation
                // both return to one page.
                i.putExtra(AvenuesParams.REDIRECT_URL, getString(R.string.comman_url) + "ccavResponseHandler.jsp");
                i.putExtra(AvenuesParams.CANCEL_URL, getString(R.string.comman_url) + "ccavResponseHandler.jsp");
                i.putExtra(AvenuesParams.RSA_KEY_URL, getString(R.string.comman_url) + "getRSA.php");
                startActivity(i);
            }
        });

        // The call comes last, after the dialog and the listeners exist.
        get_detail();
    }

    /**
     * Returns true only when getPackageInfo finds the package. NameNotFoundException is the only
     * failure mapped to false.
     */
    private boolean whatsappInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Reads the stored "id", or "" if none, and shows the dialog until the request ends.
     */
    public void get_detail()
    {
        dialog.show();
        // A new Retrofit instance is built on each call. Retrofit requires comman_url to end with
        // "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // If no "id" is stored, an empty string is posted.
        Call<Comman_Model> call = api.get_detail_array(sp.getString("id",""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body, for example from a non-2xx reply, is routed to onFailure so the
                // dialog closes and "Try again" shows. The return prevents a second dismiss and
                // the dereference below.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Any success value other than "1" leaves the label unchanged and only closes the
                // dialog.
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    // For example, an amount of 250 is shown as "RS  250 / -".
                    txt_wallete_amt.setText("RS  "+response.body().getAmount()+" / -");
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                // The Throwable's message, including the "HTTP <code>" text built above, is not
                // shown to the user.
                Toast.makeText(Add_Fund.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
