/*
 * Shows a user's bid history for a date range chosen on screen. onCreate fills both range fields
 * with today's date in yyyy-MM-dd form. The two picker methods overwrite the shared date_star and
 * date_end fields along with their text views. A search tap first checks that both text views are
 * non-empty and then calls get_biding_list; a swipe refresh calls it directly. That method sends
 * the stored user id and both dates through Retrofit and hands the returned history to
 * Biding_list_Adapter, and both the dialog and the refresh spinner are cleared after every reply
 * or failure.
 */
package com.dalnolia.Activity.Bazzar;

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

public class Bid_History extends AppCompatActivity {
    SwipeRefreshLayout swiprefers;
    RecyclerView recycler_view;
    TextView txt_star_date,txt_end_date;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    /**
     * These strings, not the text views, are what each request sends, so they decide the range of
     * a later refresh even after the fields are blanked.
     */
    String date_star,date_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid__history);

        // The user id sent with each request is read from these default preferences.
        sp= PreferenceManager.getDefaultSharedPreferences(Bid_History.this);
        ed= sp.edit();

        // Built once here and shown again for each request made by get_biding_list.
        dialog=new ProgressDialog(Bid_History.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        swiprefers=findViewById(R.id.swiprefers);
        recycler_view=findViewById(R.id.recycler_view);
        txt_star_date=findViewById(R.id.txt_star_date);
        txt_end_date=findViewById(R.id.txt_end_date);

        // Both ends default to today, so an immediate search or refresh asks for the bids of the
        // current day only.
        Date d1=new Date();
        date_star=new SimpleDateFormat("yyyy-MM-dd").format(d1);
        date_end=new SimpleDateFormat("yyyy-MM-dd").format(d1);

        txt_star_date.setText(date_star);
        txt_end_date.setText(date_end);

        // Refresh skips the empty-field check that the search button makes, so it reuses the last
        // date_star and date_end even after a successful load has blanked the fields.
        swiprefers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_biding_list();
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

        PushDownAnim.setPushDownAnimTo(txt_star_date)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        star_date();
                    }
                });

        PushDownAnim.setPushDownAnimTo(txt_end_date)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        end_date();
                    }
                });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_search))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // This checks the displayed text, not the stored strings; after a
                        // successful load both fields are blank, so search keeps warning until
                        // dates are picked again.
                        if(txt_star_date.getText().toString().length()==0){
                            Toast.makeText(Bid_History.this, "Please select starting date", Toast.LENGTH_SHORT).show();
                        }else if(txt_end_date.getText().toString().length()==0){
                            Toast.makeText(Bid_History.this, "Please select ending date", Toast.LENGTH_SHORT).show();
                        }else{
                            get_biding_list();
                        }
                    }
                });
    }


    public void star_date(){
        final Calendar c = Calendar.getInstance();
        // The picker opens on today, and only a confirmed choice changes date_star and the start
        // field.
        DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int mon, int day) {
                        // Each branch assigns year-(mon+1)-day with no zero padding; mon is
                        // zero-based, so mon 2 and day 5 give a middle of 3-5, while onCreate's
                        // default uses two-digit parts.
                        if(day<10){
                            if(mon<9){
                                date_star=year+"-"+(mon+1)+"-"+day;
                                txt_star_date.setText(date_star);

                            }else{
                                date_star=year+"-"+(mon+1)+"-"+day;
                                txt_star_date.setText(date_star);
                            }
                        }else{
                            if(mon<9){
                                if(day<10){
                                    date_star=year+"-"+(mon+1)+"-"+day;
                                    txt_star_date.setText(date_star);
                                }else{
                                    date_star=year+"-"+(mon+1)+"-"+day;
                                    txt_star_date.setText(date_star);
                                }
                            }else{
                                date_star=year+"-"+(mon+1)+"-"+day;
                                txt_star_date.setText(date_star);
                            }
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Passing the current calendar as the maximum stops the user from picking a day after
        // today.
        dpd.setMaxDate(c);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");


    }

    /**
     * Works like star_date but writes date_end and txt_end_date.
     */
    public void end_date(){
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int mon, int day) {
                        // Builds the same unpadded year-(mon+1)-day string as the start picker, so
                        // mon 10 and day 12 give a middle of 11-12.
                        if(day<10){
                            if(mon<9){
                                date_end=year+"-"+(mon+1)+"-"+day;
                                txt_end_date.setText(date_end);
                            }else{
                                date_end=year+"-"+(mon+1)+"-"+day;
                                txt_end_date.setText(date_end);
                            }
                        }else{
                            if(mon<9){
                                if(day<10){
                                    date_end=year+"-"+(mon+1)+"-"+day;
                                    txt_end_date.setText(date_end);
                                }else{
                                    date_end=year+"-"+(mon+1)+"-"+day;
                                    txt_end_date.setText(date_end);
                                }
                            }else{
                                date_end=year+"-"+(mon+1)+"-"+day;
                                txt_end_date.setText(date_end);
                            }
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.setMaxDate(c);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");


    }

    public void get_biding_list(){
        // The dialog cannot be cancelled; it is dismissed when the answer or the failure arrives.
        dialog.show();
        // A new Retrofit client is built on every call, using the base URL from resources and Gson
        // to turn the reply into Comman_Model.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api=retrofit.create(Api.class);

        // An empty id is sent when none has been stored under "id".
        Call<Comman_Model> call=api.get_bid_history(sp.getString("id",""),date_star,date_end);

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A reply with no body is sent to onFailure with its HTTP code, so the dialog and
                // spinner are still cleared and the user sees the retry toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Only a success value of "1", in any letter case, fills the list; any other value
                // hides it and leaves the date fields as they were.
                if(response.body().getSuccess().equalsIgnoreCase("1")){
                    recycler_view.setAdapter(new Biding_list_Adapter(Bid_History.this,response.body().getHistory_data()));
                    // Blanking the fields means the next search tap needs fresh dates, while the
                    // stored strings stay in place for swipe refresh.
                    txt_star_date.setText("");
                    txt_end_date.setText("");
                    recycler_view.setVisibility(View.VISIBLE);
                }else{
                    recycler_view.setVisibility(View.GONE);
                }
                dialog.dismiss();

                // Stops the pull-to-refresh spinner, whether this load was started by a swipe or
                // by the search button.
                swiprefers.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                swiprefers.setRefreshing(false);
                Toast.makeText(Bid_History.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
