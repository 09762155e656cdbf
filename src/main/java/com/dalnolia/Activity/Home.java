/*
 * Shows the main screen after login: a side drawer of navigation entries, a banner slider, the
 * wallet balance and a list of markets fetched from the server. onResume and a pull on the refresh
 * layout both call get_bazzar_list, whose callback fills the balance, the two contact numbers, the
 * slider and the list, and sets status. status is shared between that callback and the click
 * handlers: it decides whether the wallet and game entries are shown and whether tapping the
 * balance opens the wallet. Most click handlers open other screens, while share, call and chat
 * build intents from the bundled logo or from numbers the last response put into the views.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnolia.Activity.Bazzar.Bid_History;
import com.dalnolia.Activity.Bazzar.Win_History;
import com.dalnolia.Activity.Starline.Startline_home;
import com.dalnolia.Adapter.Bazzar_list_Adapter;
import com.dalnolia.Adapter.SliderPagerAdapter;
import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.rupins.drawercardbehaviour.CardDrawerLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.tmall.ultraviewpager.UltraViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Home extends AppCompatActivity {
    ImageView img_wallet, img_play;
    TextView txt_name, txt_mobile, txt_wallte_amt, txt_call, txt_whatsapp;
    RecyclerView recycler_view;
    UltraViewPager pager;
    LinearLayout liner_game_rate, liner_startgame, liner_how_to_play, liner_win_history, liner_bid_history,
            liner_my_wallet, liner_notice;
    SwipeRefreshLayout swiprefers;
    CardDrawerLayout drawer;
    /**
     * Default shared preferences; the user's name, mobile number and id are read from the keys
     * name, mo_no and id, and logout clears every key through ed.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    // Picasso holds a Target only weakly: this keeps the share's target until the logo arrives.
    Target shareTarget;
    /**
     * Copied from the server on each successful response; it starts at 0, so until the first
     * answer the wallet views keep their layout visibility and tapping the balance does nothing.
     */
    int status = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sp = PreferenceManager.getDefaultSharedPreferences(Home.this);
        ed = sp.edit();
        dialog = new ProgressDialog(Home.this);
        dialog.setMessage("Loading...");
        // Not cancelable, so it stays up while a request is in flight, until its answer or failure
        // dismisses it.
        dialog.setCancelable(false);
        txt_call = findViewById(R.id.txt_call);
        txt_whatsapp = findViewById(R.id.txt_whatsapp);
        pager = findViewById(R.id.pager);
        img_wallet = findViewById(R.id.img_wallet);
        img_play = findViewById(R.id.img_play);
        liner_game_rate = findViewById(R.id.liner_game_rate);
        liner_startgame = findViewById(R.id.liner_startgame);
        liner_how_to_play = findViewById(R.id.liner_how_to_play);
        liner_win_history = findViewById(R.id.liner_win_history);
        liner_bid_history = findViewById(R.id.liner_bid_history);
        liner_my_wallet = findViewById(R.id.liner_my_wallet);
        liner_notice = findViewById(R.id.liner_notice);
        txt_wallte_amt = findViewById(R.id.txt_wallte_amt);
        swiprefers = findViewById(R.id.swiprefers);
        drawer = findViewById(R.id.drawer);
        recycler_view = findViewById(R.id.recycler_view);
        txt_name = findViewById(R.id.txt_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        // Both fall back to empty strings when the keys are missing, for example when no login
        // stored them.
        txt_name.setText(sp.getString("name", ""));
        txt_mobile.setText(sp.getString("mo_no", ""));
        drawer.setViewScale(Gravity.START, 0.9f);
        drawer.setViewElevation(Gravity.START, 20);
        drawer.setRadius(Gravity.START, 0);
        // A pull re-requests the same data, and its answer or failure stops the spinner.
        swiprefers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_bazzar_list();
            }
        });

        // Every handler below uses OnSingleClickListener with the same 0.89 press scale; this one
        // slides the drawer out from the start edge.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.navigation_menu1)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_logout)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // commit writes synchronously, so every stored key, including the id sent with the
                // market request, is gone before Login starts; this screen itself is not finished
                // here.
                ed.clear().commit();
                Intent n = new Intent(Home.this, Login.class);
                startActivity(n);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_share)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Loads the bundled logo asynchronously; the share sheet opens only from
                // onBitmapLoaded, so a failed load ends in the empty onBitmapFailed and nothing is
                // shown.
                Picasso.get()
                        .load(R.drawable.logo)
                        .into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The file sits in the app's external cache and is overwritten on
                                // each share; the bitmap is written as JPEG at quality 100.
                                String path = getExternalCacheDir() + "/jio_matka.png";
                                OutputStream out = null;
                                File file = new File(path);
                                try {
                                    out = new FileOutputStream(file);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The authority is the package name plus .provider, which has to
                                // match a FileProvider declared in the manifest whose paths
                                // include the external cache, or getUriForFile throws.
                                Uri bmpUri = FileProvider.getUriForFile(
                                        Home.this,
                                        getPackageName() + ".provider", file);
                                // The image goes as EXTRA_STREAM and a fixed invitation as
                                // EXTRA_TEXT; the receiving app decides which of the two it uses.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Get this matka app using following link - https://gameshare.example/");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                startActivity(shareIntent);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }

                        });

            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_play)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Startline_home.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_rat_us)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the store page for this app's own package id through whatever app handles
                // that web link.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_notice)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Notice.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_how_to_play)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, How_to_play.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_bid_history)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Bid_History.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_win_history)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Win_History.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_my_wallet)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Wallet.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_wallte_amt)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the wallet only when status is exactly 1; for 0 or any other value the tap
                // does nothing, whereas the img_wallet and liner_my_wallet handlers open it
                // without a check.
                if (status == 1) {
                    startActivity(new Intent(Home.this, Wallet.class));
                }

            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_wallet)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Wallet.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.notification)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Notification.class));
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_call)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses the number currently shown in txt_call, which get_bazzar_list fills from
                // getC_mo_no; ACTION_VIEW on a tel: URI opens the dialer with the number filled in
                // rather than placing the call.
                intent.setData(Uri.parse("tel:" + ((TextView) findViewById(R.id.txt_call)).getText().toString().trim()));
                startActivity(intent);
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_contact_us)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Contact_us.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_profile)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, User_profile.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.liner_game_rate)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(Home.this, Game_Rating.class));
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.Liner_whatsapp)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Puts +91 and a space before the number shown in txt_whatsapp, which
                // get_bazzar_list fills from getW_mo_no.
                String phone = "+91 " + txt_whatsapp.getText().toString();
                try {
                    String url = "https://api.whatsapp.com/send?phone=" + phone;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    boolean isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp");
                    boolean isBusinessInstalled = whatsappInstalledOrNot("com.whatsapp.w4b");
                    PackageManager pm = getApplicationContext().getPackageManager();
                    // The business package wins when both are installed; with neither installed
                    // the intent keeps no package and the system chooses a handler for the web
                    // URL.
                    if (isBusinessInstalled) {
                        i.setPackage("com.whatsapp.w4b");
                        // Repeats the presence check; if the package disappeared after
                        // whatsappInstalledOrNot ran, NameNotFoundException is caught below and
                        // nothing starts.
                        pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                    } else if (isWhatsappInstalled) {
                        i.setPackage("com.whatsapp");
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    }

                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only if the package manager finds the package.
     */
    private boolean whatsappInstalledOrNot(String packageName) {
        PackageManager pm = Home.this.getPackageManager();
        boolean app_installed = false;
        try {
            // GET_ACTIVITIES only widens the returned info; presence is decided solely by whether
            // this call throws.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return from another screen, so the balance,
        // status and list are reloaded each time this screen comes back.
        get_bazzar_list();
    }

    public void get_bazzar_list() {
        // On a pull-to-refresh the dialog also shows, on top of the refresh spinner.
        dialog.show();
        // A new Retrofit client and Api proxy are built on every call; the base URL comes from the
        // comman_url string resource.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // Sends the stored user id, or an empty string when none was saved.
        Call<Comman_Model> call = api.get_bazzar(sp.getString("id", ""));
        // enqueue runs the request off the main thread, and on Android both callbacks arrive on
        // the main thread, so they can touch views directly.
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, final Response<Comman_Model> response) {
                // A response with no parsed body, such as an HTTP error, is routed through
                // onFailure so the dialog and spinner still close and the toast shows.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.e("cjhvjhc", "" + response.toString());
                txt_wallte_amt.setText(response.body().getAmount());
                txt_whatsapp.setText(response.body().getW_mo_no());
                txt_call.setText(response.body().getC_mo_no());
                // The status string has to parse as a decimal integer; its value then drives the
                // visibility branch below, the balance tap and the list adapter.
                status = Integer.parseInt(response.body().getStatus());
                pager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                // Each page takes 90% of the width, so part of the next slide shows; the adapter
                // is rebuilt from getSlider on every response.
                pager.setMultiScreen(0.9f);
                SliderPagerAdapter sliderPagerAdapter = new SliderPagerAdapter(Home.this, response.body().getSlider());
                pager.setAdapter(sliderPagerAdapter);
                pager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                pager.setInfiniteLoop(true);
                // Moves to the next page every 4000 ms and wraps around because of the infinite
                // loop.
                pager.setAutoScroll(4000);
                // Status 0 hides the wallet icon, the balance and six drawer entries; any other
                // value shows them again, so a later response can undo an earlier hide.
                if (status == 0) {
                    img_wallet.setVisibility(View.GONE);
                    txt_wallte_amt.setVisibility(View.GONE);
                    liner_my_wallet.setVisibility(View.GONE);
                    liner_bid_history.setVisibility(View.GONE);
                    liner_win_history.setVisibility(View.GONE);
                    liner_how_to_play.setVisibility(View.GONE);
                    liner_game_rate.setVisibility(View.GONE);
                    liner_notice.setVisibility(View.GONE);
                } else {
                    img_wallet.setVisibility(View.VISIBLE);
                    txt_wallte_amt.setVisibility(View.VISIBLE);
                    liner_my_wallet.setVisibility(View.VISIBLE);
                    liner_bid_history.setVisibility(View.VISIBLE);
                    liner_win_history.setVisibility(View.VISIBLE);
                    liner_how_to_play.setVisibility(View.VISIBLE);
                    liner_game_rate.setVisibility(View.VISIBLE);
                    liner_notice.setVisibility(View.VISIBLE);
                }
                Log.e("cjhvjhc", "" + response.toString());
                // Only a success of 1 replaces the market list; for any other value the previous
                // adapter, if one was set, stays, although the fields above were already updated.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Log.e("cjhvjhc", "" + response.toString());
                    recycler_view.setAdapter(new Bazzar_list_Adapter(Home.this, response.body().getBazzar(), status));
                }
                // The dialog and the refresh spinner are cleared here and on a failure.
                dialog.dismiss();
                swiprefers.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                swiprefers.setRefreshing(false);
                // Shown for network errors and empty bodies alike; the views keep whatever the
                // last successful response set.
                Toast.makeText(Home.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the same task, so back leaves
        // the app instead of returning to an earlier screen such as Login.
        finishAffinity();
    }
}
