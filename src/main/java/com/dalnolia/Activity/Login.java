/*
 * Signs a user in by mobile number and password and offers a forgot-password dialog. onCreate
 * wires three buttons: the login button checks both fields on the device before getlogin sends
 * them with the device's Firebase messaging token, the join link opens Registration, and the
 * forgot link opens a dialog whose submit button calls get_forget_password. When the success field
 * is "1", getlogin copies the returned profile and payment details into default SharedPreferences
 * and opens Home. Other screens, such as Notification, read keys like "id" from there. Each
 * request starts with Application.preExecute and has a matching Application.postExecute on every
 * callback path.
 */
package com.dalnolia.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.Application;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.thekhaeng.pushdownanim.PushDownAnim;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Login extends AppCompatActivity {


    EditText etMnoId, etPwdId;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    /**
     * Both the login button and the forgot-password dialog use this pattern. matches() tests the
     * whole string, so it needs exactly ten ASCII digits: "9876543210" passes, while "98765 43210"
     * or a nine- or eleven-digit entry fails.
     */
    String MobilePattern = "[0-9]{10}";
    /**
     * Kept as a field so the asynchronous reset callback can dismiss the dialog that started the
     * request. Each tap of the forgot link replaces it with a new dialog.
     */
    Dialog edtdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The default preferences file is the shared store that getlogin fills and that later
        // screens read the session from.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();


        etMnoId = findViewById(R.id.etMnoId);
        etPwdId = findViewById(R.id.etPwdId);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.tvForgotPwdId)) // Set push button animation
                .setScale(PushDownAnim.MODE_SCALE, 0.89f) // Set Scale
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        showpop_forget_password();
                    }
                });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txtjoinnow)) // Set push button animation
                .setScale(PushDownAnim.MODE_SCALE, 0.89f) // Set Scale
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        startActivity(new Intent(Login.this, Registration.class));
                    }
                });


        PushDownAnim.setPushDownAnimTo(findViewById(R.id.btnlogin)) // Set push button animation
                .setScale(PushDownAnim.MODE_SCALE, 0.89f) // Set Scale
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The checks run in order, so an invalid number is reported before an
                        // empty password. getlogin runs only when both pass, and the password only
                        // has to be non-empty.
                        if (!etMnoId.getText().toString().matches(MobilePattern)) {
                            Toast.makeText(Login.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                        } else {
                            if (etPwdId.getText().toString().length() == 0) {
                                Toast.makeText(Login.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                            } else {
                                getlogin();
                            }
                        }
                    }
                });

    }

    // Back navigation is disabled on the login screen
    @Override
    public void onBackPressed() {
    }


    /**
     * Builds a Retrofit client from the comman_url string resource on every call and sends the
     * typed number, the password and the current Firebase token. The server's success field picks
     * the outcome: "1" stores the profile and opens Home, "2" reports a deactivated account, and
     * any other value reports bad credentials.
     */
    public void getlogin() {

        // Every path through both callbacks below calls the matching Application.postExecute.
        Application.preExecute(Login.this);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_user_login(etMnoId.getText().toString(), etPwdId.getText().toString(), FirebaseInstanceId.getInstance().getToken());
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // Only HTTP 200 is examined. For any other status no message is shown and control
                // falls through to postExecute.
                if (response.code() == 200) {
                    if (response.body().getSuccess().equals("1")) {
                        // Concatenating with "" makes each value a String, so a null field is
                        // stored as the text "null" rather than leaving the key absent.
                        ed.putString("id", "" + response.body().getId());
                        ed.putString("name", "" + response.body().getName());
                        // Drops any password stored earlier so none is kept beside the session
                        // data.
                        ed.remove("password");
                        ed.putString("mo_no", "" + response.body().getMo_no());
                        ed.putString("account_no", "" + response.body().getAccount_no());
                        ed.putString("bank_name", "" + response.body().getBank_name());
                        ed.putString("ifsc_code", "" + response.body().getIfsc_code());
                        ed.putString("account_holder_name", "" + response.body().getAccount_holder_name());

                        ed.putString("paytm_no", "" + response.body().getPaytm_no());
                        ed.putString("google_pay_no", "" + response.body().getGpay_no());
                        ed.putString("phone_pay_no", "" + response.body().getPhonepey_no());


                        // commit writes synchronously, so the values are saved before Home starts
                        // and reads them.
                        ed.commit();

                        Intent intent = new Intent(getApplicationContext(), Home.class);
                        startActivity(intent);
                        // Replaces the default transition for the Home launch with a slide in from
                        // the right.
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else if (response.body().getSuccess().equals("2")) {
                        Toast.makeText(Login.this, "Your account has been Deactivated!", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(Login.this, "Invalid mobile number & Password!!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for 200 and non-200 responses alike, so the work started by preExecute is
                // always closed here.
                Application.postExecute();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                Application.postExecute();
                Toast.makeText(Login.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a centred, wrap-content dialog built from dialog_otp. Its window background is
     * transparent, so only the layout's own shape is drawn. The window attributes are copied first
     * and then only width, height and gravity are overridden, which keeps the other window
     * settings.
     */
    public void showpop_forget_password() {
        edtdialog = new Dialog(this);
        edtdialog.setContentView(R.layout.dialog_otp);
        edtdialog.setCancelable(true);
        edtdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(edtdialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        edtdialog.getWindow().setAttributes(lp);
        edtdialog.show();

        final TextView mobile_no = edtdialog.findViewById(R.id.mobile_no);
        TextView submit = edtdialog.findViewById(R.id.submit);

        // Uses the same MobilePattern check. On a bad number the dialog stays open so the number
        // can be corrected.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mobile_no.getText().toString().matches(MobilePattern)) {
                    Toast.makeText(Login.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    get_forget_password(mobile_no.getText().toString());
                }
            }
        });
    }

    /**
     * Asks the server to send a new password to the given number. A missing body, as from an error
     * status, goes to onFailure so postExecute still runs and "Try again" appears. Success "1"
     * closes the dialog; any other value keeps it open with a not-registered message.
     */
    public void get_forget_password(String s) {
        Application.preExecute(Login.this);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_forget_password(s);
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equals("1")) {
                    edtdialog.dismiss();
                    Toast.makeText(Login.this, "Send new password on Register mobile no.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Login.this, "mobile number not registere!", Toast.LENGTH_SHORT).show();
                }
                Application.postExecute();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                Application.postExecute();
                Toast.makeText(Login.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
