/*
 * Shows a single-column list of starline game types fetched from the server, under a title taken
 * from the intent's "title" extra. onCreate wires the back button and the swipe-to-refresh
 * gesture, then calls get_game_list once. get_game_list shows the blocking dialog and enqueues the
 * request; when the success flag is "1", it hands the game list and the "bazzar_id" and "title"
 * extras to the row adapter. The dialog is dismissed and the refresh spinner stopped on every
 * completion path: success, other flag values, a missing body and a network failure.
 */
package com.dalnolia.Activity.Starline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnolia.Adapter.Starline_Game_list_Adapter;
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

public class Starline_Game_List extends AppCompatActivity {

    RecyclerView recycler_view;
    TextView txt_title;
    SwipeRefreshLayout swiprefers;

    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_starlie_game__list);


        recycler_view = findViewById(R.id.recycler_view);
        swiprefers = findViewById(R.id.swiprefers);
        txt_title = findViewById(R.id.txt_title);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // A grid with a span count of 1 places one item per row, so it lays items out like a
        // vertical list.
        GridLayoutManager grid = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(grid);


        txt_title.setText(getIntent().getStringExtra("title"));



        // While pressed, the back arrow scales down to 89% of its size; on release it acts like
        // the system back key.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        onBackPressed();
                    }
                });

        swiprefers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_game_list();
            }
        });

        // The first load happens here; every later load comes from the swipe-refresh listener
        // above.
        get_game_list();
    }

    /**
     * Fetches game types and replaces the adapter. Runs on create and on every swipe refresh. The
     * dialog is not cancelable, so it blocks input until the request ends.
     */
    public void get_game_list()
    {
        dialog.show();

        // A new Retrofit client is built on each call. It takes the base URL from string resources
        // and uses Gson to parse the JSON body into Comman_Model.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        retrofit2.Call<Comman_Model> call = api.get_starline_game_type();

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response with no parsed body, such as one with an HTTP error status, is passed
                // to onFailure. That clears the dialog and spinner and shows the retry toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Log.e("dddddddd1",""+response.toString());


                // Only a success value of "1" replaces the adapter; any other value leaves the
                // previously shown list in place.
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    Log.e("dddddddd2",""+response.toString());

                    // The bazaar id and title are read from this screen's intent and passed to the
                    // adapter together with the game list.
                    recycler_view.setAdapter(new Starline_Game_list_Adapter(Starline_Game_List.this, response.body().getGame(),getIntent().getStringExtra("bazzar_id"),getIntent().getStringExtra("title")));
                }
                else
                {
                    Log.e("dddddddd3",""+response.toString());
                }

                // This runs after both branches above, so the indicators are cleared whether or
                // not the list changed.
                dialog.dismiss();
                swiprefers.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                swiprefers.setRefreshing(false);
                Toast.makeText(Starline_Game_List.this, "Try again", Toast.LENGTH_SHORT).show();
                Log.e("dddddddd4",""+t.toString());
            }
        });
    }
}
