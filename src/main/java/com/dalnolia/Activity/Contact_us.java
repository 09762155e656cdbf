/*
 * Fetches contact details from the server and lets the user act on them: dial the phone number,
 * compose an email, or open a WhatsApp chat. onCreate sets up a modal loading dialog and the back
 * button, calls get_contac_us, then attaches first call and email handlers that read whatever text
 * the views show. get_contac_us sends an asynchronous Retrofit request. When the success field is
 * "1", the callback fills the three views, replaces the call and email handlers with ones that
 * read the response body, and attaches the only WhatsApp handler, which uses
 * whatsappInstalledOrNot to choose a target app. A null body or a failed request closes the dialog
 * and shows a "Try again" toast.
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

public class Contact_us extends AppCompatActivity {

    /**
     * Each view shows one fetched value, and the first call and email handlers read their number
     * or address from this text.
     */
    TextView txt_email, txt_call, txt_whatsapp;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // The dialog cannot be cancelled, so the screen stays blocked until the request returns a
        // response or fails.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        txt_email = findViewById(R.id.txt_email);
        txt_call = findViewById(R.id.txt_call);
        txt_whatsapp = findViewById(R.id.txt_whatsapp);

        // The back image scales to 0.89 while pressed, and the tap returns through onBackPressed.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onBackPressed();
                    }
                });

        // Retrofit delivers the callback on the main thread, which is busy until onCreate returns.
        // The listeners set below are therefore always attached first, and a "1" response replaces
        // them.
        get_contac_us();

        txt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a tel: URI opens a dialer with the number filled in and does
                // not place the call itself. A shown "12345" becomes "tel:12345".
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel:" + txt_call.getText().toString()));
                startActivity(callIntent);
            }
        });

        txt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message/rfc822 type asks for apps that handle email. EXTRA_EMAIL takes an
                // array of recipients, here only the shown address.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{txt_email.getText().toString()});
                email.setType("message/rfc822");
                startActivity(email);
            }
        });
    }

    /**
     * Every outcome closes the dialog: a "1" or other success value at the end of onResponse, and
     * a null body or a network error in onFailure.
     */
    public void get_contac_us() {

        dialog.show();

        Api api = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        Call<Comman_Model> call = api.get_contact_us();

        call.enqueue(new Callback<Comman_Model>() {

            @Override
            public void onResponse(final Call<Comman_Model> call, final Response<Comman_Model> response) {

                // A response with no body, such as an error status, is passed to onFailure with an
                // "HTTP <code>" message, so the dialog and toast are handled in one place.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Any other success value leaves the views and handlers as they were, and only the
                // dialog is closed below.
                if (response.body().getSuccess().equalsIgnoreCase("1")){
                    txt_email.setText(response.body().getEmail());
                    txt_call.setText(response.body().getMo_no());
                    txt_whatsapp.setText(response.body().getWhatsapp_no());

                    // Until a "1" response arrives, the WhatsApp view has no click handler, so
                    // tapping it does nothing.
                    txt_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A shown "12345" becomes "+91 12345", which is passed as the phone
                            // query parameter of the send link.
                            String phone = "+91 " + txt_whatsapp.getText().toString();

                            String url;

                            try {

                                url = "https://api.whatsapp.com/send?phone=" + phone;
                                Intent whatsapp_in = new Intent(Intent.ACTION_VIEW);
                                boolean installed = whatsappInstalledOrNot("com.whatsapp");
                                boolean installedW4B = whatsappInstalledOrNot("com.whatsapp.w4b");

                                // getPackageInfo below runs only for a package that the matching
                                // check just found. If neither app is found, no package is set,
                                // and the intent can go to any app that opens the https link.
                                final PackageManager packageManager = getApplicationContext().getPackageManager();

                                // WhatsApp Business takes precedence over regular WhatsApp
                                if (installedW4B) {
                                    whatsapp_in.setPackage("com.whatsapp.w4b");
                                    packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                                } else if (installed) {
                                    whatsapp_in.setPackage("com.whatsapp");
                                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                }

                                // resolveActivity checks the chosen app, or any handler when no
                                // package is set. If nothing resolves, a toast is shown instead of
                                // calling startActivity.
                                whatsapp_in.setData(Uri.parse(url));
                                if (whatsapp_in.resolveActivity(packageManager) != null) {
                                    startActivity(whatsapp_in);
                                } else {
                                    Toast.makeText(Contact_us.this, "WhatsApp application not found", Toast.LENGTH_SHORT).show();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                // Only the getPackageInfo calls throw here. The exception is
                                // printed, and the tap ends with nothing shown to the user.
                                e.printStackTrace();
                            }
                        }
                    });


                    txt_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The number comes from the response captured by this callback, not
                            // from the text view.
                            String contact = response.body().getMo_no();
                            Intent callIntent = new Intent(Intent.ACTION_VIEW);
                            callIntent.setData(Uri.parse("tel:" + contact));
                            startActivity(callIntent);

                        }
                    });


                    txt_email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent email = new Intent(Intent.ACTION_SEND);

                            email.setType("message/rfc822");
                            // The recipient is the fetched address, and EXTRA_TEXT fills the body
                            // with two empty lines.
                            email.putExtra(Intent.EXTRA_EMAIL, new String[]{response.body().getEmail()});
                            email.putExtra(Intent.EXTRA_TEXT, "\n" + "\n" );
                            email.setType("message/rfc822");
                            startActivity(email);
                        }
                    });
                }

                // This runs for every non-null body, whatever its success value. The null-body
                // case returned earlier, after onFailure had already closed the dialog.
                dialog.dismiss();
            }

            @Override
            public void onFailure(final Call<Comman_Model> call, final Throwable t) {

                dialog.dismiss();
                // Network errors, conversion errors and the null-body case all end with this same
                // toast.
                Toast.makeText(Contact_us.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns true when PackageManager has information for the package, and false when it throws
     * NameNotFoundException. For example, "com.whatsapp.w4b" on a device with only "com.whatsapp"
     * gives false.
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
