/*
 * Loads notice text from the server and lets the user open a WhatsApp chat with the contact number
 * it shows. onCreate prepares a non-cancelable progress dialog, and get_Notice then shows it and
 * fills the withdrawal, contact and notice views when the success field is "1". Tapping the number
 * builds a WhatsApp send link from the displayed text. The link opens in the business app if it is
 * installed, otherwise in the regular app, as reported by whatsappInstalledOrNot.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Notice extends AppCompatActivity {

    TextView txt_withdrawal, txt_number, txt_notice;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        txt_withdrawal = findViewById(R.id.txt_withdrawal);
        txt_number = findViewById(R.id.txt_number);
        txt_notice = findViewById(R.id.txt_notice);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        // Not cancelable, so the screen stays blocked until get_Notice's callback dismisses it.
        // That happens on success, on an empty body and on failure.
        dialog.setCancelable(false);

        get_Notice();

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });

        PushDownAnim.setPushDownAnimTo(txt_number).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // The number is whatever the contact view currently shows, with "+91 " in front.
                String phone = "+91 " + txt_number.getText().toString();
                try {

                    String url = "https://api.whatsapp.com/send?phone=" + phone;
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    boolean appInstalled = whatsappInstalledOrNot("com.whatsapp");
                    boolean bizInstalled = whatsappInstalledOrNot("com.whatsapp.w4b");

                    PackageManager packageManager = getApplicationContext().getPackageManager();

                    // The business app wins when both are installed, and setPackage limits the
                    // intent to that app. The getPackageInfo calls repeat the install check, so
                    // they can only throw if the app is removed between the two checks; the catch
                    // below absorbs that case.
                    if (bizInstalled) {
                        i.setPackage("com.whatsapp.w4b");
                        packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);

                    } else if (appInstalled) {
                        i.setPackage("com.whatsapp");
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

                    }

                    i.setData(Uri.parse(url));

                    // With neither app installed no package is set, so any app that handles the
                    // link may open it. The toast appears only when nothing can handle the link.
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    } else {
                        Toast.makeText(Notice.this, "WhatsApp application not found", Toast.LENGTH_SHORT).show();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    public void get_Notice() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_notice();
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body, as with an error status, goes to onFailure, so the dialog is
                // dismissed and a retry message shown.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // Any other success value leaves the views as they were, but the dialog is still
                // dismissed.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    txt_withdrawal.setText(response.body().getWithdrawal());
                    txt_number.setText(response.body().getContact());
                    txt_notice.setText(response.body().getNotice());

                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Notice.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks PackageManager for the package's info. A NameNotFoundException is taken to mean the
     * package is absent; any successful lookup means it is present.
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

}
