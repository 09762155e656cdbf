/*
 * Lets a user pick single pana numbers from a searchable list, give points for each, queue the
 * bids on the device and then send the whole queue in one request. onCreate wires the views and
 * calls get_single_pana_list, which loads the spinner's numbers and the wallet balance from the
 * server. The add button checks the points against the minimum bid price and the locally tracked
 * balance, deducts them, and appends one entry to each of four parallel lists. The submit-game
 * button flattens three of those lists into comma-separated strings for
 * insert_single_pana_bidding. Biding_Adapter shows the queue and lets a row be removed, which
 * returns its points to the balance.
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

public class Single_pana_biding extends AppCompatActivity {

    RecyclerView recycler_view;
    TextView txt_wallte_amt,txt_submit_game,txt_date,txt_title;
    SearchableSpinner spinner_digits;
    RadioButton radio_btn_open,radio_btn_close;
    /**
     * The current spinner selection; str_digit_id stays null until an item is selected, which the
     * add button checks.
     */
    String str_digit_id,str_digit;
    EditText edt_point;
    ProgressDialog dialog;
    /**
     * Wallet_amt is a local balance taken from the server response, lowered for each queued bid
     * and raised when bids are dropped; bid_price is the minimum points per bid, read from the
     * intent.
     */
    Double Wallet_amt,bid_price;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    ArrayList<String> digits_array;
    /**
     * Parallel lists: index i in each of the four describes the same queued bid, so every add or
     * remove must touch all four at that index. Biding_Adapter gets the digit and point lists
     * passed in, but reads str_is_open_array straight from this field.
     */
    ArrayList<String> str_digit_array,str_digit_id_array,str_point_array,str_is_open_array;

    /**
     * Session flag stamped on each queued bid: "1" for open, "0" for close.
     */
    String is_open = "1";

    /**
     * Server model list; a spinner position indexes it directly because digits_array is built from
     * it in the same order.
     */
    ArrayList<Comman_Model> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pana_biding);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        str_digit_array = new ArrayList<>();
        str_digit_id_array = new ArrayList<>();
        str_point_array = new ArrayList<>();
        str_is_open_array = new ArrayList<>();

        arrayList =new ArrayList<>();

        recycler_view = findViewById(R.id.recycler_view);
        txt_submit_game = findViewById(R.id.txt_submit_game);
        txt_title = findViewById(R.id.txt_title);
        txt_date = findViewById(R.id.txt_date);
        txt_wallte_amt = findViewById(R.id.txt_wallte_amt);
        spinner_digits = findViewById(R.id.spinner_digits);
        radio_btn_open = findViewById(R.id.radio_btn_open);
        radio_btn_close = findViewById(R.id.radio_btn_close);
        edt_point = findViewById(R.id.edt_point);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // An is_open_game extra of "0" allows only the close session, so the open button is
        // disabled and greyed and close is preselected.
        if(getIntent().getStringExtra("is_open_game").equalsIgnoreCase("0")){
            is_open = "0";
            radio_btn_open.setEnabled(false);
            radio_btn_open.setTextColor(getResources().getColor(R.color.font_light_gray));
            radio_btn_open.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.font_light_gray)));
            radio_btn_close.setChecked(true);
        }

        txt_title.setText(getIntent().getStringExtra("title"));
        // The price arrives as a string extra, so "10" becomes 10.0.
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));

        // The request is asynchronous, but this call creates digits_array before returning, so the
        // adapter below wraps that same list while it is still empty; the response fills it and
        // calls notifyDataSetChanged.
        get_single_pana_list();

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_spinner, digits_array);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner_digits.setAdapter(arrayAdapter);
        spinner_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Keeps both the id, which is sent to the server, and the number, which is shown
                // in the queue.
                str_digit_id = arrayList.get(position).getId();
                str_digit = arrayList.get(position).getSingle_pana_no();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //******Button*******//
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onBackPressed();
                    }
                });

        PushDownAnim.setPushDownAnimTo(radio_btn_open)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Switching session replaces all four pending-bid lists with empty ones,
                        // so queued bids are dropped, their points go back to the local balance,
                        // and a new list is started.
                        is_open ="1";
                        // Refunds run before the lists are replaced because the loop reads the old
                        // point list; queued 10 and 20 with a balance of 70 gives 100.
                        for (String point : str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                        str_digit_array =new ArrayList<>();
                        str_point_array =new ArrayList<>();
                        str_digit_id_array =new ArrayList<>();
                        str_is_open_array =new ArrayList<>();
                        // A new adapter is needed because the old one still holds references to
                        // the discarded lists.
                        recycler_view.setAdapter(new Biding_Adapter(str_digit_array,str_point_array));

                    }
                });

        PushDownAnim.setPushDownAnimTo(radio_btn_close)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Same steps as the open handler, with the session flag set to "0".
                        is_open ="0";
                        for (String point : str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                        str_digit_array =new ArrayList<>();
                        str_point_array =new ArrayList<>();
                        str_digit_id_array =new ArrayList<>();
                        str_is_open_array =new ArrayList<>();
                        recycler_view.setAdapter(new Biding_Adapter(str_digit_array,str_point_array));
                    }
                });


        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        // Checks run in order: a selection, non-empty points, at least bid_price,
                        // then no more than the balance. With bid_price 10 and a balance of 50,
                        // entering 5 fails the minimum, 60 fails the balance, and 30 is queued,
                        // leaving 20.
                        if (str_digit_id == null || str_digit_id.equalsIgnoreCase("")){

                            Toast.makeText(Single_pana_biding.this,"Please select digits",Toast.LENGTH_SHORT).show();

                        }else if (edt_point.getText().toString().length() == 0){

                            edt_point.setError("Please enter points");
                            edt_point.requestFocus();

                        } else if (bid_price > Double.valueOf(edt_point.getText().toString())){

                            edt_point.setError("Minimum bid amount is "+bid_price);
                            edt_point.requestFocus();

                        }else if (Wallet_amt < Double.valueOf(edt_point.getText().toString())){

                            edt_point.setError("Bid amount is greater than wallet amount");
                            edt_point.requestFocus();

                        } else {

                            // Only the local balance changes here; the server is not contacted
                            // until the whole queue is submitted.
                            Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());

                            str_digit_array.add(str_digit);
                            str_digit_id_array.add(str_digit_id);
                            str_is_open_array.add(is_open);
                            str_point_array.add(edt_point.getText().toString());
                            // Rebuilding the adapter redraws the queue, and the submit-game button
                            // becomes visible once at least one bid is queued.
                            recycler_view.setAdapter(new Biding_Adapter(str_digit_array,str_point_array));

                            txt_submit_game.setVisibility(View.VISIBLE);

                            edt_point.setText("");
                        }
                    }
                });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        Gson gson = new Gson();
                        // Gson writes the list as a JSON array; stripping brackets and quotes
                        // leaves plain comma-separated values, so ["10","25"] becomes 10,25. The
                        // three strings line up index by index, and ids are sent rather than the
                        // displayed numbers.
                        String str_point = gson.toJson(str_point_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"","");
                        // This local variable shadows the selection field of the same name.
                        String str_digit_id = gson.toJson(str_digit_id_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"","");
                        String str_is_open =  gson.toJson(str_is_open_array).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"","");

                        insert_single_pana_bidding(str_digit_id,str_point,str_is_open);


                    }
                });

    }

    /**
     * Loads the single pana numbers and the wallet amount for this game. On failure it closes the
     * loading dialog and asks to try again.
     */
    public void get_single_pana_list(){

        // The spinner adapter is bound to the list instance created here, so the loop below must
        // fill this same object.
        digits_array =new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // Sends the game id from the intent extra "id" and the user id stored in preferences under
        // "id", which is an empty string if it was never saved.
        api.get_single_pana(getIntent().getStringExtra("id"),sp.getString("id","")).enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A response with no body, such as an error status, is routed to onFailure with
                // its HTTP code, so the dialog closes and a retry message shows.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                txt_wallte_amt.setText(response.body().getAmount());
                // The balance is set before the success check, so it updates even when success is
                // not "1"; the spinner is filled only on success.
                Wallet_amt = Double.valueOf(response.body().getAmount());

                // arrayList is replaced whatever the success value, so spinner positions keep
                // indexing the latest server list.
                arrayList = response.body().getSingle_pana_array();
                if (response.body().getSuccess().equalsIgnoreCase("1")){
                    for (int i=0; i<arrayList.size(); i++){
                        digits_array.add(arrayList.get(i).getSingle_pana_no());
                    }
                    ((ArrayAdapter) spinner_digits.getAdapter()).notifyDataSetChanged();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Single_pana_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Sends the user id, bazzar_id, game id and the three comma-separated strings. When success is
     * "1" it shows a confirmation and opens Home; otherwise it only closes the dialog.
     */
    public void insert_single_pana_bidding(String str_digit_id,String str_point,String str_is_open){

        digits_array =new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        api.insert_single_pana_bidding( sp.getString("id",""), getIntent().getStringExtra("bazzar_id"),
                getIntent().getStringExtra("id"),str_digit_id,str_point,str_is_open).enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A missing body goes to onFailure, which closes the dialog without showing any
                // message.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                if (response.body().getSuccess().equalsIgnoreCase("1")){
                    Toast.makeText(Single_pana_biding.this,"Single Pana Biding Successfully",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Single_pana_biding.this, Home.class));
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
     * Inner class, so besides the two lists it receives, it reads and changes the activity's other
     * two lists, Wallet_amt and the submit-game button.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder> {

        ArrayList<String> str_point_array;
        ArrayList<String> str_digit_array;

        public Biding_Adapter(ArrayList<String> str_digit_array, ArrayList<String> str_point_array) {
            this.str_point_array = str_point_array;
            this.str_digit_array = str_digit_array;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_biding, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder,int position) {

            holder.txt_digit.setText(str_digit_array.get(position));

            holder.txt_point.setText(str_point_array.get(position));

            // "1" shows as Open; any other flag shows as Close.
            if (str_is_open_array.get(position).equalsIgnoreCase("1")){
                holder.txt_open_close.setText("Open");
            }else
                holder.txt_open_close.setText("Close");

            PushDownAnim.setPushDownAnimTo(holder.img_close)
                    .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                    .setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {

                            // The position is captured at bind time; notifyDataSetChanged rebinds
                            // every row, so each row's position is current again. Removing index 1
                            // from rows a, b, c refunds b's points and leaves a, c in all four
                            // lists.
                            Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));

                            str_digit_array.remove(position);
                            str_point_array.remove(position);
                            str_digit_id_array.remove(position);
                            str_is_open_array.remove(position);
                            notifyDataSetChanged();

                            // The submit-game button is hidden once the queue is empty, so an
                            // empty queue cannot be submitted from this row action.
                            if (str_digit_array.size() == 0){
                                txt_submit_game.setVisibility(View.GONE);
                            }else
                                txt_submit_game.setVisibility(View.VISIBLE);



                        }
                    });
        }

        @Override
        public int getItemCount() {
            // Counts rows by the point list, which is the same length as the other three.
            return str_point_array.size();
        }


        /**
         * Caches a row's views so binding does not look them up again.
         */
        class Holder extends RecyclerView.ViewHolder {

            TextView txt_digit,txt_point,txt_open_close;
            ImageView img_close;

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
