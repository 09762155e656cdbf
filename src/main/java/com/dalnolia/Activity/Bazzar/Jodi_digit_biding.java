/*
 * Lets the user pick jodi digits from a server-supplied list, attach a point amount to each, and
 * submit them together as one bidding request. onCreate reads the title and minimum bid from the
 * launching intent and calls get_jodi_digit_list, which fills the searchable spinner and loads the
 * wallet balance. Each valid "submit" click appends to three parallel lists and deducts the points
 * from a local balance, and the row close button in Biding_Adapter reverses this. The final submit
 * joins the lists into comma-separated strings and sends them through insert_jodi_bidding, which
 * opens Home on success.
 */
package com.dalnolia.Activity.Bazzar;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Activity.Home;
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

public class Jodi_digit_biding extends AppCompatActivity {

    RecyclerView recycler_view;
    /**
     * str_digit_array, str_point_array and str_digit_id_array are kept index-aligned: every add
     * and every remove touches all three at the same position, so entry i of each describes the
     * same bid.
     */
    ArrayList<String> str_digit_array;
    ArrayList<String> str_point_array;
    ArrayList<String> str_digit_id_array;
    SearchableSpinner spinner_digits;
    TextView txt_date, txt_wallte_amt, txt_title, txt_submit_game;
    ArrayList<String> digits_array;

    ProgressDialog dialog;
    EditText edt_point;

    SharedPreferences sp;
    SharedPreferences.Editor ed;

