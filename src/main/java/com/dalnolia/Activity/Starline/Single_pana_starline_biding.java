/*
 * Lets the user queue single-pana bids for one starline slot and submit them together. It works
 * the same way as the single-digit screen, but get_single_pana_list fills the spinner from the
 * pana array of the list response. Each add checks the points against the minimum from the intent
 * and the local balance, then appends the pana, its id and the points to parallel lists shown by
 * Biding_Adapter. The submit button sends the ids and points as comma-separated strings through
 * insert_single_pana_bidding, which returns to Startline_home when the server reports success.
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

public class Single_pana_starline_biding extends AppCompatActivity {


    /**
     * Parallel lists for queued bids; position i in each refers to the same pana, id and points,
     * so adds and removals must update all three together.
     */
    ArrayList<String> str_digit_array;
    ArrayList<String> str_digit_id_array;
    ArrayList<String> str_point_array;
    /**
     * Default shared preferences; its "id" entry identifies the user in both requests.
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
     * Spinner labels, filled in the order of the response's pana array so spinner positions match
     * that array.
     */
    ArrayList<String> digits_array;
    EditText edt_point;
    /**
     * Current spinner choice, assigned only by the listener set after a successful list response;
     * a null or empty id blocks adding.
     */
    String str_digit;
    String str_digit_id;
    TextView txt_wallte_amt;
    /**
     * Minimum points per bid, from the "bid_price" extra.
     */
    Double bid_price;
    /**
     * Balance left after queued bids: taken from the list response, lowered on add, raised on
     * removal. Example: 100 available, queue 60, then 50 is refused because only 40 is left.
     */
    Double Wallet_amt;


    /**
     * Binds views and the loading dialog, reads the title and minimum from the intent, starts the
     * list request and wires the buttons.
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
        // Throws if "bid_price" is missing or not numeric.
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));

        // Runs in the background; the balance and selection listener appear only when it answers.
        get_single_pana_list();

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
                    // Order of checks: selection present, points entered, points not below
                    // bid_price, points not above Wallet_amt. With bid_price 10 and Wallet_amt
                    // 100, entering 9 fails, 120 fails, 40 passes and leaves 60.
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
                                // Deduct immediately so the next add sees the reduced balance; the
                                // server is only contacted on submit.
                                Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());

                                // All three lists grow together to keep their indexes aligned.
                                str_digit_array.add(str_digit);
                                str_digit_id_array.add(str_digit_id);
                                str_point_array.add(edt_point.getText().toString());

                                // The adapter receives the same list objects, so its removals
                                // change the activity's lists.
                                recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));
                                // Submit becomes visible once there is something to send.
                                txt_submit_game.setVisibility(View.VISIBLE);
                                edt_point.setText("");
                            }
                        } else {
                            Toast.makeText(Single_pana_starline_biding.this, "Please select digits", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        //Submit game on press
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        // A list like ["25","40"] becomes "25,40" after the brackets and quotes
                        // are stripped from its JSON form.
                        Gson gson = new Gson();
                        String str_points = gson.toJson(str_point_array);
                        str_points = str_points.replaceAll("\\[", "");
                        str_points = str_points.replaceAll("\\]", "");
                        str_points = str_points.replaceAll("\"", "");


                        // Ids get the same treatment, keeping their order aligned with the points.
                        String str_digit_ids = gson.toJson(str_digit_id_array);
                        str_digit_ids = str_digit_ids.replaceAll("\\[", "");
                        str_digit_ids = str_digit_ids.replaceAll("\\]", "");
                        str_digit_ids = str_digit_ids.replaceAll("\"", "");

                        insert_single_pana_bidding(str_digit_ids, str_points);
                    }
                });
    }

    /**
     * Requests the pana list with the literal "3" and the stored user id; the dialog is shown
     * until a callback dismisses it.
     */
    public void get_single_pana_list() {
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        Call<Comman_Model> call = api.get_single_pana("3", sp.getString("id", ""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // No body is treated as a failure, which closes the dialog and shows "Try again".
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // Wallet values are applied before the success check, so they update even if
                // success is not "1".
                txt_wallte_amt.setText(response.body().getAmount());
                Wallet_amt = Double.valueOf(response.body().getAmount());

                // The spinner and its listener are set up only for success "1"; otherwise no
                // selection can be made.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    for (int i = 0; i < response.body().getSingle_pana_array().size(); i++) {
                        digits_array.add(response.body().getSingle_pana_array().get(i).getSingle_pana_no());
                    }

                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(Single_pana_starline_biding.this, R.layout.item_spinner, digits_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner_digits.setAdapter(arrayAdapter);
                    spinner_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                            // pos maps straight into the response array because digits_array was
                            // built from it in the same order.
                            str_digit_id = response.body().getSingle_pana_array().get(pos).getId();
                            str_digit = response.body().getSingle_pana_array().get(pos).getSingle_pana_no();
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
                Toast.makeText(Single_pana_starline_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Receives the joined id and point strings (the first parameter name shadows the field) and
     * sends them with the user id and the bazaartime, bazzar_id and id extras.
     */
    public void insert_single_pana_bidding(String str_digit_array, String str_point_array) {
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.insert_single_pana_bidding_starline(sp.getString("id", ""),
                getIntent().getStringExtra("bazaartime"),
                getIntent().getStringExtra("bazzar_id"),
                getIntent().getStringExtra("id"),
                str_digit_array, str_point_array);

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Success shows a toast, opens Startline_home and finishes this activity; any
                // other value leaves the user here with the queue intact.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(Single_pana_starline_biding.this, "Single Pana Biding Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Single_pana_starline_biding.this, Startline_home.class));
                    finish();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // On failure the dialog closes with no message, and the queue and balance are left
                // as they were.
                dialog.dismiss();
            }
        });
    }

    /**
     * Displays the queued pana bids; deleting a row refunds its points and trims the activity's
     * three lists at that index.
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
            // Sized by the point list, which always matches the digit list in length.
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
            // Each row is labelled "Open".
            holder.txt_open_close.setText("Open");


            PushDownAnim.setPushDownAnimTo(holder.img_close)
                    .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                    .setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Add the row's points back before removal. Example: balance 60 with
                            // rows 40 and 25; removing the 40 row makes it 100.
                            Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));

                            str_digit_array.remove(position);
                            str_point_array.remove(position);
                            // The id list is the activity's field, removed at the same index so
                            // the ids stay aligned with the shown rows.
                            str_digit_id_array.remove(position);

                            // Full rebind so each remaining row's click handler uses its new
                            // position.
                            notifyDataSetChanged();

                            // Submit hides once the queue is empty and stays visible otherwise.
                            if (str_digit_array.size() == 0) {
                                txt_submit_game.setVisibility(View.GONE);
                            } else {
                                txt_submit_game.setVisibility(View.VISIBLE);
                            }
                        }
                    });


        }


        /**
         * Holds the four item_biding views, found once when the holder is created.
         */
        class Holder extends RecyclerView.ViewHolder {


            TextView txt_open_close;
            ImageView img_close;
            TextView txt_point;
            TextView txt_digit;


            public Holder(View view) {
                super(view);


                txt_open_close = view.findViewById(R.id.txt_open_close);
                img_close = view.findViewById(R.id.img_close);
                txt_point = view.findViewById(R.id.txt_point);
                txt_digit = view.findViewById(R.id.txt_digit);
            }
        }
    }
}
