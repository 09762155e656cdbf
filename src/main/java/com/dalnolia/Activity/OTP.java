/*
 * Checks a registration code and completes sign-up. The expected code, mobile number and
 * registration details arrive as intent extras. The verify button compares the typed code with the
 * "otp" extra on the device, and only a match calls getRegister. getRegister posts the details
 * with the Firebase token, stores the new user's id, name and number in default preferences, and
 * opens Home. A 59-second countdown runs on entry; when it ends the resend link appears, and
 * tapping it restarts the countdown and calls getResend_otp with the same code.
 */
package com.dalnolia.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

public class OTP extends AppCompatActivity {

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    EditText ed1;
    TextView tvresendotp, btn_otp_verify, tvtimeotp, txt_mo_no;

    /**
     * Countdown length in milliseconds. setTimer has to run before each startTimer so the new
     * timer gets this value.
     */
    private long totalTimeCountInMilliseconds;
    CountDownTimer countDownTimer;
    /**
     * The expected code from the launching intent. If the extra is missing it is null, and every
     * entry is rejected.
     */
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        ed1 = findViewById(R.id.ed1);
        tvresendotp = findViewById(R.id.tvresendotp);
        tvtimeotp = findViewById(R.id.tvtimeotp);
        txt_mo_no = findViewById(R.id.txt_mo_no);
        btn_otp_verify = findViewById(R.id.btn_otp_verify);


        ed1.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard as the screen opens so the code can be typed straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        ed1.setImeOptions(EditorInfo.IME_ACTION_DONE);

        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Hide the keyboard once the full 4-digit code is entered
                if (s.length() == 4) {
                    ed1.setImeActionLabel("Done", KeyEvent.KEYCODE_ENTER);
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        otp = getIntent().getStringExtra("otp");

        txt_mo_no.setText("Sent to +91 " + getIntent().getStringExtra("mo_no"));

        // The link is visible only after a countdown has finished, so the previous timer has ended
        // before a new one starts here. The stored code is passed again rather than a new one.
        tvresendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimer();
                startTimer();
                Toast.makeText(OTP.this, "Resend OTP sent successfully.", Toast.LENGTH_SHORT).show();
                tvtimeotp.setVisibility(View.VISIBLE);
                tvresendotp.setVisibility(View.GONE);
                getResend_otp(otp);
            }
        });

        PushDownAnim.setPushDownAnimTo(btn_otp_verify).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                String entered_otp = ed1.getText().toString();
                // An empty entry is rejected before any comparison. Otherwise the whole text must
                // equal the expected code exactly, so " 1234" does not match "1234".
                if (entered_otp.length() == 0) {
                    Toast.makeText(OTP.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    if (otp != null && otp.equals(entered_otp)) {
                        getRegister();
                    } else {
                        Toast.makeText(getApplicationContext(), "Your OTP code is not valid.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        setTimer();
        startTimer();
    }

    private void setTimer() {
        // 1 * 59 * 1000 gives 59,000 ms, so the display begins at about 00:58 and stays under a
        // minute.
        totalTimeCountInMilliseconds = 1 * 59 * 1000;
    }

    private void startTimer() {

        // With a 1 ms interval, onTick runs as often as the message loop allows. The visible text
        // still changes only once per second.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Whole seconds left: 45,500 ms gives 45, shown as "00:45". The minutes part is
                // fixed at 00 because the total is under 60 s.
                long seconds = leftTimeInMilliseconds / 1000;
                tvtimeotp.setText("00" + ":" + String.format("%02d", seconds % 60));

            }

            @Override
            public void onFinish() {
                // When time runs out, the countdown text is hidden and the resend link shown in
                // its place.
                tvtimeotp.setVisibility(View.GONE);
                tvresendotp.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Only a success value of "1" stores the session and opens Home. "fullname" is filled from the
     * same getName value as "name". commit finishes before Home starts, so Home sees the new id.
     */
    public void getRegister() {
        Application.preExecute(OTP.this);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.e("gdcghxvgh", "" + getIntent().getStringExtra("fullname"));
        Log.e("gdcghxvgh", "" + getIntent().getStringExtra("name"));
        Log.e("gdcghxvgh", "" + getIntent().getStringExtra("mo_no"));
        Log.e("gdcghxvgh", "" + token);

        Call<Comman_Model> call = api.user_register(getIntent().getStringExtra("fullname"),
                getIntent().getStringExtra("name"), getIntent().getStringExtra("mo_no"),
                getIntent().getStringExtra("password"), token);

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body, as with an error status, goes to onFailure, so postExecute runs and
                // "Try again" appears.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Log.e("rsponcelog", response.toString());
                if (response.body().getSuccess().equals("1")) {
                    Log.e("nbc", "1");
                    ed.putString("id", "" + response.body().getId());
                    ed.putString("fullname", "" + response.body().getName());
                    ed.putString("name", "" + response.body().getName());
                    // Clears any stored password, as the login flow does.
                    ed.remove("password");
                    ed.putString("mo_no", "" + response.body().getMo_no());
                    ed.commit();

                    Intent intent = new Intent(OTP.this, Home.class);
                    startActivity(intent);
                    Toast.makeText(OTP.this, "Register Successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(OTP.this, "Try again", Toast.LENGTH_SHORT).show();
                }

                // Closes the work started by preExecute for both success and non-success bodies.
                Application.postExecute();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                Application.postExecute();
                Toast.makeText(OTP.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The parameter hides the field of the same name but gets the same value from the resend link.
     * The response content is not examined; only a missing body or a failure shows "Try again".
     */
    public void getResend_otp(String otp) {
        Application.preExecute(OTP.this);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_resend_otp(otp, getIntent().getStringExtra("mo_no"));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Application.postExecute();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                Application.postExecute();
                Toast.makeText(OTP.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
