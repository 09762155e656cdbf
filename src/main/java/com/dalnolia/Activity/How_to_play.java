/*
 * Shows the game rules: onCreate wires the back arrow and a non-cancelable dialog, then get_Ruls
 * fetches the rules and renders their HTML description into txt_des.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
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

public class How_to_play extends AppCompatActivity {
    TextView txt_des;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        // The back arrow goes through onBackPressed, so it behaves like the system back key.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });
        dialog = new ProgressDialog(How_to_play.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        txt_des = findViewById(R.id.txt_des);
        // Called only from onCreate, so the rules load once per creation and are not fetched again
        // when the screen is resumed.
        get_Ruls();
    }
    public void get_Ruls(){
        // Blocks input until a response or a failure arrives, because the dialog is not cancelable.
        dialog.show();
        // Uses the same base URL resource as the other requests, with a fresh client built for
        // each call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_ruls();
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A missing body goes through onFailure, so the dialog is still dismissed and the
                // toast shows.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // When success is not 1 the text keeps its layout value and only the dialog
                // closes.
                if (response.body().getSuccess().equalsIgnoreCase("1")){
                    // Html.fromHtml turns the server's markup into styled text for the TextView.
                    txt_des.setText(Html.fromHtml(response.body().getDescription()));
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(How_to_play.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
