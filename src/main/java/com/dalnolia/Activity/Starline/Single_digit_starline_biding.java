/*
 * Lets the user queue several single-digit bids for one starline slot and send them in one
 * request. On start, the activity reads the title and minimum bid from the launching intent.
 * get_single_digit_list then fetches the wallet balance and the digit choices from the server and
 * fills the searchable spinner. Each press of the add button checks the entered points against the
 * minimum and the local balance, deducts them, and appends the digit, its id and the points to
 * three parallel lists, which Biding_Adapter shows and lets the user remove. The submit button
 * joins the id and point lists into comma-separated strings for insert_single_digit_bidding, which
 * opens Startline_home on success.
 */
package com.dalnolia.Activity.Starline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.google.gson.Gson;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Single_digit_starline_biding extends AppCompatActivity {


    /**
     * Three parallel lists: index i of each holds the label, server id and entered points of the
     * i-th queued bid, so every add and remove must touch all three at the same index to keep them
     * aligned.
     */
    ArrayList<String> str_digit_array;
    ArrayList<String> str_digit_id_array;
    ArrayList<String> str_point_array;
    /**
     * Default shared preferences; the "id" entry is sent as the user id in both server calls.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    RecyclerView recycler_view;
    TextView txt_submit_game;
    TextView txt_title;
    TextView txt_date;
    SearchableSpinner spinner_digits;
    /**
     * Spinner labels, rebuilt from each list response in the same order as the server's array,
     * which the selection listener relies on.
     */
    ArrayList<String> digits_array;
    EditText edt_point;
    /**
     * Label and server id of the current spinner choice, set only by the listener installed after
     * a successful list response; until then the add button refuses to queue anything.
     */
    String str_digit;
    String str_digit_id;
    TextView txt_wallte_amt;
    /**
     * Minimum points per bid, parsed from the "bid_price" intent extra in onCreate.
     */
    Double bid_price;
    /**
     * Local running balance: it starts at the amount in the list response, drops by each queued
     * bid and rises when one is removed, so queued points never exceed it. Example: balance 500,
     * queue 200 then 300, a further 10 fails the wallet check; removing the 200 row restores 200.
     */
    Double Wallet_amt;


    /**
     * Binds views, builds a non-cancelable loading dialog, reads intent extras, and starts the
     * list request before wiring the back, add and submit buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_starline_digit_biding);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        str_digit_array = new ArrayList<>();
        str_digit_id_array = new ArrayList<>();
        str_point_array = new ArrayList<>();

        recycler_view = findViewById(R.id.recycler_view);
        txt_submit_game = findViewById(R.id.txt_submit_game);
        txt_title = findViewById(R.id.txt_title);
        txt_date = findViewById(R.id.txt_date);
        txt_wallte_amt = findViewById(R.id.txt_wallte_amt);
        spinner_digits = findViewById(R.id.spinner_digits);
        edt_point = findViewById(R.id.edt_point);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        txt_title.setText(getIntent().getStringExtra("title"));
        // Double.valueOf throws if the extra is absent or not a number.
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));

        // Asynchronous: Wallet_amt and the spinner listener are only set once the response
        // arrives.
        get_single_digit_list();

        //Back on press
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onBackPressed();
                    }
                });

        //Add game on press
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    // Checks run in order: a digit must be chosen, then the points must be
                    // non-empty, at least bid_price, and no more than Wallet_amt. Example with
                    // bid_price 10 and Wallet_amt 50: 5 fails the minimum, 60 fails the wallet
                    // check, 20 passes and leaves 30.
                    @Override
                    public void onSingleClick(View v) {

                        if (str_digit_id != null && !str_digit_id.equalsIgnoreCase("")) {

                            if (edt_point.getText().toString().length() == 0) {
                                edt_point.setError("Please enter points");
                                edt_point.requestFocus();
                            } else if (bid_price > Double.valueOf(edt_point.getText().toString())) {
                                edt_point.setError("Minimum bid amount is " + bid_price);
                                edt_point.requestFocus();
                            } else if (Wallet_amt < Double.valueOf(edt_point.getText().toString())) {
                                edt_point.setError("Bid amount is greater than wallet amount");
                                edt_point.requestFocus();
                            } else {
                                // Reserve the points locally so later additions are checked
                                // against what is left; nothing reaches the server until submit.
                                Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());

                                // Append to all three lists together so one index names the same
                                // bid in each.
                                str_digit_array.add(str_digit);
                                str_digit_id_array.add(str_digit_id);
                                str_point_array.add(edt_point.getText().toString());

                                // Each add sets a new adapter over the same list instances, so the
                                // adapter and the activity share and change the same lists.
                                recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));
                                // Submit appears once a bid is queued; the adapter hides it again
                                // when the list empties.
                                txt_submit_game.setVisibility(View.VISIBLE);
                                edt_point.setText("");
                            }
                        } else {
                            Toast.makeText(Single_digit_starline_biding.this, "Please select digits", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        //Submit game on press
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        // Gson renders the list as a JSON array such as ["10","20"]; removing
                        // brackets and quotes leaves 10,20, the comma-separated form sent to the
                        // server.
                        Gson gson = new Gson();
                        String str_points = gson.toJson(str_point_array);
                        str_points = str_points.replaceAll("\\[", "");
                        str_points = str_points.replaceAll("\\]", "");
                        str_points = str_points.replaceAll("\"", "");


                        // Same conversion for the ids, so the n-th id lines up with the n-th point
                        // value.
                        String str_digit_ids = gson.toJson(str_digit_id_array);
                        str_digit_ids = str_digit_ids.replaceAll("\\[", "");
                        str_digit_ids = str_digit_ids.replaceAll("\\]", "");
                        str_digit_ids = str_digit_ids.replaceAll("\"", "");

                        insert_single_digit_bidding(str_digit_ids, str_points);
                    }
                });
    }

    /**
     * Passes the literal "1" and the stored user id; the loading dialog stays up until one of the
     * callbacks dismisses it.
     */
    public void get_single_digit_list() {
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        Call<Comman_Model> call = api.get_single_digit("1", sp.getString("id", ""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response without a body is routed to onFailure so the dialog closes and the
                // retry toast appears.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // The balance is read before the success flag is checked, so it is set even when
                // success is not "1".
                txt_wallte_amt.setText(response.body().getAmount());
                Wallet_amt = Double.valueOf(response.body().getAmount());

                // Only success "1" fills the spinner and installs the listener; otherwise
                // str_digit_id stays unset and add keeps showing the select toast.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    for (int i = 0; i < response.body().getSingle_digit_array().size(); i++) {
                        digits_array.add(response.body().getSingle_digit_array().get(i).getSingle_digit());
                    }

                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(Single_digit_starline_biding.this, R.layout.item_spinner, digits_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner_digits.setAdapter(arrayAdapter);
                    spinner_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                            // pos indexes the response array directly, matching digits_array
                            // because that list was filled from it in order.
                            str_digit_id = response.body().getSingle_digit_array().get(pos).getId();
                            str_digit = response.body().getSingle_digit_array().get(pos).getSingle_digit();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Single_digit_starline_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Parameters are the comma-separated id and point strings; the first one's name shadows the
     * field but holds ids. User id plus the bazaartime, bazzar_id and id intent extras are sent
     * alongside.
     */
    public void insert_single_digit_bidding(String str_digit_array, String str_point_array) {
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.insert_single_digit_bidding_starline(sp.getString("id", ""),
                getIntent().getStringExtra("bazaartime"),
                getIntent().getStringExtra("bazzar_id"),
                getIntent().getStringExtra("id"),
                str_digit_array, str_point_array);

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // On success, opens Startline_home and finishes this screen; any other value just
                // closes the dialog and leaves the queued bids in place.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(Single_digit_starline_biding.this, "Single Digit Biding Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Single_digit_starline_biding.this, Startline_home.class));
                    finish();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // Failure only closes the dialog; the queue and the reduced Wallet_amt stay as
                // they were.
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows queued bids with a delete button; it holds the activity's digit and point lists and
     * removes from the activity's id list directly.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder> {

        ArrayList<String> str_digit_array;
        ArrayList<String> str_point_array;

        public Biding_Adapter(ArrayList<String> str_digit_array, ArrayList<String> str_point_array) {
            this.str_point_array = str_point_array;
            this.str_digit_array = str_digit_array;

        }

        @Override
        public int getItemCount() {
            // Counts the point list, which stays the same length as the digit list.
            return str_point_array.size();
        }

        @NonNull
        @Override
        public Biding_Adapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding, parent, false);
            return new Biding_Adapter.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Biding_Adapter.Holder holder, final int position) {

            holder.txt_digit.setText(str_digit_array.get(position));
            holder.txt_point.setText(str_point_array.get(position));
            // Every row is labelled "Open".
            holder.txt_open_close.setText("Open");


            PushDownAnim.setPushDownAnimTo(holder.img_close)
                    .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                    .setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Refund the row's points before removing the same index from all
                            // three lists. Example: Wallet_amt 30 with rows 20 and 10; removing
                            // the 20 row gives 50 and one row.
                            Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));

                            str_digit_array.remove(position);
                            str_point_array.remove(position);
                            str_digit_id_array.remove(position);

                            // Rebinds the visible rows so each click handler captures its updated
                            // position.
                            notifyDataSetChanged();

                            // Hide submit when nothing is queued so an empty list is not sent.
                            if (str_digit_array.size() == 0) {
                                txt_submit_game.setVisibility(View.GONE);
                            } else {
                                txt_submit_game.setVisibility(View.VISIBLE);
                            }
                        }
                    });


        }


        /**
         * Caches the four row views from item_biding, looked up once per holder.
         */
        class Holder extends RecyclerView.ViewHolder {


            ImageView img_close;
            TextView txt_open_close;
            TextView txt_point;
            TextView txt_digit;


            public Holder(View view) {
                super(view);


                img_close = view.findViewById(R.id.img_close);
                txt_open_close = view.findViewById(R.id.txt_open_close);
                txt_point = view.findViewById(R.id.txt_point);
                txt_digit = view.findViewById(R.id.txt_digit);
            }
        }
    }
}
