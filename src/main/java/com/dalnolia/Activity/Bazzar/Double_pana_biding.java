/*
 * Lets a user queue several double-pana bids for one game and then send them in one request. On
 * start, get_double_pana_list fetches the number list and wallet amount with Retrofit, fills the
 * searchable spinner and records the balance in Wallet_amt. Each tap on txt_submit validates the
 * entered points, deducts them from that local balance and appends one entry to four parallel
 * lists shown through Biding_Adapter. Row removal and session switches put the points back.
 * txt_submit_game joins the lists into comma-separated strings for insert_Double_pana_bidding,
 * which opens Home on success. Intent extras read here are is_open_game, title, bid_price, id and
 * bazzar_id.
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

/**
 * The activity owns the queued bids and the running balance, and both the listeners and the inner
 * adapter change them directly.
 */
public class Double_pana_biding extends AppCompatActivity {

    RecyclerView recycler_view;

    /**
     * These four lists are parallel: index i in each describes the same queued bid, so every add
     * and remove must touch all four at the same position.
     */
    ArrayList<String> str_digit_array;
    ArrayList<String> str_digit_id_array;
    ArrayList<String> str_point_array;
    ArrayList<String> str_is_open_array;
    TextView txt_date, txt_title, txt_submit_game;
    EditText edt_point;
    SharedPreferences.Editor ed;
    SharedPreferences sp;
    TextView txt_wallte_amt;
    /**
     * The balance starts from the server's amount and then moves locally: down when a bid is
     * queued, up when a bid is removed or the session changes. Only the first assignment updates
     * txt_wallte_amt.
     */
    Double Wallet_amt;
    RadioButton radio_btn_open, radio_btn_close;
    /**
     * "1" marks the open session and "0" the close session; each queued bid records the value
     * current when it was added.
     */
    String is_open = "1";

    ArrayList<String> digits_array;
    SearchableSpinner spinner_digits;
    /**
     * The spinner listener sets these to the selected number and its server id; until then
     * str_digit_id is null, and submit reports "Please select digits".
     */
    String str_digit;
    String str_digit_id;

