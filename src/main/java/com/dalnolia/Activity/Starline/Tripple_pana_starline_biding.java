/*
 * Collects a batch of triple pana bids for one starline bazaar and sends the whole batch in a
 * single request. On create it reads the title and the minimum bid price from the intent.
 * get_Tripple_pana_list then loads the wallet balance and the selectable pana numbers, with their
 * ids, into a searchable spinner. Each press of submit checks the selection and points, deducts
 * the points from a local balance, appends to three parallel lists and rebinds Biding_Adapter; a
 * row's close button reverses this for that index. The submit-game button joins the ids and points
 * into comma-separated strings and passes them to insert_Tripple_pana_bidding.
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

public class Tripple_pana_starline_biding extends AppCompatActivity {

    RecyclerView recycler_view;
    SearchableSpinner spinner_digits;
    TextView txt_date,txt_wallte_amt,txt_title,txt_submit_game;
    EditText edt_point;
    ProgressDialog dialog;
    /**
     * The first three lists are parallel: index i of each describes the same queued bid, so they
     * are always added to and removed from together. digits_array holds only the spinner labels.
     */
    ArrayList<String> str_digit_array,str_digit_id_array,str_point_array,digits_array;
    /**
     * Holds the current spinner selection; it stays null until the spinner reports a selection,
     * and the submit check relies on that.
     */
    String str_digit,str_digit_id;
    /**
     * Wallet_amt is a local running balance: it is set from the server on load, lowered for each
     * queued bid and raised when a row is removed. bid_price is the minimum number of points per
     * bid, parsed from the "bid_price" extra.
     */
    Double Wallet_amt,bid_price;

    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_starline_digit_biding);





        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        str_digit_array = new ArrayList<>();
        str_digit_id_array = new ArrayList<>();
        str_point_array = new ArrayList<>();
        recycler_view =findViewById(R.id.recycler_view);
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
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));




        // The request is asynchronous, so the spinner and the wallet label fill in after onCreate
        // returns.
        get_Tripple_pana_list();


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

                        // The checks run in order and the first one that fails stops the add:
                        // selection, empty points, minimum price, then balance. Example with
                        // bid_price 10 and a wallet of 50: entering 5 fails the minimum check, 60
                        // fails the balance check, and 20 passes, leaving 30 in Wallet_amt.
                        if (str_digit_id == null || str_digit_id.equalsIgnoreCase(""))
                        {
                            Toast.makeText(Tripple_pana_starline_biding.this, "Please select digits", Toast.LENGTH_SHORT).show();
                        }
                        else if (edt_point.getText().toString().length() == 0)
                        {
                            edt_point.setError("Please enter points");
                            edt_point.requestFocus();
                        }
                        else if (bid_price > Double.valueOf(edt_point.getText().toString()))
                        {
                            edt_point.setError("Minimum bid amount is "+bid_price);
                            edt_point.requestFocus();
                        }
                        else if (Wallet_amt < Integer.valueOf(edt_point.getText().toString()))
                        {
                            edt_point.setError("Bid amount is greater than wallet amount");
                            edt_point.requestFocus();
                        }
                        else
                        {

                            // Only the local copy is lowered here, so later adds in the same batch
                            // are checked against what is left.
                            Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());

                            str_digit_array.add(str_digit);
                            str_digit_id_array.add(str_digit_id);
                            str_point_array.add(edt_point.getText().toString());

                            // Each add sets a fresh adapter over the same list objects, so every
                            // row is rebound.
                            recycler_view.setAdapter(new Biding_Adapter(str_digit_array,str_point_array));

                            txt_submit_game.setVisibility(View.VISIBLE);

                            // Clearing the field keeps the chosen pana selected, so the same
                            // number can be queued again with different points.
                            edt_point.setText("");


                        }
                    }
                });


        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        // Turn the lists into comma-separated values
                        Gson gson = new Gson();
                        // Gson renders the list as a JSON array such as ["10","20"]; removing the
                        // brackets and quotes leaves 10,20.
                        String Str_point = gson.toJson(str_point_array).replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");
                        // Ids are sent rather than labels, in the same order as the points, so
                        // each id pairs with the point at the same position.
                        String str_digit = gson.toJson(str_digit_id_array).replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");

                        insert_Tripple_pana_bidding(str_digit,Str_point);
                    }
                });
    }

    /**
     * Displays the queued bids. It holds the activity's own list objects rather than copies, so
     * its removals are seen by the submit-game button. It reaches the id list through the outer
     * class.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder>
    {
        ArrayList<String> str_point_array,str_digit_array;

        public Biding_Adapter(ArrayList<String> str_digit_array, ArrayList<String> str_point_array) {

            this.str_point_array = str_point_array;
            this.str_digit_array = str_digit_array;
        }

        @Override
        public int getItemCount() {
            // The count is taken from the point list; all three parallel lists have the same
            // length.
            return str_point_array.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding,parent,false);

            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {

            holder.txt_digit.setText(str_digit_array.get(position));
            holder.txt_point.setText(str_point_array.get(position));
            // Every row is labelled "Open"; this screen never sets a different label.
            holder.txt_open_close.setText("Open");

            PushDownAnim.setPushDownAnimTo(holder.img_close)
                    .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                    .setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {

                            // Refunds the row's points to the local balance before the row is
                            // removed.
                            Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));

                            // All three lists drop the same index so they stay aligned. position
                            // was captured at bind time; notifyDataSetChanged rebinds every row,
                            // which gives each close listener its updated index.
                            str_digit_array.remove(position);
                            str_point_array.remove(position);
                            str_digit_id_array.remove(position);

                            notifyDataSetChanged();

                            // Hides the submit-game button once the last queued bid is removed.
                            if (str_digit_array.size() == 0)
                            {
                                txt_submit_game.setVisibility(View.GONE);
                            }
                            else
                            {
                                txt_submit_game.setVisibility(View.VISIBLE);
                            }

                        }
                    });
        }

        class Holder extends RecyclerView.ViewHolder
        {
            TextView txt_point,txt_open_close,txt_digit;
            ImageView img_close;
            public Holder(@NonNull View itemView) {
                super(itemView);

                img_close = itemView.findViewById(R.id.img_close);
                txt_open_close = itemView.findViewById(R.id.txt_open_close);
                txt_point = itemView.findViewById(R.id.txt_point);
                txt_digit = itemView.findViewById(R.id.txt_digit);

            }
        }
    }


    /**
     * Loads the pana options and the wallet balance. The request sends a fixed first argument and
     * the stored user id.
     */
    public void get_Tripple_pana_list()
    {
        // The list is recreated on each call, so a second load does not append the options twice.
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        retrofit2.Call<Comman_Model> call = api.get_tripple_pana("5",sp.getString("id",""));

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, final Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }



                // The balance is shown and parsed before the success check, so any response with a
                // body sets Wallet_amt.
                txt_wallte_amt.setText(response.body().getAmount());
                Wallet_amt =  Double.valueOf(response.body().getAmount());

                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {


                    // Labels are copied in server order, so spinner position i matches entry i of
                    // the response array.
                    for (int i = 0 ;i <response.body().getTripple_pana_array().size() ; i++)
                    {
                        digits_array.add(response.body().getTripple_pana_array().get(i).getTripple_pana());
                    }


                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Tripple_pana_starline_biding.this, R.layout.item_spinner, digits_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);

                    spinner_digits.setAdapter(arrayAdapter);
                    spinner_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The listener reads from the response captured as final, using the
                            // spinner position as the index into that same array to get both the
                            // id and the label.
                            str_digit_id = response.body().getTripple_pana_array().get(position).getId();
                            str_digit = response.body().getTripple_pana_array().get(position).getTripple_pana();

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

                // On failure the spinner stays empty and Wallet_amt keeps whatever value it had
                // before.
                dialog.dismiss();
                Toast.makeText(Tripple_pana_starline_biding.this, "Try again", Toast.LENGTH_SHORT).show();

            }
        });


    }
    /**
     * Sends the comma-separated ids and points together with the user id and the "bazaartime",
     * "bazzar_id" and "id" extras from the intent.
     */
    public void insert_Tripple_pana_bidding(String digit,String point)
    {
        // Points the field at a new list; the spinner's adapter keeps the list it was built with,
        // so its options stay as they are.
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        retrofit2.Call<Comman_Model> call = api.insert_Tripple_pana_bidding_starline(sp.getString("id",""),getIntent().getStringExtra("bazaartime"),getIntent().getStringExtra("bazzar_id"),getIntent().getStringExtra("id"),digit,point);

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, final Response<Comman_Model> response) {
                // A missing body is treated as a failure, which only dismisses the dialog.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }



                // On success, Startline_home is opened and this screen closes with its queued bids.
                // On any other value, the queued bids stay for another attempt.
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {

                    Toast.makeText(Tripple_pana_starline_biding.this, "Tripple Pana Biding Successfully", Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(Tripple_pana_starline_biding.this,Startline_home.class));
                    finish();
                }

                // This runs for every success value; on success it comes after finish, and
                // otherwise it returns control to the batch.
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {

                // A failed submission is not retried, so a batch is never resent automatically.
                dialog.dismiss();

            }
        });


    }
}
