/*
 * Lists the notifications of the signed-in user. onCreate prepares a blocking progress dialog and
 * the back button. get_notification_list then requests notifications for the "id" saved in default
 * preferences at login or registration. When the success field is "1", it attaches a
 * Notification_list_Adapter built from the returned list to the RecyclerView, with a fall-down
 * layout animation.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Adapter.Notification_list_Adapter;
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

public class Notification extends AppCompatActivity {

    RecyclerView recycler_view;
    ProgressDialog dialog;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Supplies the user id that get_notification_list sends.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        recycler_view = findViewById(R.id.recycler_view);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });


        get_notification_list();

    }

    public void get_notification_list() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // With no stored id an empty string is sent, and the server's reply decides the result.
        Call<Comman_Model> call = api.get_local_notification(sp.getString("id", ""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body, as with an error status, goes to onFailure, which dismisses the
                // dialog and shows a retry message.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    // The animation is set before the adapter so it runs on the first layout of
                    // the new items.
                    final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(Notification.this, R.anim.layout_animation_fall_down);

                    recycler_view.setLayoutAnimation(controller);

                    // Each load replaces any earlier adapter with a fresh one.
                    recycler_view.setAdapter(new Notification_list_Adapter(Notification.this, response.body().getNoti()));
                }
                // Runs on every response path. A success value other than "1" leaves the list
                // empty without a message.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Notification.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