    /**
     * Local running balance: starts from the server amount and is reduced by each queued bid and
     * restored when one is removed, so later bids are checked against what remains rather than the
     * full wallet.
     */
    Double Wallet_amt;
    Double bid_price;
    /**
     * Set by the spinner's selection listener; the id is what gets sent to the server, the digit
     * text is only shown in the list.
     */
    String str_digit_id, str_digit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_digit_biding);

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
        // The minimum points per bid, passed as a string extra; Double.valueOf throws if the extra
        // is absent.
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));

        // The request is asynchronous, so Wallet_amt and the digit selection stay unset until its
        // response arrives.
        get_jodi_digit_list();

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onBackPressed();
                    }
                });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // A null or empty id means no digit has been chosen from the spinner yet,
                        // so the bid is refused with a toast.
                        if (str_digit_id != null && !str_digit_id.equalsIgnoreCase("")) {
                            if (edt_point.getText().toString().length() == 0) {
                                edt_point.setError("Please enter points");
                                edt_point.requestFocus();
                            } else if (bid_price > Double.valueOf(edt_point.getText().toString())) {
                                edt_point.setError("Minimum bid amount is "+bid_price);
                                edt_point.requestFocus();
                            } else if (Wallet_amt < Double.valueOf(edt_point.getText().toString())) {
                                edt_point.setError("Bid amount is greater than wallet amount");
                                edt_point.requestFocus();
                            }else {
                                // Continuing the example, a 25-point bid leaves Wallet_amt at 75;
                                // the wallet label keeps the server figure.
                                Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());
                                str_digit_array.add(str_digit);
                                str_digit_id_array.add(str_digit_id);
                                str_point_array.add(edt_point.getText().toString());
                                // A fresh adapter is set on every add, over the same list objects,
                                // so the whole list is redrawn.
                                recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));
                                txt_submit_game.setVisibility(View.VISIBLE);
                                // Clearing the field forces a new amount for the next bid, while
                                // the spinner keeps its current digit.
                                edt_point.setText("");
                            }
                        } else {
                            Toast.makeText(Jodi_digit_biding.this, "Please select digits", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Lists are sent as plain comma-separated values
                        Gson gson = new Gson();
                        // Gson writes a list such as ["12","34"]; stripping the brackets and
                        // quotes leaves "12,34", the comma-separated form the request takes.
                        String points = gson.toJson(str_point_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                        String digits = gson.toJson(str_digit_id_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                        insert_jodi_bidding(digits, points);
                    }
                });
    }

    /**
     * Loads the digits for the game id from the intent together with the user id stored in
     * preferences, and shows a blocking dialog until a reply or failure comes back.
     */
    public void get_jodi_digit_list() {

        digits_array = new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Call<Comman_Model> call = retrofit.create(Api.class).get_jodi_digit(getIntent().getStringExtra("id"), sp.getString("id", ""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response with no body, such as a non-2xx status, is handed to onFailure so the
                // dialog still closes and the user sees the retry toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                txt_wallte_amt.setText(response.body().getAmount());
                // The balance is read before the success check, so it is set even when the digit
                // list is not filled.
                Wallet_amt = Double.valueOf(response.body().getAmount());

                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    for (int i = 0; i < response.body().getJodi_digit_array().size(); i++) {
                        digits_array.add(response.body().getJodi_digit_array().get(i).getJodi_digit());
                    }

                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Jodi_digit_biding.this, R.layout.item_spinner, digits_array);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner_digits.setAdapter(spinnerArrayAdapter);

                    // The listener reads from the same response body that built digits_array, so a
                    // spinner position maps straight to that entry's id and digit.
                    spinner_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            str_digit_id = response.body().getJodi_digit_array().get(position).getId();
                            str_digit = response.body().getJodi_digit_array().get(position).getJodi_digit();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                // Dismissed on both paths, whether or not the success flag is "1".
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Jodi_digit_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends every queued bid in one call: user id from preferences, bazzar_id and game id from the
     * intent, then the joined digit ids and points in the same order.
     */
    public void insert_jodi_bidding(String str_digit, String str_point) {

        digits_array = new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Call<Comman_Model> call = retrofit.create(Api.class).insert_jodi_bidding(sp.getString("id", ""), getIntent().getStringExtra("bazzar_id"), getIntent().getStringExtra("id"), str_digit, str_point);
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // When the server does not report "1", no message is shown and the queued lists
                // stay as they were, so the same bids can be submitted again.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(Jodi_digit_biding.this, "Jodi Digit Biding Successfully", Toast.LENGTH_SHORT).show();
                    // This activity is not finished here; Home is started on top of it.
                    startActivity(new Intent(Jodi_digit_biding.this, Home.class));
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // A failed request only closes the dialog; the queued bids and local balance are
                // left untouched.
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the queued bids, one row per index of the shared lists, with a close button that
     * removes that bid from all three lists.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder> {

        public Biding_Adapter(ArrayList<String> str_digit_array, ArrayList<String> str_point_array) {
            // These fields point at the activity's own lists rather than copies, so removals here
            // also change the data the submit button sends.
            this.str_point_array = str_point_array;
            this.str_digit_array = str_digit_array;
        }

        ArrayList<String> str_point_array;
        ArrayList<String> str_digit_array;

        @Override
        public int getItemCount() {
            // Row count comes from the points list; it stays equal to the digit list because both
            // are always changed together.
            return str_point_array.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.txt_digit.setText(str_digit_array.get(position));
            holder.txt_point.setText(str_point_array.get(position));

            PushDownAnim.setPushDownAnimTo(holder.img_close)
                    .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                    .setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Refunds the removed bid's points to the local balance before the
                            // entry is dropped, undoing the deduction made when it was added.
                            Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));
                            str_digit_array.remove(position);
                            str_point_array.remove(position);
                            // The id list is held by the activity rather than the adapter; it has
                            // to be trimmed at the same index or the submitted ids would no longer
                            // match the points.
                            str_digit_id_array.remove(position);
                            notifyDataSetChanged();

                            // The final submit button is hidden once the last bid is removed, so
                            // an empty list cannot be sent.
                            if (str_digit_array.size() == 0) {
                                txt_submit_game.setVisibility(View.GONE);
                            }else {
                                txt_submit_game.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

        class Holder extends RecyclerView.ViewHolder {

            ImageView img_close;
            TextView txt_point, txt_digit;

            public Holder(View itemView) {
                super(itemView);

                img_close = itemView.findViewById(R.id.img_close);
                txt_point = itemView.findViewById(R.id.txt_point);
                txt_digit = itemView.findViewById(R.id.txt_digit);

            }
        }
    }
}
