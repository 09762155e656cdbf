/*
 * Moves wallet balance to another user identified by mobile number. On open it fetches the balance
 * and past transfers for the stored user id, and caches the balance in wallet. The transfer button
 * checks the input against that cached balance and the user's own stored number before sending. A
 * successful transfer refetches the details, so the balance and list refresh. Both requests share
 * one non-cancelable progress dialog.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Adapter.Adapter_Transfer;
import com.dalnolia.Helper.Api;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Transfer_money extends AppCompatActivity {
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ListView list;
    LinearLayout ND;
    TextView TB;
    EditText amount,mobie_no;
    TextView Btn_Withdrawl;
    ProgressDialog dialog;
    /**
     * Balance from the last detail response. It stays 0.0 until the first response, so before then
     * any positive amount is rejected as larger than the wallet.
     */
    Double wallet = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_money);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        ed=sp.edit();
        dialog = new ProgressDialog(Transfer_money.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        list=findViewById(R.id.list);
        ND=findViewById(R.id.ND);
        TB=findViewById(R.id.TB);
        amount=findViewById(R.id.amount);
        mobie_no=findViewById(R.id.mobie_no);
        Btn_Withdrawl=findViewById(R.id.Btn_Withdrawl);
        get_transfer_detail();
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        PushDownAnim.setPushDownAnimTo(Btn_Withdrawl).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure: empty number, empty amount, amount above the
                // cached balance, then a transfer to the user's own stored number, compared
                // ignoring case. With wallet 100.0, an amount of 150 sets an inline error on the
                // amount field, while 100 passes because the comparison is strict.
                if (mobie_no.getText().toString().length()==0)
                {
                    Toast.makeText(Transfer_money.this, "Please enter mobile no.", Toast.LENGTH_SHORT).show();
                }
                else if (amount.getText().toString().length()==0)
                {
                    Toast.makeText(Transfer_money.this, "Please enter Amount", Toast.LENGTH_SHORT).show();
                }else if (wallet<Double.valueOf(amount.getText().toString()))
                {
                    amount.setError("Transfer Amount is greater than wallet amount");
                    amount.requestFocus();
                }else if (sp.getString("mo_no","").equalsIgnoreCase(mobie_no.getText().toString()))
                {
                    Toast.makeText(Transfer_money.this, "Please check mobile no.", Toast.LENGTH_SHORT).show();
                }else {
                    insert_transfer_point(amount.getText().toString());
                }
            }
        });


    }

    /**
     * Fetches the balance and transfer history for the stored id. When success is not "1", the
     * balance is still shown, but the list is hidden and the ND placeholder appears.
     */
    public void get_transfer_detail()
    {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_transfer_detail(sp.getString("id",""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // wallet is updated before the success check, so later validation always uses the
                // latest balance the server returned. A returned "250" is shown as "250.0 ₹"
                // because Double formats with a decimal.
                wallet=Double.valueOf(response.body().getWallet_amount());
                TB.setText(""+wallet+" ₹");
                if (response.body().getSuccess().equalsIgnoreCase("1") )
                {
                    ND.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    // A new adapter is built from the returned list on every fetch.
                    list.setAdapter(new Adapter_Transfer(Transfer_money.this,response.body().getTransfer_detail_list()));
                }else {
                    ND.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }

                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Transfer_money.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends the sender's stored id, the recipient's number and the amount. Any success value other
     * than "1" is reported as an unregistered number.
     */
    public void insert_transfer_point(String amt) {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.insert_transfer_point(sp.getString("id", ""),mobie_no.getText().toString(), amount.getText().toString());
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    get_transfer_detail();
                    // Only the amount is cleared; the recipient number stays filled in.
                    amount.setText("");
                    Toast.makeText(Transfer_money.this, "Transfer money successfully", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Transfer_money.this, "Mobile no. not register", Toast.LENGTH_SHORT).show();
                }

                // The dialog is shared with get_transfer_detail, which was just started above.
                // Dismissing it here closes it while that refetch may still be running.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Transfer_money.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
