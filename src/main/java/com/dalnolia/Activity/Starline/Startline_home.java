/*
 * Starline home screen: for the user id stored in default shared preferences, it fetches the bid
 * rates for four game kinds and a list of bazaars. The rates go into four text views and the
 * bazaars into a recycler view. onCreate binds the views, makes swipe refresh reload the data, and
 * wires the back button and two buttons that open the bid history and win history screens; it then
 * loads the data once. get_Starline_list shows a non-cancelable dialog, enqueues the request, and
 * dismisses the dialog and stops the refresh spinner on every completion. A missing body or a
 * network failure also shows a retry toast.
 */
package com.dalnolia.Activity.Starline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnolia.Adapter.Strline_Bazzar_list_Adapter;
import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Startline_home extends AppCompatActivity {

    RecyclerView recycler_view;
    /**
     * Holds the rate entries from the latest successful response; each load replaces the list
     * instead of appending to it.
     */
    ArrayList<Comman_Model> game_array;
    SwipeRefreshLayout swiprefers;
    ProgressDialog dialog;

    TextView txt_single_digit,txt_single_pana,txt_double_pana,txt_tripple_pana;

    /**
     * The default preferences supply the user id under the key "id", and that id is sent with the
     * request.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);


        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        game_array = new ArrayList<>();

        swiprefers = findViewById(R.id.swiprefers);
        txt_single_digit = findViewById(R.id.txt_single_digit);
        txt_single_pana = findViewById(R.id.txt_single_pana);
        txt_double_pana = findViewById(R.id.txt_double_pana);
        txt_tripple_pana = findViewById(R.id.txt_tripple_pana);
        recycler_view = findViewById(R.id.recycler_view);


        // Pulling down reloads both the rate labels and the bazaar list in a single request.
        swiprefers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_Starline_list();
            }
        });


        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        onBackPressed();

                    }
                });

        // Opens the starline bid history screen; the intent carries no extras.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_bid_history))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        startActivity(new Intent(Startline_home.this,Bid_History_Starline.class));


                    }
                });
        // Opens the starline win history screen, also without extras.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_win_history))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        startActivity(new Intent(Startline_home.this,Win_History_Starline.class));

                    }
                });


        get_Starline_list();

    }

    public void get_Starline_list()
    {
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        // The user id comes from preferences; if no id is stored, an empty string is sent instead.
        retrofit2.Call<Comman_Model> call = api.get_starline_bazzar(sp.getString("id",""));

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response without a parsed body is handled as a failure, so the dialog and
                // spinner are cleared and the retry toast appears.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }


                // Any success value other than "1" keeps the old rates and bazaar list, but the
                // indicators below are still cleared.
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    // The four labels are filled by position from the first four entries, so the
                    // order the server returns decides which rate lands in which label.
                    game_array = response.body().getGame();

                    // Bid rates for single digit, single pana, double pana and tripple pana
                    txt_single_digit.setText(game_array.get(0).getBid());
                    txt_single_pana.setText(game_array.get(1).getBid());
                    txt_double_pana.setText(game_array.get(2).getBid());
                    txt_tripple_pana.setText(game_array.get(3).getBid());



                    // The bazaar list comes from a separate field of the same response that
                    // carries the rates.
                    recycler_view.setAdapter(new Strline_Bazzar_list_Adapter(Startline_home.this, response.body().getBazzar()));

                }
                dialog.dismiss();
                swiprefers.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // A network failure leaves the current rates and list on screen.
                dialog.dismiss();
                swiprefers.setRefreshing(false);
                Toast.makeText(Startline_home.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
