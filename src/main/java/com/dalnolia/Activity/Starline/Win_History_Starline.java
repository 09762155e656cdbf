/*
 * Shows the Starline win history for the user whose id is kept in shared preferences, over a date
 * range. onCreate sets both ends of the range to today's date as yyyy-MM-dd and wires the back,
 * date, search and swipe-refresh controls. The two date pickers overwrite date_star and date_end.
 * Search and refresh send those fields with the stored id to get_wining_list. That method shows a
 * blocking progress dialog and posts the request through Retrofit. A success flag of "1" puts the
 * returned list into a Wining_list_Adapter, and every outcome dismisses the dialog and stops the
 * refresh spinner.
 */
package com.dalnolia.Activity.Starline;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnolia.Adapter.Wining_list_Adapter;
import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.thekhaeng.pushdownanim.PushDownAnim.MODE_SCALE;

public class Win_History_Starline extends AppCompatActivity {

    SwipeRefreshLayout swiprefers;
    RecyclerView recycler_view;
    TextView txt_star_date,txt_end_date,txt_title;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    /**
     * The two ends of the range sent with every request. They start as today and change only
     * through the pickers, so clearing the text labels after a load leaves these values as they
     * were.
     */
    String date_star,date_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid__history);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        // The dialog cannot be cancelled, so the screen stays blocked until a callback of
        // get_wining_list dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        swiprefers = findViewById( R.id.swiprefers );
        recycler_view = findViewById( R.id.recycler_view );
        ( txt_star_date ) = findViewById( R.id.txt_star_date );
        ( txt_end_date ) = findViewById( R.id.txt_end_date );
        ( txt_title ) = findViewById( R.id.txt_title );

        txt_title.setText( "Win History" );
        // Both ends start as the same day, so the first search covers a single day.
        // SimpleDateFormat here uses the device's default locale and time zone.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        date_star=format.format(currentTime);
        date_end=format.format(currentTime);

        txt_star_date.setText(date_star);
        txt_end_date.setText(date_end);

        // Tapping the back arrow behaves like the system back key.
        PushDownAnim.setPushDownAnimTo( findViewById( R.id.img_back ) )
                .setScale( MODE_SCALE, 0.89f )
                .setOnClickListener( new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        onBackPressed();
                    }
                } );

        // A swipe refresh reloads with the current date_star and date_end. The spinner is cleared
        // when the request ends.
        swiprefers.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_wining_list();
            }
        } );

        PushDownAnim.setPushDownAnimTo( findViewById( R.id.img_back ) )
                .setScale( MODE_SCALE, 0.89f )
                .setOnClickListener( new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        onBackPressed();
                    }
                } );



        // Tapping a date label opens its picker, and search sends the range currently held in
        // date_star and date_end.
        PushDownAnim.setPushDownAnimTo( txt_star_date )
                .setScale( MODE_SCALE, 0.89f )
                .setOnClickListener( new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        star_date();
                    }
                } );
        PushDownAnim.setPushDownAnimTo( txt_end_date )
                .setScale( MODE_SCALE, 0.89f )
                .setOnClickListener( new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        end_date();
                    }
                } );
        PushDownAnim.setPushDownAnimTo( findViewById( R.id.txt_search ) )
                .setScale( MODE_SCALE, 0.89f )
                .setOnClickListener( new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        get_wining_list();
                    }
                } );

    }
    /**
     * Opens a picker preset to today and stores the chosen day in date_star and in the start
     * label. The picker's month is zero-based, hence the +1. No part is zero-padded: monthOfYear 2
     * and dayOfMonth 5 give year-3-5, while the default set in onCreate is padded as yyyy-MM-dd.
     */
    public void star_date() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            if (monthOfYear < 9) {
                                date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_star_date.setText(date_star);
                            } else {
                                date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_star_date.setText(date_star);
                            }
                        } else {
                            if (monthOfYear < 9) {
                                if (dayOfMonth < 10) {
                                    date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_star_date.setText(date_star);
                                } else {

                                    date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_star_date.setText(date_star);
                                }

                            } else {
                                date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_star_date.setText(date_star);
                            }

                        }
                    }
                },
                now.get( Calendar.YEAR ), // Initial year selection
                now.get( Calendar.MONTH ), // Initial month selection
                now.get( Calendar.DAY_OF_MONTH ) // Inital day selection
        );
        // Days after today cannot be picked; earlier days can.
        dpd.setMaxDate( now );
        dpd.show( getSupportFragmentManager(), "Datepickerdialog" );
    }
    /**
     * Works like star_date, but the chosen day goes to date_end and the end label, with the same
     * unpadded year-month-day string.
     */
    public void end_date() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            if (monthOfYear < 9) {
                                date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_end_date.setText(date_end);
                            } else {
                                date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_end_date.setText(date_end);
                            }
                        } else {
                            if (monthOfYear < 9) {
                                if (dayOfMonth < 10) {
                                    date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_end_date.setText(date_end);
                                } else {

                                    date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_end_date.setText(date_end);
                                }

                            } else {
                                date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_end_date.setText(date_end);
                            }

                        }
                    }
                },
                now.get( Calendar.YEAR ), // Initial year selection
                now.get( Calendar.MONTH ), // Initial month selection
                now.get( Calendar.DAY_OF_MONTH ) // Inital day selection
        );
        dpd.setMaxDate( now );
        dpd.show( getSupportFragmentManager(), "Datepickerdialog" );
    }


    /**
     * Builds a Retrofit client from the comman_url string resource with a Gson converter on each
     * call. It then enqueues the request, and on Android Retrofit runs the callbacks on the main
     * thread, so they can touch views directly.
     */
    public void get_wining_list() {
        dialog.show();
        Api api = new Retrofit.Builder().baseUrl( getString( R.string.comman_url ) ).addConverterFactory( GsonConverterFactory.create() ).build().create( Api.class );
        // The id is read from default shared preferences, and a missing key is sent as an empty
        // string.
        Call<Comman_Model> call = api.get_win_starline_history(sp.getString("id",""),date_star,date_end);
        call.enqueue( new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // Retrofit leaves body() null for error responses, so these are routed to
                // onFailure with the HTTP status code. That clears the dialog and spinner and
                // shows the toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Any success flag other than "1" only hides the list. The previous adapter stays
                // attached.
                if (response.body().getSuccess().equalsIgnoreCase( "1" )) {
                    recycler_view.setAdapter( new Wining_list_Adapter( Win_History_Starline.this,response.body().getWin_history() ) );
                    // Only the labels are emptied. date_star and date_end keep their values, so a
                    // later swipe or search repeats the same range.
                    txt_star_date.setText("");
                    txt_end_date.setText("");
                    recycler_view.setVisibility(View.VISIBLE);
                } else {
                    recycler_view.setVisibility(View.GONE);
                }
                // Both branches reach this point, so the blocking dialog and the refresh spinner
                // always end after a parsed response.
                dialog.dismiss();
                swiprefers.setRefreshing( false );
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // Handles network errors as well as the bodiless responses passed on from
                // onResponse.
                dialog.dismiss();
                swiprefers.setRefreshing(false);
                Toast.makeText(Win_History_Starline.this, "Try again", Toast.LENGTH_SHORT).show();

            }
        } );
    }
}
