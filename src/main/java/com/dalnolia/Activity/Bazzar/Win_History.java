/*
 * Shows the user's winnings between a start date and an end date, both of which start as today's
 * date. The user can change either date through a date picker that allows no future dates. Tapping
 * search or swiping to refresh calls get_wining_list, which sends the user id and both dates and
 * fills the list from the response. date_star and date_end are shared between the pickers and the
 * request, so the request always uses the last picked or initial values.
 */
package com.dalnolia.Activity.Bazzar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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

public class Win_History extends AppCompatActivity {
    RecyclerView recycler_view;
    TextView txt_title, txt_star_date, txt_end_date;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    /**
     * Request dates: set to today in yyyy-MM-dd at start and replaced by the pickers;
     * get_wining_list reads them but never resets them.
     */
    String date_star,date_end;
  SwipeRefreshLayout  swiprefers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid__history);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        swiprefers = findViewById(R.id.swiprefers);
        recycler_view = findViewById(R.id.recycler_view);
        txt_star_date = findViewById(R.id.txt_star_date);
        txt_end_date = findViewById(R.id.txt_end_date);
        txt_title = findViewById(R.id.txt_title);

        txt_title.setText("Win History");
        Date c = new Date();
        // Today's date is zero-padded in yyyy-MM-dd format, while dates picked later are not
        // padded.
        date_star = new SimpleDateFormat("yyyy-MM-dd").format(c);
        date_end = new SimpleDateFormat("yyyy-MM-dd").format(c);
        txt_star_date.setText(date_star);
        txt_end_date.setText(date_end);
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // A pull-to-refresh repeats the search with the current dates; the callback turns the
        // refresh indicator off on success and on failure.
        swiprefers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_wining_list();
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
        PushDownAnim.setPushDownAnimTo(txt_star_date).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                star_date();
            }
        });
        PushDownAnim.setPushDownAnimTo(txt_end_date).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                end_date();
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_search)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                get_wining_list();
            }
        });

    }

    /**
     * Opens a picker that starts on today and stores the chosen day in date_star and its label.
     */
    public void star_date() {

        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Every branch builds the same year-month-day string with monthOfYear + 1 and no
                // padding: month index 2 with day 5 gives "-3-5" after the year, where the initial
                // value would be "-03-05".
                if (dayOfMonth < 10) {
                    if ((monthOfYear) < 9) {
                        date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        txt_star_date.setText(date_star);
                    } else {
                        date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        txt_star_date.setText( date_star);
                    }
                } else {
                    if ((monthOfYear) < 9) {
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
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The picker stops at today, so the start date cannot be in the future.
        datePickerDialog.setMaxDate(c);
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Works like star_date but writes date_end and its label; the start date does not limit the
     * end date here.
     */
    public void end_date() {

        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (dayOfMonth < 10) {
                    if ((monthOfYear) < 9) {
                        date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        txt_end_date.setText( date_end);
                    } else {
                        date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        txt_end_date.setText( date_end);
                    }
                } else {
                    if ((monthOfYear) < 9) {
                        if (dayOfMonth < 10) {
                            date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            txt_end_date.setText(date_end);
                        } else {
                            date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            txt_end_date.setText(date_end);
                        }
                    } else {
                        date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        txt_end_date.setText( date_end);
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMaxDate(c);
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Fetches wins for the current range; the dialog blocks input until the callback dismisses it.
     */
    public void get_wining_list() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))

                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // Sends the stored user id plus date_star and date_end as they stand, whether those are
        // the initial padded values or picked unpadded ones.
        Call<Comman_Model> call = api.get_win_history(sp.getString("id", ""), date_star,date_end);
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.e("ddf",""+response.toString());
                // On success the list is rebuilt from the response's win history; any other
                // success value hides the list instead of showing an empty adapter.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    recycler_view.setAdapter(new Wining_list_Adapter(Win_History.this,response.body().getWin_history()));
                    // Only the labels are cleared, and date_star and date_end keep their values,
                    // so a refresh or search after this repeats the same range.
                    txt_star_date.setText("");
                    txt_end_date.setText("");
                    recycler_view.setVisibility(View.VISIBLE);
                }else{
                    recycler_view.setVisibility(View.GONE);
                }
                dialog.dismiss();
                // Resets the swipe indicator as well as the dialog, because the request may have
                // come from a pull-to-refresh.
                swiprefers.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                swiprefers.setRefreshing(false);
                Toast.makeText(Win_History.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
