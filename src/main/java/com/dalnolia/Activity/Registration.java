/*
 * Collects a mobile number, full name, user name and password, checks them locally in a fixed
 * order, then asks the server whether the number is still free. The request carries a four-digit
 * code generated on the device. If the number is free, the OTP screen is started with the four
 * values and that same code. If it is already taken, a toast says so. The login link only opens
 * Login and leaves this screen on the back stack.
 */
package com.dalnolia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.Application;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Registration extends AppCompatActivity {
/**
 * These fields are read again inside the network callback, so the values passed to OTP are
 * whatever the fields hold when the response arrives, not what they held when the button was
 * tapped.
 */
EditText etMnoId,etPwdId,etfullname,etusername;
/**
 * Holds the code from the latest check request. Each tap overwrites it before sending, so a late
 * response to an earlier tap forwards the newer code.
 */
String otp;
    /**
     * Builds a string of size digits, one digit per loop step; for example, size 4 gives something
     * like "0735". If SHA1PRNG is unavailable, the exception is only printed and an empty string
     * is returned, because getInstance fails before any digit is appended.
     */
    public static String random(int size) {
        StringBuilder generatedToken = new StringBuilder();
        try {
            SecureRandom number = SecureRandom.getInstance("SHA1PRNG");
            // Append size random digits in the range 0..8
            for (int i = 0; i < size; i++) {
                generatedToken.append(number.nextInt(9));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generatedToken.toString();
    }
    /**
     * String.matches must match the whole input, so exactly ten ASCII digits pass, while
     * "98765432101" (eleven digits) or a number with a leading "+" fail.
     */
    String MobilePattern = "[0-9]{10}";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        etfullname = findViewById(R.id.etname);
        etusername = findViewById(R.id.etusername);
        etMnoId = findViewById(R.id.etMnoId);
        etPwdId = findViewById(R.id.etPwdId);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.btnSignup)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks stop at the first failure, so each tap shows one message. The empty check
                // runs before the pattern check, so an empty number gets the "valid mobile number"
                // message. Names and password are only checked for zero length, so text made only
                // of spaces passes.
                if (etMnoId.getText().length() == 0) {
                    Toast.makeText(Registration.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (!etMnoId.getText().toString().matches(MobilePattern)) {
                    Toast.makeText(Registration.this, "Please enter number with 10 digit", Toast.LENGTH_SHORT).show();
                }
                else if (etfullname.getText().toString().length() == 0) {
                    Toast.makeText(Registration.this, "Please enter full name", Toast.LENGTH_SHORT).show();
                }
                else if (etusername.getText().toString().length() == 0) {
                    Toast.makeText(Registration.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (etPwdId.getText().length() == 0) {
                    Toast.makeText(Registration.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    getcheckmo_no();
                }
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txtlogin)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent=new Intent(Registration.this,Login.class);
                startActivity(intent);
            }
        });
    }

    public void getcheckmo_no() {
        // Paired with Application.postExecute: every path through onResponse and onFailure below
        // reaches exactly one postExecute call.
        Application.preExecute(Registration.this);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        otp=random(4);
        Call<Comman_Model> call = api.get_check_mobileno(otp,etMnoId.getText().toString());
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response without a body, such as an HTTP error status, is routed to onFailure,
                // which ends the progress and shows "Try again".
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // "0" means the number is not registered and "1" means it is. Any other value only
                // ends the progress, with no message.
                if (response.body().getSuccess().equals("0")){
                    Intent intent1 = new Intent(Registration.this, OTP.class);
                    intent1.putExtra("mo_no",etMnoId.getText().toString());
                    intent1.putExtra("name",etusername.getText().toString());
                    intent1.putExtra("fullname",etfullname.getText().toString());
                    intent1.putExtra("password",etPwdId.getText().toString());
                    intent1.putExtra("otp",otp);
                    startActivity(intent1);
                    // This activity is not finished, so going back from OTP shows the filled-in
                    // form again.
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else if (response.body().getSuccess().equals("1")){
                    Toast.makeText(Registration.this, "Already registered mobile number!", Toast.LENGTH_SHORT).show();
                }
                Application.postExecute();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                Application.postExecute();
                Toast.makeText(Registration.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
