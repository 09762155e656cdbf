/*
 * Lets the user build a list of full sangam bids and submit them together; each bid pairs an open
 * pana with a close pana and a point amount. On creation the screen fetches an open list and a
 * close list from the server and loads each into a searchable spinner; the open-list response also
 * supplies the wallet balance. Each add checks the selections, the minimum bid and the wallet,
 * subtracts the points from the in-memory balance and appends to five parallel lists, which the
 * inner adapter shows and lets the user trim. Submission joins the id and point lists into
 * comma-separated strings and posts them in one request, opening Home on success.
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

public class Full_Sangam_biding extends AppCompatActivity {

    RecyclerView recycler_view;
    TextView txt_submit_game;
    /*Bid Module*/
    EditText edt_point;
    TextView txt_date;
    TextView txt_wallte_amt;
    TextView txt_title;
    /*Pref*/
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    SearchableSpinner spinner_close_pana, spinner_open_digits;
    ProgressDialog dialog;

    /*String Close Array*/
    ArrayList<String> str_close_array;
    /**
     * Index i of str_open_array, str_open_id_array, str_close_array, str_close_id_array and
     * str_point_array together describe one bid, so every add and every remove must touch all five
     * lists at the same index to keep them aligned.
     */
    ArrayList<String> str_close_id_array;

    /*String Open Array*/
    ArrayList<String> str_open_array;
    ArrayList<String> str_open_id_array;

    /**
     * Open spinner selection, written by its item listener; both stay null until the open list has
     * loaded and an item is selected.
     */
    String str_digit_id;
    String str_digit;

    /**
     * Close spinner selection, filled the same way by the close spinner's listener.
     */
    String str_pana;
    String str_pana_id;

    /**
     * bid_price is the minimum points per bid. Wallet_amt is first set from the open-list response
     * and then changed only in memory as bids are added or removed.
     */
    Double bid_price;
    Double Wallet_amt;

    /*Single Digit Array*/
    ArrayList<String> digits_array;

    /*Single Pana Array*/
    ArrayList<String> pana_array;

    /*String Point Array*/
    ArrayList<String> str_point_array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_sangam_biding);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        /*Open Array*/
        str_open_array = new ArrayList<>();
        str_open_id_array = new ArrayList<>();

        /*Point Array*/
        str_point_array = new ArrayList<>();

        /*Close Array*/
        str_close_array = new ArrayList<>();
        str_close_id_array = new ArrayList<>();

        recycler_view = findViewById(R.id.recycler_view);
        txt_submit_game = findViewById(R.id.txt_submit_game);

        edt_point = findViewById(R.id.edt_point);
        txt_title = findViewById(R.id.txt_title);
        txt_date = findViewById(R.id.txt_date);
        txt_wallte_amt = findViewById(R.id.txt_wallte_amt);

        /*Spinner*/
        spinner_close_pana = findViewById(R.id.spinner_close_pana);
        spinner_open_digits = findViewById(R.id.spinner_open_digits);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        /*Getting Title and Bid_Price*/
        txt_title.setText(getIntent().getStringExtra("title"));
        // The "bid_price" extra arrives as a string and is parsed here, so it must hold a number.
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // Both requests run asynchronously and share one progress dialog; each callback dismisses
        // it when it finishes.
        get_full_sangam_open_list();
        get_full_sangam_close_list();

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Checks run in order: open selection, then close selection, then an empty points
                // field, then the minimum bid, then the wallet. Only the first failing check
                // reports an error.
                if (str_digit_id != null && !str_digit_id.equalsIgnoreCase("")) {
                    if (str_pana_id != null && !str_pana_id.equalsIgnoreCase("")) {
                        if (edt_point.getText().toString().length() == 0) {
                            edt_point.setError("Please enter points");
                            edt_point.requestFocus();
                        } else {

                            // With bid_price 10, entering 5 shows "Minimum bid amount is 10.0",
                            // while entering 10 passes because the comparison is strict.
                            if (bid_price > Double.valueOf(edt_point.getText().toString())) {
                                edt_point.setError("Minimum bid amount is " + bid_price);
                                edt_point.requestFocus();
                            } else {

                                // With Wallet_amt 100, entering 120 is rejected. Entering 40
                                // passes, and the next line lowers Wallet_amt to 60.
                                if (Wallet_amt < Double.valueOf(edt_point.getText().toString())) {
                                    edt_point.setError("Bid amount is greater than wallet amount");
                                    edt_point.requestFocus();
                                } else {
                                    // Only the in-memory balance drops here; txt_wallte_amt keeps
                                    // showing the amount the server returned.
                                    Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());
                                    str_open_array.add(str_digit);
                                    str_open_id_array.add(str_digit_id);

                                    str_close_array.add(str_pana);
                                    str_close_id_array.add(str_pana_id);

                                    str_point_array.add(edt_point.getText().toString());
                                    // A new adapter is built on every add, so the whole list is
                                    // redrawn from the shared arrays.
                                    recycler_view.setAdapter(new Biding_Adapter(str_open_array, str_point_array));

                                    txt_submit_game.setVisibility(View.VISIBLE);
                                    // Only the points field is cleared. Both spinner selections
                                    // stay, so the same pair can be added again as a separate bid.
                                    edt_point.setText("");

                                }

                            }
                        }
                    } else {
                        Toast.makeText(Full_Sangam_biding.this, "Please select close pana", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Full_Sangam_biding.this, "Please select open pana", Toast.LENGTH_SHORT).show();
                }

            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Gson gson = new Gson();

                String str_amt_json = gson.toJson(str_point_array);
                // Gson turns ["10","20"] into ["10","20"] with brackets and quotes; stripping
                // those leaves 10,20, the comma-separated form the request sends.
                String str_amt = str_amt_json.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");

                String str_digit_json = gson.toJson(str_open_id_array);
                // This local str_digit hides the field of the same name and holds the joined
                // open-pana ids, not a single selection.
                String str_digit = str_digit_json.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");

                String str_close_json = gson.toJson(str_close_id_array);
                String str_close = str_close_json.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");

                // The arguments are passed as open ids, amounts and close ids;
                // insert_full_sangam_bidding forwards them to the API in a different order.
                insert_full_sangam_bidding(str_digit, str_amt, str_close);
            }
        });
    }

    public void get_full_sangam_open_list() {
        // The label list is rebuilt on each call, so repeated loads do not pile up entries.
        digits_array = new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // The game is identified by the "id" intent extra and the user by the "id" stored in
        // default preferences, which is empty if none is saved.
        Call<Comman_Model> call = api.get_full_sangam_open(getIntent().getStringExtra("id"),sp.getString("id",""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response with no body is sent to onFailure, so the dialog is dismissed and
                // "Try again" is shown.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                txt_wallte_amt.setText(response.body().getAmount());
                // The balance is read before the success flag is checked, so it is set even when
                // success is not "1".
                Wallet_amt = Double.valueOf(response.body().getAmount());
                if (response.body().getSuccess().equalsIgnoreCase("1")){
                    // Spinner labels are taken from each entry's pana field, in the same order as
                    // the response array.
                    for (int i=0;i<response.body().getFull_sangam_array().size();i++){
                        digits_array.add(response.body().getFull_sangam_array().get(i).getPana());
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Full_Sangam_biding.this, R.layout.item_spinner, digits_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);

                    //Setting the ArrayAdapter data on the Spinner
                    spinner_open_digits.setAdapter(arrayAdapter);
                    spinner_open_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The spinner position indexes the response array directly. This works
                            // because digits_array was built from that array in the same order.
                            str_digit_id = response.body().getFull_sangam_array().get(position).getId();
                            str_digit =  response.body().getFull_sangam_array().get(position).getPana();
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
                Toast.makeText(Full_Sangam_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void get_full_sangam_close_list() {
        // This mirrors the open-list load, but it fills the close spinner and does not touch the
        // wallet.
        pana_array = new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_full_sangam_close(getIntent().getStringExtra("id"),sp.getString("id",""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body is handled the same way as in the open-list call.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equalsIgnoreCase("1")){
                    for (int i=0;i<response.body().getFull_sangam_array().size();i++){
                        pana_array.add(response.body().getFull_sangam_array().get(i).getPana());
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Full_Sangam_biding.this, R.layout.item_spinner, pana_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);

                    //Setting the ArrayAdapter data on the Spinner
                    spinner_close_pana.setAdapter(arrayAdapter);
                    spinner_close_pana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The position maps back to the response entry just as it does for the
                            // open spinner, because pana_array keeps the same order.
                            str_pana_id = response.body().getFull_sangam_array().get(position).getId();
                            str_pana =  response.body().getFull_sangam_array().get(position).getPana();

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
                Toast.makeText(Full_Sangam_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void insert_full_sangam_bidding(String str_digit,String str_amt,String str_close){
        // Resetting digits_array here clears the open spinner's label list, but the adapter
        // already bound to that spinner keeps its own reference.
        digits_array = new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // The request sends the stored user id, the "bazzar_id" and "id" intent extras, the joined
        // open ids, the joined close ids and the joined amounts, in that order.
        Call<Comman_Model> call = api.insert_full_sangam_bidding(sp.getString("id",""),getIntent().getStringExtra("bazzar_id"),getIntent().getStringExtra("id"),str_digit,str_close,str_amt);
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Only success "1" shows a toast and opens Home. Any other value just dismisses
                // the dialog without a message.
                if (response.body().getSuccess().equalsIgnoreCase("1")){
                    Toast.makeText(Full_Sangam_biding.this, "Full Sangam Biding Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Full_Sangam_biding.this, Home.class));
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // Unlike the list loads, a failed submit only hides the dialog and shows no toast.
                dialog.dismiss();
            }
        });
    }

    /**
     * The adapter receives the activity's open-pana and point lists by reference and reads
     * str_close_array straight from the enclosing activity, so removals here change the same lists
     * the submit handler serializes.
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
            // The row count follows the point list, which always has the same length as the other
            // four lists.
            return str_point_array.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding_new, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            // Each row shows the open pana, the points, and the close pana in the view named
            // txt_open_close.
            holder.txt_digit.setText(str_open_array.get(position));
            holder.txt_point.setText(str_point_array.get(position));
            holder.txt_open_close.setText(str_close_array.get(position));

            PushDownAnim.setPushDownAnimTo(holder.img_close).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Removing a row gives its points back: with Wallet_amt 60 and a 40-point row,
                    // the balance returns to 100. The same index is then removed from all five
                    // lists.
                    Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));

                    str_close_id_array.remove(position);
                    str_close_array.remove(position);

                    str_point_array.remove(position);

                    str_open_array.remove(position);
                    str_open_id_array.remove(position);

                    // Rebinding every row refreshes the position each close button captured, so
                    // later removals still hit the right index.
                    notifyDataSetChanged();
                    // str_digit_array is the same list as str_open_array, so its size is the
                    // number of bids left. When it reaches zero the submit button is hidden.
                    if (str_digit_array.size() == 0) {
                        txt_submit_game.setVisibility(View.GONE);
                    } else {
                        txt_submit_game.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Holds the item_biding_new views for one row so that binding does not search the layout
         * again.
         */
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
