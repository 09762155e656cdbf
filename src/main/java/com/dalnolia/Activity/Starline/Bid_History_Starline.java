/*
 * Shows the signed-in user's starline bid history between two chosen dates. onCreate sets both
 * dates to today as yyyy-MM-dd and wires the back button, two date pickers, the search button and
 * swipe-to-refresh. The pickers overwrite the shared fields date_star and date_end and their
 * labels, and get_biding_list sends those fields with the stored user id. A successful reply fills
 * the RecyclerView through Biding_list_Adapter. The progress dialog and refresh spinner are
 * cleared on every outcome.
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

import com.dalnolia.Adapter.Biding_list_Adapter;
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

public class Bid_History_Starline extends AppCompatActivity  {
    SwipeRefreshLayout swiprefers;
    TextView txt_star_date,txt_end_date;
    RecyclerView recycler_view;

    ProgressDialog dialog;
    /**
     * Hold the dates actually sent to the server; the date labels only mirror them, and the two
     * can diverge once a successful search blanks the labels.
     */
    String date_star,date_end;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid__history);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        dialog=new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        swiprefers=findViewById(R.id.swiprefers);
        recycler_view=findViewById(R.id.recycler_view);
        txt_star_date=findViewById(R.id.txt_star_date);
        txt_end_date=findViewById(R.id.txt_end_date);

        // Both ends default to today, so a first search with no picking asks for a single day's
        // history.
        date_star = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        date_end = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        txt_star_date.setText(date_star);
        txt_end_date.setText(date_end);
        // A swipe refresh skips the empty-label checks done by the search button and reuses the
        // stored dates as they stand.
        swiprefers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_biding_list();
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
                // The checks read the labels, not the fields, so after a successful search (which
                // blanks both labels) the user must pick both dates again before the search button
                // will send anything.
                if (txt_star_date.getText().toString().length()==0){
                    Toast.makeText(Bid_History_Starline.this, "Please select starting date", Toast.LENGTH_SHORT).show();
                }
                else if (txt_end_date.getText().toString().length()==0){
                    Toast.makeText(Bid_History_Starline.this, "Please select ending date", Toast.LENGTH_SHORT).show();
                }
                else {
                    get_biding_list();
                }

            }
        });
    }
    /**
     * Opens a date picker that starts on today and cannot go past today; the chosen date becomes
     * date_star and is shown in the start label.
     */
    public void star_date(){
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // Every branch builds the same unpadded string, converting the 0-based
                        // month by adding one: monthOfYear 2 and dayOfMonth 5 give year-3-5, while
                        // the default from onCreate is zero-padded yyyy-MM-dd.
                        if(dayOfMonth<10){
                            if (monthOfYear<9){
                                date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_star_date.setText(date_star);
                            }
                            else {
                                date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_star_date.setText(date_star);
                            }
                        }
                        else {
                            if (monthOfYear<9){
                                if (dayOfMonth<10){
                                    date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_star_date.setText(date_star);
                                }
                                else {
                                    date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_star_date.setText(date_star);
                                }
                            }
                            else {
                                date_star = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_star_date.setText(date_star);
                            }

                        }

                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        // now is the same Calendar used for the initial selection, so dates later than the current
        // day cannot be chosen.
        dpd.setMaxDate(now);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");

    }

    /**
     * Same as star_date but writes date_end and the end label; nothing here stops the end date
     * from being earlier than the start date.
     */
    public void end_date(){
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        if(dayOfMonth<10){
                            if (monthOfYear<9){
                                date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_end_date.setText(date_end);
                            }
                            else {
                                date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_end_date.setText(date_end);
                            }
                        }
                        else {
                            if (monthOfYear<9){
                                if (dayOfMonth<10){
                                    date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_end_date.setText(date_end);
                                }
                                else {
                                    date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    txt_end_date.setText(date_end);
                                }
                            }
                            else {
                                date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                txt_end_date.setText(date_end);
                            }

                        }

                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setMaxDate(now);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");

    }
    /**
     * Shows the blocking dialog first; both callbacks dismiss it, so every path must end in
     * onResponse or onFailure.
     */
    public void get_biding_list(){
        dialog.show();
        // A new Retrofit client is built on each call, using the comman_url string resource as its
        // base URL.
        Api api = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);

        // The user id comes from default SharedPreferences under "id", falling back to an empty
        // string when it is not stored.
        api.get_starline_bid_history(sp.getString("id",""),date_star,date_end).enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body (for example a non-2xx reply) is sent to onFailure with the HTTP
                // code, so the dialog is dismissed and the retry toast is shown.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // Success is the string "1", compared ignoring case; any other value only hides
                // the list.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    recycler_view.setAdapter(new Biding_list_Adapter(Bid_History_Starline.this,response.body().getHistory_data()));
                    // Only the labels are cleared; date_star and date_end keep the last range,
                    // which a later swipe refresh sends again.
                    txt_star_date.setText("");
                    txt_end_date.setText("");
                    recycler_view.setVisibility(View.VISIBLE);
                }
                else {
                    // A non-success reply hides the list without a toast, so the previous results
                    // are no longer visible.
                    recycler_view.setVisibility(View.GONE);
                }
                dialog.dismiss();
                swiprefers.setRefreshing(false);

            }

            // Also reached directly from onResponse on a null body, so it must stay safe to call
            // from there.
            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                swiprefers.setRefreshing(false);
                Toast.makeText(Bid_History_Starline.this, "Try again", Toast.LENGTH_SHORT).show();
            }

        });
    }
}