    ProgressDialog dialog;
    /**
     * Minimum points per bid, parsed from the bid_price extra; for example "10" gives 10.0.
     */
    Double bid_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_pana_biding);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        str_digit_array = new ArrayList<>();
        str_digit_id_array = new ArrayList<>();
        str_point_array = new ArrayList<>();
        str_is_open_array = new ArrayList<>();

        recycler_view = findViewById(R.id.recycler_view);
        txt_submit_game = findViewById(R.id.txt_submit_game);
        txt_title = findViewById(R.id.txt_title);
        txt_date = findViewById(R.id.txt_date);
        edt_point = findViewById(R.id.edt_point);
        txt_wallte_amt = findViewById(R.id.txt_wallte_amt);
        spinner_digits = findViewById(R.id.spinner_digits);
        radio_btn_open = findViewById(R.id.radio_btn_open);
        radio_btn_close = findViewById(R.id.radio_btn_close);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // When the caller passes "0", only the close session is allowed: the open radio is greyed
        // and disabled, and close is preselected so is_open matches it.
        if (getIntent().getStringExtra("is_open_game").equalsIgnoreCase("0")) {
            is_open = "0";
            radio_btn_open.setEnabled(false);
            radio_btn_open.setTextColor(getResources().getColor(R.color.font_light_gray));
            radio_btn_open.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.font_light_gray)));
            radio_btn_close.setChecked(true);
        }
        txt_title.setText(getIntent().getStringExtra("title"));
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));

        // The loading dialog is set up above because this call shows it at once.
        get_double_pana_list();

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
                        is_open = "1";

                        // Switching session starts a new queue and gives the points of the dropped
                        // bids back. The adapter is rebuilt because it keeps references to the old
                        // lists.
                        for (String point : str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                        str_digit_array = new ArrayList<>();
                        str_point_array = new ArrayList<>();
                        str_digit_id_array = new ArrayList<>();
                        str_is_open_array = new ArrayList<>();

                        recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));
                    }
                });

        PushDownAnim.setPushDownAnimTo(radio_btn_close)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        is_open = "0";

                        for (String point : str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                        str_digit_array = new ArrayList<>();
                        str_point_array = new ArrayList<>();
                        str_digit_id_array = new ArrayList<>();
                        str_is_open_array = new ArrayList<>();

                        recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));
                    }
                });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Checks run in order and the first failure stops the add; the later
                        // checks parse the text as a Double, so the empty check must come before
                        // them.
                        if (str_digit_id == null || str_digit_id.equalsIgnoreCase("")) {
                            Toast.makeText(Double_pana_biding.this, "Please select digits", Toast.LENGTH_SHORT).show();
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
                            // Example: balance 100 and 30 entered leaves 70, so a following 80 is
                            // refused even though the screen still shows the server amount.
                            Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());

                            // All four lists grow together so they stay index-aligned for the
                            // adapter and for the request.
                            str_digit_array.add(str_digit);
                            str_digit_id_array.add(str_digit_id);
                            str_is_open_array.add(is_open);
                            str_point_array.add(edt_point.getText().toString());
                            // A new adapter is set on each add instead of notifying the old one;
                            // it wraps the same list objects.
                            recycler_view.setAdapter(new Biding_Adapter(str_digit_array, str_point_array));

                            // The send button stays hidden until at least one bid is queued; the
                            // adapter hides it again when the last row is removed.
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
                        // Each list is sent as a comma-separated value string
                        Gson gson = new Gson();
                        // Example: ["10","20"] becomes the JSON text ["10","20"]; brackets are
                        // stripped, then quotes, leaving 10,20. The other two lists are joined the
                        // same way, so positions line up across the three strings.
                        String str_points = gson.toJson(str_point_array);
                        str_points = str_points.replaceAll("\\[", "").replaceAll("\\]", "");
                        str_points = str_points.replaceAll("\"", "");

                        String str_digit_id = gson.toJson(str_digit_id_array);
                        str_digit_id = str_digit_id.replaceAll("\\[", "").replaceAll("\\]", "");
                        str_digit_id = str_digit_id.replaceAll("\"", "");

                        String str_is_open = gson.toJson(str_is_open_array);
                        str_is_open = str_is_open.replaceAll("\\[", "").replaceAll("\\]", "");
                        str_is_open = str_is_open.replaceAll("\"", "");

                        // The local str_digit_id shadows the field of the same name, so the joined
                        // id string is sent and the spinner selection is left unchanged.
                        insert_Double_pana_bidding(str_digit_id, str_points, str_is_open);
                    }
                });
    }

    /**
     * Builds a Retrofit client on the comman_url string resource and asks for the game's
     * double-pana numbers with the game id extra and the stored user id. digits_array is replaced
     * first so a reload does not append to old entries.
     */
    public void get_double_pana_list() {
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        Call<Comman_Model> call = api.get_double_pana(getIntent().getStringExtra("id"), sp.getString("id", ""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // An empty body goes to onFailure with the HTTP code; the return stops the body
                // reads below from running on null.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                txt_wallte_amt.setText(response.body().getAmount());
                // The wallet is taken from the response before success is checked, so it is set
                // even when no numbers come back.
                Wallet_amt = Double.valueOf(response.body().getAmount());

                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    // Spinner position i and array index i refer to the same entry, because
                    // digits_array is filled in the array's order.
                    for (int i = 0; i < response.body().getDouble_pana_array().size(); i++) {
                        digits_array.add(response.body().getDouble_pana_array().get(i).getDouble_pana_no());
                    }

                    ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(Double_pana_biding.this, R.layout.item_spinner, digits_array);
                    itemsAdapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner_digits.setAdapter(itemsAdapter);

                    // The listener is attached only on success; otherwise nothing can be selected
                    // and str_digit_id stays null.
                    spinner_digits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The listener closes over this response, so selections always resolve
                            // against the list loaded here.
                            str_digit_id = response.body().getDouble_pana_array().get(i).getId();
                            str_digit = response.body().getDouble_pana_array().get(i).getDouble_pana_no();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                // The dialog is dismissed on every path through onResponse, including a success
                // value other than "1".
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Double_pana_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the queued bids with the user id, bazzar id and game id. digit_values, points and
     * is_open_values are the comma-separated strings built from the parallel lists.
     */
    public void insert_Double_pana_bidding(String digit_values, String points, String is_open_values) {
        digits_array = new ArrayList<>();
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        Call<Comman_Model> call = api.insert_double_pana_bidding(sp.getString("id", ""),
                getIntent().getStringExtra("bazzar_id"),
                getIntent().getStringExtra("id"),
                digit_values,
                points,
                is_open_values);

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body is handled like a failure, which only dismisses the dialog without a
                // message.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                // Only a success value of "1" shows the toast and opens Home; any other value just
                // dismisses the dialog and keeps the queue and balance as they were.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(Double_pana_biding.this, "Double Pana Biding Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Double_pana_biding.this, Home.class));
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
     * Shows the queued bids. Digits and points come from the lists passed in, while session labels
     * and removals also use the activity's str_digit_id_array and str_is_open_array, so the lists
     * passed in must be the activity's current ones.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder> {

        /**
         * These fields shadow the activity fields of the same name and point to the same lists
         * because every constructor call passes the current ones.
         */
        ArrayList<String> str_digit_array;
        ArrayList<String> str_point_array;

        public Biding_Adapter(ArrayList<String> str_digit_array, ArrayList<String> str_point_array) {
            this.str_point_array = str_point_array;
            this.str_digit_array = str_digit_array;
        }

        @Override
        public int getItemCount() {
            // The row count follows the points list, which is always the same length as the other
            // three.
            return str_point_array.size();
        }

        @Override
        public Biding_Adapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View layoutView = inflater.inflate(R.layout.item_biding, parent, false);
            return new Biding_Adapter.Holder(layoutView);
        }

        @Override
        public void onBindViewHolder(Biding_Adapter.Holder holder, int position) {
            holder.txt_digit.setText(str_digit_array.get(position));
            holder.txt_point.setText(str_point_array.get(position));

            // The label follows the session stored with the bid, not the radio state now selected.
            if (str_is_open_array.get(position).equalsIgnoreCase("1")) {
                holder.txt_open_close.setText("Open");
            } else {
                holder.txt_open_close.setText("Close");
            }

            PushDownAnim.setPushDownAnimTo(holder.img_close)
                    .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                    .setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Removing a row returns its points first, while the index still
                            // points at the bid being removed.
                            Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));

                            // All four lists drop the same index together so later rows shift down
                            // in step and stay aligned.
                            str_digit_array.remove(position);
                            str_point_array.remove(position);
                            str_digit_id_array.remove(position);
                            str_is_open_array.remove(position);
                            // A full refresh rebinds every row, so each remaining row gets a
                            // listener holding its new position.
                            notifyDataSetChanged();

                            // Once the queue is empty the send button is hidden, so an empty set
                            // of bids cannot be submitted.
                            if (str_digit_array.size() == 0) {
                                txt_submit_game.setVisibility(View.GONE);
                            } else {
                                txt_submit_game.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

        /**
         * Holds the four row views found once when the row is inflated, so binding only sets text
         * and the click listener.
         */
        class Holder extends RecyclerView.ViewHolder {

            TextView txt_open_close, txt_digit, txt_point;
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
