/*
 * Lists the fund requests for the user id stored under "id" in the default shared preferences.
 * onCreate loads the preferences, sets up a modal loading dialog, finds the list and the ND
 * layout, wires the back button and calls get_withdrawal_request. That method sends the stored id
 * asynchronously. A success value of "1" shows the list through Adapter_fund_request_history over
 * the returned detail list, and any other value shows ND instead. A null body or a failed request
 * closes the dialog and shows a "Try again" toast.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Adapter.Adapter_fund_request_history;
import com.dalnolia.Helper.Api;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Fund_Request_history extends AppCompatActivity {

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    ListView list;
    /**
     * The layout shown in place of the list when the success value is not "1".
     */
    LinearLayout ND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_history);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        list = findViewById(R.id.list);
        ND = findViewById(R.id.ND);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        get_withdrawal_request();
    }

    /**
     * A new Retrofit client is built on the comman_url base for each call. The callback runs on
     * the main thread after onCreate returns.
     */
    public void get_withdrawal_request()
    {
        dialog.show();

        Api api = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        // If "id" is absent, an empty string is sent, and the server's success value decides which
        // view appears.
        Call<Comman_Model> call = api.get_withdrawal_request(sp.getString("id",""));

        call.enqueue(new Callback<Comman_Model>() {

            @Override
            public void onResponse(final Call<Comman_Model> call, final Response<Comman_Model> response) {
                // A null body goes through onFailure, so the dialog is closed and the toast shown
                // there.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // The dialog is closed before the branch, so both the list outcome and the ND
                // outcome end with it closed.
                dialog.dismiss();

                if (response.body().getSuccess().equalsIgnoreCase("1")){

                    ND.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);

                    // Each successful load replaces the adapter with a new one over the returned
                    // detail list.
                    list.setAdapter(new Adapter_fund_request_history(Fund_Request_history.this,response.body().getDetail_list()));

                }else {

                    // ND and the list are toggled together, so only one of them is ever visible
                    // after a response.
                    ND.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(final Call<Comman_Model> call, final Throwable t) {

                dialog.dismiss();
                // Network errors, conversion errors and the null-body case all end with this
                // toast. The views keep the visibility they have in the layout.
                Toast.makeText(Fund_Request_history.this, "Try again", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
