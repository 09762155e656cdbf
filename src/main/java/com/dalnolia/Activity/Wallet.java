/*
 * Hub for wallet actions: each tile opens its own screen, and the UPI tile opens Test_Test_new.
 * The balance and the visibility of the UPI add-fund and transfer tiles come from a server call
 * made in onResume. Because that call repeats on every resume, coming back from any opened screen
 * refreshes the balance and both tiles.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class Wallet extends AppCompatActivity {
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    TextView txt_wallete_amt;
    /**
     * Server flags in get_detail decide whether these two tiles are visible. Until a successful
     * response arrives, they keep the visibility set in the layout.
     */
    LinearLayout liner_add_fund_upi,liner_transfer_money;
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        sp=PreferenceManager.getDefaultSharedPreferences(this);
        ed=sp.edit();
        dialog = new ProgressDialog(Wallet.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        txt_wallete_amt=findViewById(R.id.txt_wallete_amt);
        liner_add_fund_upi=findViewById(R.id.liner_add_fund_upi);
        liner_transfer_money=findViewById(R.id.liner_transfer_money);
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_add_fund_upi)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Wallet.this,Test_Test_new.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_add_fund)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Wallet.this,Add_Fund.class));
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_withdraw_fund)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Wallet.this,Withdraw_Fund.class));
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_fund_request)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Wallet.this,Fund_Request_history.class));
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_bank_detail)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Wallet.this,Bank_detail.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(liner_transfer_money).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Wallet.this,Transfer_money.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        get_detail();
    }

    public void get_detail() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_detail_array(sp.getString("id",""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response without a body goes to onFailure, which closes the dialog and shows
                // "Try again".
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.e("ffffffffffffff",""+response.toString());
                // When success is not "1", the balance text and tile visibility keep their
                // previous values; only the dialog is dismissed.
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    Log.e("ffffffffffffff1",""+response.toString());
                    // The amount string is shown as returned with the rupee sign appended, so
                    // "250" becomes "250 ₹". The transfer screen parses the amount instead, and
                    // would show "250.0 ₹".
                    txt_wallete_amt.setText(response.body().getAmount()+" ₹");
                    // "1" shows the tile and any other value hides it. The transfer flag below
                    // follows the same rule.
                    if (response.body().getIs_upi().equalsIgnoreCase("1")) {
                        liner_add_fund_upi.setVisibility(View.VISIBLE);
                        Log.e("ffffffffffffff2",""+response.toString());

                    } else {
                        liner_add_fund_upi.setVisibility(View.GONE);
                        Log.e("ffffffffffffff3",""+response.toString());

                    }
                    if (response.body().getTransfer_status().equalsIgnoreCase("1")) {
                        liner_transfer_money.setVisibility(View.VISIBLE);

                    } else {
                        liner_transfer_money.setVisibility(View.GONE);

                    }
                }
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Wallet.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
