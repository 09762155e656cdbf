/*
 * Runs a betting screen where the user picks a triple pana from a searchable spinner, enters
 * points and queues the bid locally before sending the whole batch in one request.
 * get_tripple_pana_list fills the spinner and sets Wallet_amt from the server. The add button then
 * checks each bid against bid_price and Wallet_amt and deducts it from Wallet_amt. Four parallel
 * lists hold the queue (digit, digit id, session flag, points), and each index is one bid.
 * Biding_Adapter shows those lists and removes entries from them, and the submit-game button joins
 * them into comma-separated strings for insert_tripple_pana_bidding.
 */
package com.dalnolia.Activity.Bazzar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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

public class Triple_pana_biding extends AppCompatActivity {
    RecyclerView recycler_view;
    TextView txt_submit_game;
    EditText edt_point;
    TextView txt_title, txt_date;
    TextView  txt_wallte_amt;

    RadioButton radio_btn_open, radio_btn_close;

    /**
     * Minimum points for one bid, parsed from the "bid_price" intent extra in onCreate.
     */
    Double bid_price;
    SearchableSpinner spinner_digits;

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    /**
     * Labels shown in the spinner, in the same order as the pana array of the response that filled
     * it.
     */
    ArrayList<String> digits_array;

    /**
     * These four lists grow and shrink together, so index i in each one describes the same queued
     * bid; every add or remove must touch all four.
     */
    ArrayList<String> str_digit_array;
    ArrayList<String> str_digit_id_array;
    ArrayList<String> str_is_open_array;
    ArrayList<String> str_point_array;
    /**
     * Set by the spinner's selection listener and read by the add button; str_digit_id stays null
     * until the pana list has loaded and an item is selected.
     */
    String str_digit, str_digit_id;
    /**
     * Local running balance that starts at the server amount, drops by each queued bid and rises
     * again when bids are removed or the session is switched; it is null until
     * get_tripple_pana_list gets a response.
     */
    Double Wallet_amt;
  /**
   * Session flag stamped on each new bid: "1" for open, "0" for close.
   */
  String  is_open="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triple_pana_biding);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        str_digit_array = new ArrayList<>();
        str_digit_id_array = new ArrayList<>();
        str_point_array = new ArrayList<>();
        str_is_open_array = new ArrayList<>();
        recycler_view = findViewById(R.id.recycler_view);
        txt_submit_game = findViewById(R.id.txt_submit_game);
        edt_point = findViewById(R.id.edt_point);
        txt_title = findViewById(R.id.txt_title);
        txt_date = findViewById(R.id.txt_date);
        txt_wallte_amt = findViewById(R.id.txt_wallte_amt);
        spinner_digits = findViewById(R.id.spinner_digits);
        radio_btn_open=findViewById(R.id.radio_btn_open);
        radio_btn_close=findViewById(R.id.radio_btn_close);
        dialog=new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // When the caller passes "is_open_game" as "0", the open choice is greyed out and
        // disabled, and close is preselected so new bids carry "0".
        if(getIntent().getStringExtra("is_open_game").equalsIgnoreCase("0")){
            is_open="0";
            radio_btn_open.setEnabled(false);
            radio_btn_open.setTextColor(getResources().getColor(R.color.font_light_gray));
            radio_btn_open.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.font_light_gray)));
            radio_btn_close.setChecked(true);

        }

        txt_title.setText(getIntent().getStringExtra("title"));
        // Double.valueOf throws if the extra is missing or not numeric, so callers must supply a
        // numeric string.
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));
        // Starts the network load; the dialog shown there blocks input until the spinner and
        // wallet are filled.
        get_tripple_pana_list();

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
        PushDownAnim.setPushDownAnimTo(radio_btn_open).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Switching session discards the queued bids, so every bid in one batch carries
                // the same session flag; their points go back to Wallet_amt.
                is_open="1";
                for (String point : str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                str_digit_array = new ArrayList<>();
                str_point_array = new ArrayList<>();
                str_digit_id_array = new ArrayList<>();
                str_is_open_array = new ArrayList<>();
                recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));


            }
        });

        PushDownAnim.setPushDownAnimTo(radio_btn_close).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same as the open handler but sets the close flag; the queued points go back to
                // Wallet_amt before the lists are replaced.
                is_open="0";
                for (String point : str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                str_digit_array = new ArrayList<>();
                str_point_array = new ArrayList<>();
                str_digit_id_array = new ArrayList<>();
                str_is_open_array = new ArrayList<>();
                recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));


            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks run in order, and the first failing one stops the add: a pana must be
                // selected, points must be non-empty, must be at least bid_price and must not
                // exceed Wallet_amt.
                if (str_digit_id == null || str_digit_id.equalsIgnoreCase("")) {
                    Toast.makeText(Triple_pana_biding.this, "Please select digits", Toast.LENGTH_SHORT).show();
                } else if (edt_point.getText().toString().length() == 0) {
                    edt_point.setError("Please enter points");
                    edt_point.requestFocus();

                } else if (bid_price > Double.valueOf(edt_point.getText().toString())) {
                    edt_point.setError("Minimum bid amount is " + bid_price);
                    edt_point.requestFocus();
                } else if (Wallet_amt < Double.valueOf(edt_point.getText().toString())) {
                    edt_point.setError("Bid amount is greater than wallet amount");
                    edt_point.requestFocus();
                } else {
                    // The deduction is local only; the server balance changes only when the batch
                    // is submitted.
                    Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());
                    str_digit_array.add(str_digit);
                    str_digit_id_array.add(str_digit_id);
                    str_is_open_array.add(is_open);
                    str_point_array.add(edt_point.getText().toString());

                    // A new adapter over the same lists redraws the whole queue, and the
                    // submit-game button appears once the first bid exists.
                    recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));
                    txt_submit_game.setVisibility(View.VISIBLE);
                    edt_point.setText("");
                }
            }


        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Gson gson = new Gson();
                // Gson gives a JSON array, and stripping the brackets and quotes leaves a comma
                // list: ["10","20"] becomes 10,20; the other two strings are built the same way,
                // so their entries line up by position.
                String str_points = gson.toJson(str_point_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                String str_digit_ids = gson.toJson(str_digit_id_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                String str_is_open = gson.toJson(str_is_open_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                insert_tripple_pana_bidding(str_digit_ids, str_points, str_is_open);

            }
        });
    }

    /**
     * Loads the pana list and the wallet amount, then fills the spinner. The loading dialog stays
     * up until the request ends.
     */
    public void get_tripple_pana_list() {
        // Cleared on each load so a reload does not append labels to earlier ones.
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // Sends the game id from the intent extra "id" and the user id stored in default
        // preferences under "id".
        Call<Comman_Model> call = api.get_tripple_pana(getIntent().getStringExtra("id"), sp.getString("id",""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response without a body, such as an HTTP error, goes through the failure path
                // so the dialog is dismissed and the toast shown.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                txt_wallte_amt.setText(response.body().getAmount());
                // The wallet label and Wallet_amt are set even when success is not "1", so the
                // balance is known even with an empty spinner.
                Wallet_amt = Double.valueOf(response.body().getAmount());
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    for (int i = 0; i < response.body().getTripple_pana_array().size(); i++) {
                        digits_array.add(response.body().getTripple_pana_array().get(i).getTripple_pana());
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Triple_pana_biding.this, R.layout.item_spinner, digits_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner_digits.setAdapter(arrayAdapter);
                    spinner_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                            // The position indexes the same response array the labels came from,
                            // so the id and label always match the chosen row.
                            str_digit_id = response.body().getTripple_pana_array().get(position).getId();
                            str_digit = response.body().getTripple_pana_array().get(position).getTripple_pana();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Triple_pana_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void insert_tripple_pana_bidding(String digit_ids_str, String points_str, String is_open_str) {
        digits_array = new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The parameters go in this order: user id, the "bazzar_id" extra, the game id extra, then
        // the three comma lists whose entries line up by position.
        Call<Comman_Model> call = api.insert_tripple_pana_bidding(sp.getString("id",""),getIntent().getStringExtra("bazzar_id"),getIntent().getStringExtra("id"), digit_ids_str, points_str, is_open_str);
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Only on success does the screen open Home; otherwise the dialog closes and the
                // queue and Wallet_amt stay as they were.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(Triple_pana_biding.this, "Triple Pana Biding Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Triple_pana_biding.this, Home.class));
                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
              dialog.dismiss();
            }
        });
    }
    /**
     * Displays the queued bids from the digit and point lists passed in, while reading and editing
     * the activity's id and session lists directly.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder> {

        ArrayList<String> str_point_array;

        ArrayList<String> str_digit_array;

        public Biding_Adapter(ArrayList<String> str_digit_array, ArrayList<String> str_point_array) {
            this.str_point_array = str_point_array;
            this.str_digit_array = str_digit_array;
        }

        @Override
        public int getItemCount() {
            // The points list sets the row count; the other lists have the same length because
            // they change together.
            return str_point_array.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            holder.txt_digit.setText(str_digit_array.get(position));

            holder.txt_point.setText(str_point_array.get(position));
            // The session label comes from the activity's str_is_open_array, which is not passed
            // to the adapter but shares its indices.
            if (str_is_open_array.get(position).equalsIgnoreCase("1")) {
                holder.txt_open_close.setText("Open");
            } else {
                holder.txt_open_close.setText("Close");
            }

            PushDownAnim.setPushDownAnimTo(holder.img_close).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Removing a bid refunds its points to Wallet_amt and then drops index
                    // position from all four lists to keep them aligned.
                    Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));
                    str_digit_array.remove(position);
                    str_point_array.remove(position);
                    str_digit_id_array.remove(position);
                    str_is_open_array.remove(position);
                    notifyDataSetChanged();
                    // Once the last bid is removed, the submit-game button is hidden so an empty
                    // batch cannot be sent.
                    if (str_digit_array.size() == 0) {
                        txt_submit_game.setVisibility(View.GONE);
                    } else {
                        txt_submit_game.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        class Holder extends RecyclerView.ViewHolder {
            TextView txt_open_close;
            ImageView img_close;
            TextView txt_point;
            TextView txt_digit;


            public Holder(View itemView) {
                super(itemView);
                txt_open_close = itemView.findViewById(R.id.txt_open_close);
                img_close = itemView.findViewById(R.id.img_close);
                txt_point = itemView.findViewById(R.id.txt_point);
                txt_digit = itemView.findViewById(R.id.txt_digit);

            }
        }
    }
}
