/*
 * Lets a user view their wallet balance, request a withdrawal and see past withdrawal requests.
 * onCreate starts get_detail and Get_Request_History. get_detail fills the balance, the
 * withdrawal-time text and the min_withdrawal, max_withdrawal and Wallet_amt fields. The submit
 * button's click handler reads those fields to validate the entered amount before
 * add_withdrawal_request sends it. A successful request reloads both history and details. Every
 * call builds its own Retrofit client from the comman_url string resource and sends the stored
 * user id from default shared preferences.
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

import com.dalnolia.Adapter.Adapter_fund_request_history;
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

public class Withdraw_Fund extends AppCompatActivity {

    /**
     * One non-cancelable progress dialog, shown at the start of each of the three server calls and
     * dismissed in their callbacks.
     */
    ProgressDialog dialog;
    TextView txt_wallete_amt, txt_request_sent;
    EditText edit_withdraw_amt;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ListView list;
    LinearLayout ND;
    /**
     * Until get_detail succeeds no amount is out of the limits and the wallet is 0; the limits come
     * from the server.
     */
    Double min_withdrawal = 0.0,max_withdrawal = Double.MAX_VALUE,Wallet_amt = 0.0;
    /**
     * Shows the open and close withdrawal times sent by get_detail.
     */
    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw__fund);
        sp=PreferenceManager.getDefaultSharedPreferences(this);
        ed=sp.edit();
        dialog=new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        txt=findViewById(R.id.txt);
        txt_wallete_amt=findViewById(R.id.TB);
        edit_withdraw_amt=findViewById(R.id.amount);
        txt_request_sent=findViewById(R.id.Btn_Withdrawl);
        list=findViewById(R.id.list);
        ND=findViewById(R.id.ND);
        get_detail();

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onBackPressed();
                    }
                });
        PushDownAnim.setPushDownAnimTo(txt_request_sent).setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Checks run in order: empty, outside the limits, above the wallet; only
                        // the first failing one sets an error.
                        if(edit_withdraw_amt.getText().toString().length() == 0){
                            edit_withdraw_amt.setError("please enter amount");
                            edit_withdraw_amt.requestFocus();
                        }else if(min_withdrawal > Double.valueOf(edit_withdraw_amt.getText().toString()) || max_withdrawal < Double.valueOf(edit_withdraw_amt.getText().toString())){
                            edit_withdraw_amt.setError("Amount should be minimum "+min_withdrawal+" and maxmimum "+max_withdrawal);
                            edit_withdraw_amt.requestFocus();
                        }
                        else if(Wallet_amt < Double.valueOf(edit_withdraw_amt.getText().toString())){
                            edit_withdraw_amt.setError("Withdraw Amount is greater than wallet amount");
                            edit_withdraw_amt.requestFocus();
                        }
                        else{
                            // The amount is sent as the text typed, not the parsed number.
                            add_withdrawal_request(edit_withdraw_amt.getText().toString());
                        }
                    }
                });


        // Requested right after get_detail, so both calls are in flight together.
        Get_Request_History();
    }

    public void get_detail() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.get_detail_array(sp.getString("id","")).enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response with no parsed body, for example a non-2xx status, is handled as a
                // failure and shows "Try again".
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // Only success code "1" updates the views and limits; any other code leaves the
                // earlier values in place.
                if(response.body().getSuccess().equalsIgnoreCase("1")){

                    txt_wallete_amt.setText("\u20B9  "+response.body().getAmount()+" / -");
                    txt.setText("Withdraw is open now, withdraw timing is from "+response.body().getWithdraw_open_time()+" to "+response.body().getWithdraw_close_time());
                    // The server strings are parsed with Double.valueOf, replacing the open
                    // defaults so the click check uses real limits.
                    min_withdrawal = Double.valueOf(response.body().getMin_withdrawal());
                    max_withdrawal = Double.valueOf(response.body().getMax_withdrawal());
                    Wallet_amt = Double.valueOf(response.body().getAmount());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Withdraw_Fund.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void add_withdrawal_request(String amt) {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.add_withdrawal_request(sp.getString("id",""),amt).enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                if(response.body().getSuccess().equalsIgnoreCase("1")){
                    // On success, history and details are fetched again so the list and balance
                    // reflect the new request.
                    Get_Request_History();
                    get_detail();
                    Toast.makeText(Withdraw_Fund.this, "Withdraw request sent Sucessfully.", Toast.LENGTH_SHORT).show();
                    edit_withdraw_amt.setText("");
                } else if(response.body().getSuccess().equalsIgnoreCase("3")) {
                    Toast.makeText(Withdraw_Fund.this, "Withdraw Time Over", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Withdraw_Fund.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void Get_Request_History() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.get_withdrawal(sp.getString("id","")).enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Here the dialog closes before the success code is checked, unlike the other two
                // callbacks.
                dialog.dismiss();
                // Code "1" shows the list filled from getDetail_list; any other code hides the
                // list and shows the ND empty view.
                if(response.body().getSuccess().equalsIgnoreCase("1")){
                    ND.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    list.setAdapter(new Adapter_fund_request_history(Withdraw_Fund.this,response.body().getDetail_list()));
                } else {
                    ND.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Withdraw_Fund.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
