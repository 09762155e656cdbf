/*
 * Runs a single-digit betting screen: it loads the digit list and wallet balance from the server,
 * lets the user type a point amount per digit, then submits the filled rows as a bid. The fetched
 * rows live in single_digit_arr, which the entry adapter both reads and overwrites as the user
 * types. The submit button copies the non-empty rows into three parallel lists (digit, id, point)
 * and joins the points and ids into comma strings. It then shows a confirmation dialog that totals
 * the points into amt against Wallet_amt. Only from that dialog is the insert request sent, along
 * with is_open, the open/close choice.
 */
package com.dalnolia.Activity.Bazzar;

import static com.thekhaeng.pushdownanim.PushDownAnim.MODE_SCALE;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fields are shared between the listeners, the two network callbacks and both adapters, so the
 * order in which the handlers run decides what each one sees.
 */
public class Single_digit_biding extends AppCompatActivity {


    TextView txt_title, txt_wallte_amt;
    RadioButton radio_btn_open, radio_btn_close;
    RecyclerView recycler_view;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    Double Wallet_amt, bid_price;
    ProgressDialog dialog;
    ArrayList<Comman_Model> single_digit_arr = new ArrayList<>();
    ArrayList<String> point_arr_str, digit_arr_str, digit_id_arr_str;
    single_digit_list_Adapter adapter;
    String str_point, str_digit_id, is_open = "1";
    int status = 0;
    int amt = 0;
    int bid_status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_digit_biding);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        digit_id_arr_str = new ArrayList<>();
        digit_arr_str = new ArrayList<>();
        point_arr_str = new ArrayList<>();
        txt_title = findViewById(R.id.txt_title);
        txt_wallte_amt = findViewById(R.id.txt_wallte_amt);
        recycler_view = findViewById(R.id.recycler_view);
        radio_btn_open = findViewById(R.id.radio_btn_open);
        radio_btn_close = findViewById(R.id.radio_btn_close);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        txt_title.setText(getIntent().getStringExtra("title"));
        // The bid_price extra must be a numeric string, because Double.valueOf fails on anything
        // else; it sets the minimum per-digit point used in both the field errors and the submit
        // check.
        bid_price = Double.valueOf(getIntent().getStringExtra("bid_price"));
        // The is_open_game extra must be present. When it is "0", only the close session can be
        // picked: is_open starts at "0", the open button is greyed out and disabled, and close is
        // pre-checked.
        if (getIntent().getStringExtra("is_open_game").equalsIgnoreCase("0")) {
            is_open = "0";
            radio_btn_open.setEnabled(false);
            radio_btn_open.setTextColor(getResources().getColor(R.color.font_light_gray));
            radio_btn_open.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.font_light_gray)));
            radio_btn_close.setChecked(true);
        }
        get_single_digit_list();

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // The two radio clicks only set is_open, "1" for open and "0" for close. That value is
        // sent with the bid and decides the Open/Close label in the confirmation rows.
        PushDownAnim.setPushDownAnimTo(radio_btn_open).setScale(MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                is_open = "1";
            }
        });

        PushDownAnim.setPushDownAnimTo(radio_btn_close).setScale(MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                is_open = "0";
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit)).setScale(MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Fresh lists on every press, so rows from an earlier attempt never carry into
                // this one.
                str_point = "";
                str_digit_id = "";
                digit_id_arr_str = new ArrayList<>();
                digit_arr_str = new ArrayList<>();
                point_arr_str = new ArrayList<>();
                for (int i = 0; i < single_digit_arr.size(); i++) {
                    // A row counts only if its point is non-null, not the literal text "null" and
                    // not empty; rows the user never touched are skipped.
                    if (single_digit_arr.get(i).getPoint() != null && !single_digit_arr.get(i).getPoint().equalsIgnoreCase("null") && !single_digit_arr.get(i).getPoint().equalsIgnoreCase("")) {
                        digit_arr_str.add(single_digit_arr.get(i).getSingle_digit());
                        digit_id_arr_str.add(single_digit_arr.get(i).getId());
                        point_arr_str.add(single_digit_arr.get(i).getPoint());
                        // bid_status is only raised to 1 here; it is lowered back to 0 by the
                        // field watcher on the next keystroke. Example: with bid_price 10, a point
                        // of "5" sets it, and the minimum-amount toast wins over the dialog.
                        if (bid_price > Double.valueOf(single_digit_arr.get(i).getPoint())) {
                            bid_status = 1;
                        }
                    }
                }
                Gson gson = new Gson();
                // Gson turns ["10","20"] into the text ["10","20"]; stripping brackets and quotes
                // leaves "10,20". An empty list gives "[]" and ends as "", which the check below
                // treats as nothing entered.
                str_point = gson.toJson(point_arr_str).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                str_digit_id = gson.toJson(digit_id_arr_str).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                if (str_point == null || str_point.equalsIgnoreCase("")) {
                    Toast.makeText(Single_digit_biding.this, "Please enter any point", Toast.LENGTH_SHORT).show();
                } else {
                    if (status == 1) {
                        Toast.makeText(Single_digit_biding.this, "Bid amount is greater than wallet amount", Toast.LENGTH_SHORT).show();
                    } else if (bid_status == 1) {
                        Toast.makeText(Single_digit_biding.this, "minimum Bid amount is " + bid_price, Toast.LENGTH_SHORT).show();
                    } else {
                        showpop_single_digit_history();
                    }
                }
            }
        });
    }

    /**
     * Loads the rows for the game named by the "id" extra, for the user id kept in preferences,
     * and shows the progress dialog until a reply or failure arrives.
     */
    public void get_single_digit_list() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_single_digit(getIntent().getStringExtra("id"), sp.getString("id", ""));
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A reply without a body is passed to onFailure, so the progress dialog is closed
                // and "Try again" is shown in that case too.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // The wallet amount is shown and parsed before success is checked. Wallet_amt is
                // set here, before the adapter exists, so every field watcher has a balance to
                // compare against.
                txt_wallte_amt.setText(response.body().getAmount());
                Wallet_amt = Double.valueOf(response.body().getAmount());
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    // The field is pointed at the server's list; the adapter reads
                    // single_digit_arr on each call rather than holding its own copy.
                    single_digit_arr = response.body().getSingle_digit_array();
                    adapter = new single_digit_list_Adapter(Single_digit_biding.this);
                    recycler_view.setAdapter(adapter);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Single_digit_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the bid: user id, bazzar_id extra, game id extra, the comma-joined digit ids and
     * points built on submit, and is_open. It relies on str_digit_id and str_point from the last
     * submit press.
     */
    public void insert_single_digit_bidding() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.insert_single_digit_bidding(sp.getString("id", ""), getIntent().getStringExtra("bazzar_id"), getIntent().getStringExtra("id"), str_digit_id, str_point, is_open);
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // On success the user is sent to Home; any other success value only closes the
                // progress dialog, with no message.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(Single_digit_biding.this, "Single Digit Biding Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Single_digit_biding.this, Home.class));
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // A failed insert only closes the progress dialog; no toast is shown.
                dialog.dismiss();
            }
        });
    }


    /**
     * Entry list where each row edits the point for one digit in single_digit_arr.
     */
    public class single_digit_list_Adapter extends RecyclerView.Adapter<single_digit_list_Adapter.Holder> {

        private Activity context;

        class Holder extends RecyclerView.ViewHolder {
            EditText edit_point;
            TextView txt_digit;

            public Holder(View itemView) {
                super(itemView);
                edit_point = itemView.findViewById(R.id.edit_point);
                txt_digit = itemView.findViewById(R.id.txt_digit);
            }
        }

        public single_digit_list_Adapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Counts single_digit_arr at call time, so it follows the list that was set when the
            // load succeeded.
            return single_digit_arr.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per digit: a scrolled-off row (its field and the watcher bound to its
            // position) is reused only for the same digit, never for another one.
            return position;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_digit, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {

            final int pos = position;
            holder.txt_digit.setText(single_digit_arr.get(pos).getSingle_digit());
            // Each bind adds another watcher to the same field. Because a holder is only reused
            // for its own position, every watcher writes to the same index.
            holder.edit_point.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    Comman_Model model = new Comman_Model();
                    model.setPoint(holder.edit_point.getText().toString());
                    model.setSingle_digit(single_digit_arr.get(pos).getSingle_digit());
                    model.setId(single_digit_arr.get(pos).getId());
                    // Replaces the row with a new model holding the typed text and the same digit
                    // and id. The submit handler reads points from single_digit_arr, not from the
                    // views.
                    single_digit_arr.set(pos, model);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The flag is cleared on each change, and the checks below only set field
                    // errors. Example: bid_price 10 and wallet 500: "5" shows the minimum error,
                    // "600" the wallet error, "50" none.
                    bid_status = 0;
                    if (s != null && !s.toString().equalsIgnoreCase("null") && !s.toString().equalsIgnoreCase("")) {
                        if (bid_price > Double.valueOf(s.toString())) {
                            holder.edit_point.setError("minimum Bid amount is " + bid_price);
                            holder.edit_point.requestFocus();
                        } else if (Wallet_amt < Double.valueOf(s.toString())) {
                            holder.edit_point.setError("Bid amount is greater than wallet amount");
                            holder.edit_point.requestFocus();
                        }
                    }

                }
            });

        }
    }

    /**
     * Builds a full-width, centred confirmation dialog that cannot be cancelled. It lists the
     * chosen digits and shows the bid total and the wallet balance before and after.
     */
    public void showpop_single_digit_history() {
        final Dialog edtdialog = new Dialog(Single_digit_biding.this);
        edtdialog.setCancelable(false);
        edtdialog.setContentView(R.layout.dialog_history);
        edtdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(edtdialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        edtdialog.getWindow().setAttributes(lp);
        edtdialog.show();

        TextView txt_bid_amount = edtdialog.findViewById(R.id.txt_bid_amount);
        TextView txt_wallet_amount_befor = edtdialog.findViewById(R.id.txt_wallet_amount_befor);
        TextView txt_wallet_amount_after = edtdialog.findViewById(R.id.txt_wallet_amount_after);
        RecyclerView bid_recycler_view = edtdialog.findViewById(R.id.recycler_view);

        // Adds every point to amt as an int. Entries that do not parse as an integer, such as
        // "12.5", add nothing. amt is a field that this loop only adds to; the Cancel button sets
        // it back to 0.
        for (int i = 0; i < point_arr_str.size(); i++) {
            try {
                amt += Integer.parseInt(point_arr_str.get(i));
            } catch (Exception e) {
            }
        }

        // Example: wallet 500 and points 10 and 20 give amt 30, so 470 is shown as the remaining
        // balance.
        Double after_amount = Wallet_amt - amt;
        // "##.##" prints at most two decimals and drops trailing zeros, so 470.0 shows as "470"
        // and 470.5 as "470.5".
        txt_wallet_amount_after.setText(new DecimalFormat("##.##").format(after_amount));
        txt_wallet_amount_befor.setText(new DecimalFormat("##.##").format(Wallet_amt));
        txt_bid_amount.setText(new DecimalFormat("##.##").format(amt));
        Biding_Adapter adapter = new Biding_Adapter(digit_id_arr_str);
        bid_recycler_view.setAdapter(adapter);

        PushDownAnim.setPushDownAnimTo(edtdialog.findViewById(R.id.txt_cancel)).setScale(MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Resets the running total so the next confirmation starts counting from zero.
                amt = 0;
                edtdialog.dismiss();
            }
        });

        PushDownAnim.setPushDownAnimTo(edtdialog.findViewById(R.id.txt_submit_game)).setScale(MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks the integer total again against the balance before the request goes out.
                if (Wallet_amt < amt) {
                    Toast.makeText(Single_digit_biding.this, "Bid amount is greater than wallet amount", Toast.LENGTH_SHORT).show();
                } else {
                    insert_single_digit_bidding();
                }
            }
        });
    }

    /**
     * Read-only rows for the confirmation dialog, one per collected digit id.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder> {

        ArrayList<String> digit_id_arr;

        class Holder extends RecyclerView.ViewHolder {
            TextView txt_point, txt_digit, txt_open_close;
            LinearLayout liner;

            public Holder(View itemView) {
                super(itemView);
                liner = itemView.findViewById(R.id.liner);
                txt_point = itemView.findViewById(R.id.txt_point);
                txt_digit = itemView.findViewById(R.id.txt_digit);
                txt_open_close = itemView.findViewById(R.id.txt_open_close);

            }
        }

        public Biding_Adapter(ArrayList<String> digit_id_arr) {
            this.digit_id_arr = digit_id_arr;
        }

        @Override
        public int getItemCount() {
            return digit_id_arr.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding_single_digit, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {

            // The row count comes from the id list passed in, while the text comes from
            // digit_arr_str and point_arr_str at the same index. All three are filled together
            // in the submit handler, so they have equal length.
            holder.txt_digit.setText(digit_arr_str.get(position));
            holder.txt_point.setText(point_arr_str.get(position));
            // A row with an empty point is hidden; the submit filter already leaves such rows out,
            // so in practice every row is shown.
            if (point_arr_str.get(position).equalsIgnoreCase("")) {
                holder.liner.setVisibility(View.GONE);
            } else {
                holder.liner.setVisibility(View.VISIBLE);
            }
            // The label follows is_open at bind time, so all rows show the same session.
            if (is_open.equalsIgnoreCase("1")) {
                holder.txt_open_close.setText("Open");
            } else {
                holder.txt_open_close.setText("Close");
            }
        }
    }
}
