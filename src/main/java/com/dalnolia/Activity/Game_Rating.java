/*
 * Shows the list of game rates in a RecyclerView. onCreate sets up a modal loading dialog and the
 * back button, then calls get_game_rate. That method requests all game types through Retrofit and,
 * when the success field is "1", sets a Game_rate_list_Adapter over the returned game list. A null
 * body or a failed request closes the dialog and shows "Try again". Any other success value only
 * closes the dialog.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Adapter.Game_rate_list_Adapter;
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

public class Game_Rating extends AppCompatActivity {

    ProgressDialog dialog;
    /**
     * Gets an adapter only on a "1" response. Until then it shows no rows.
     */
    RecyclerView recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game__rating);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        recycler_view = findViewById(R.id.recycler_view);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onBackPressed();
                    }
                });

        get_game_rate();
    }


    /**
     * A new Retrofit client is built on the comman_url base for each call. The callback runs on
     * the main thread after onCreate returns.
     */
    public void get_game_rate() {

        dialog.show();

        Api api = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        Call<Comman_Model> call = api.get_all_game_type();

        call.enqueue(new Callback<Comman_Model>() {

            @Override
            public void onResponse(final Call<Comman_Model> call, final Response<Comman_Model> response) {

                // A response with no body is passed to onFailure with an "HTTP <code>" message,
                // which closes the dialog and shows the toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equalsIgnoreCase("1")){

                    // The adapter receives the game list from the same response body.
                    recycler_view.setAdapter(new Game_rate_list_Adapter(Game_Rating.this,response.body().getGame()));

                }
                // This runs for every non-null body, so a success value other than "1" closes the
                // dialog and leaves the list empty.
                dialog.dismiss();
            }

            @Override
            public void onFailure(final Call<Comman_Model> call, final Throwable t) {

                // Network errors, conversion errors and the null-body case all end with this
                // toast.
                dialog.dismiss();
                Toast.makeText(Game_Rating.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
