/*
 * Builds a basket of half sangam bids on one screen and sends the whole basket in one request.
 * onCreate starts two Retrofit calls that fill the digit and pana spinners, and the digit call
 * also supplies the wallet amount that seeds the local balance. Each valid add appends one entry
 * to six parallel lists (digit, digit id, pana, pana id, points, open flag) and deducts its points
 * from Wallet_amt. The inner adapter lists the entries and can remove one, which refunds its
 * points. Submitting the game joins the id, point and flag lists into comma-separated strings and
 * posts them with the user id, the bazzar_id extra and the game id.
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

public class Half_Sangam_biding extends AppCompatActivity
{
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    /**
     * Parallel lists: index i in each list describes the same queued bid, so every add and remove
     * must touch all six together.
     */
    ArrayList<String> str_open_array,str_close_array,str_point_array,str_is_open_array;
    ArrayList<String> str_open_id_array,str_close_id_array;
    RecyclerView recycler_view;
    TextView txt_submit_game,txt_title,txt_date,txt_wallte_amt;
    TextView txt_open_digits,txt_close_pana;
    SearchableSpinner spinner_open_digits,spinner_close_pana;
    RadioButton radio_btn_open,radio_btn_close;
    EditText edt_point;
    ProgressDialog dialog;
    /**
     * Tag, "1" or "0", that is copied into str_is_open_array for each new bid. It starts at "1",
     * and the radio buttons or the is_open_game extra change it.
     */
    String is_open="1";
    /**
     * Wallet_amt is a running balance. The digit load sets it, each add lowers it, and each
     * removal or radio switch raises it. bid_price is the minimum number of points per bid, taken
     * from the intent.
     */
    Double Wallet_amt,bid_price;
    /**
     * Current spinner selections. They stay null until a spinner reports a selection, and the add
     * handler checks the two ids before it accepts a bid.
     */
    String str_digit,str_digit_id,str_pana,str_pana_id;
    /**
     * Labels shown by the spinners. They are built in the same order as the server arrays, so a
     * spinner position also indexes the response.
     */
    ArrayList<String> digits_array,pana_array;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_sangam_biding);

        //Initialize SharedPreference
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        ed= sp.edit();


        str_open_array=new ArrayList<>();
        str_open_id_array=new ArrayList<>();
        str_point_array=new ArrayList<>();
        str_is_open_array=new ArrayList<>();
        str_close_array=new ArrayList<>();
        str_close_id_array=new ArrayList<>();

        recycler_view=findViewById(R.id.recycler_view);
        txt_submit_game=findViewById(R.id.txt_submit_game);
        edt_point=findViewById(R.id.edt_point);
        txt_title=findViewById(R.id.txt_title);
        txt_date=findViewById(R.id.txt_date);
        txt_wallte_amt=findViewById(R.id.txt_wallte_amt);
        spinner_open_digits=findViewById(R.id.spinner_open_digits);
        spinner_close_pana=findViewById(R.id.spinner_close_pana);
        radio_btn_open=findViewById(R.id.radio_btn_open);
        radio_btn_close=findViewById(R.id.radio_btn_close);
        txt_open_digits=findViewById(R.id.txt_open_digits);
        txt_close_pana=findViewById(R.id.txt_close_pana);
        radio_btn_open=findViewById(R.id.radio_btn_open);
        radio_btn_close=findViewById(R.id.radio_btn_close);

        // One dialog is shared by every network call. Both loads start together, so whichever
        // finishes first hides it.
        dialog=new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // An is_open_game extra of "0" makes every bid on this screen carry the flag "0": the open
        // radio is disabled and greyed out, and close is checked.
        if(getIntent().getStringExtra("is_open_game").equalsIgnoreCase("0"))
        {
            is_open="0";
            radio_btn_open.setEnabled(false);
            radio_btn_open.setTextColor(getResources().getColor(R.color.font_light_gray));
            radio_btn_open.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.font_light_gray)));
            radio_btn_close.setChecked(true);
        }

        txt_title.setText(getIntent().getStringExtra("title"));
        // The bid_price extra is parsed as a number and becomes the lower bound checked when a bid
        // is added.
        bid_price=Double.valueOf(getIntent().getStringExtra("bid_price"));

        // Both requests are enqueued and return at once, and the spinners and wallet figure fill
        // in as the responses arrive.
        get_half_sangam_digit_list();
        get_half_sangam_pana_list();

        //Go back
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // Switching between open and close starts a fresh basket. The points of the discarded bids
        // go back to the local wallet, new lists are created and a new adapter is bound, so the
        // adapter never holds references to the discarded lists.
        PushDownAnim.setPushDownAnimTo(radio_btn_open).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                txt_open_digits.setText("Open Digits");
                txt_close_pana.setText("Close Pana");
                is_open="1";
                for(String point:str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                str_open_array=new ArrayList<>();
                str_open_id_array=new ArrayList<>();
                str_close_array=new ArrayList<>();
                str_close_id_array=new ArrayList<>();
                str_point_array=new ArrayList<>();
                str_is_open_array=new ArrayList<>();
                recycler_view.setAdapter(new Biding_Adapter(str_open_array,str_point_array));
            }
        });
        // Only the labels swap here: the same two spinners and their lists stay in place, and only
        // the flag stored with later bids changes.
        PushDownAnim.setPushDownAnimTo(radio_btn_close).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                txt_open_digits.setText("Close Digits");
                txt_close_pana.setText("Open Pana");
                is_open="0";
                for(String point:str_point_array) Wallet_amt = Wallet_amt + Double.valueOf(point);
                str_open_array=new ArrayList<>();
                str_open_id_array=new ArrayList<>();
                str_close_array=new ArrayList<>();
                str_close_id_array=new ArrayList<>();
                str_point_array=new ArrayList<>();
                str_is_open_array=new ArrayList<>();
                recycler_view.setAdapter(new Biding_Adapter(str_open_array,str_point_array));
            }
        });
        // The checks run in this order: digit id, pana id, empty points, minimum bid, wallet
        // balance. Only an entry that passes all of them is queued.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if(str_digit_id==null || str_digit_id.equalsIgnoreCase(""))
                {
                    Toast.makeText(Half_Sangam_biding.this, "Please select open pana", Toast.LENGTH_SHORT).show();
                }
                else if(str_pana_id==null || str_pana_id.equalsIgnoreCase(""))
                {
                    Toast.makeText(Half_Sangam_biding.this, "Please select close pana", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(edt_point.getText().toString().length() == 0)
                    {
                        edt_point.setError("Please enter points");
                        edt_point.requestFocus();
                    } else if (bid_price>Double.valueOf(edt_point.getText().toString())) {
                        edt_point.setError("Minimum bid amount is " + bid_price);
                        edt_point.requestFocus();
                    } else if (Wallet_amt<Double.valueOf(edt_point.getText().toString())) {
                        edt_point.setError("Bid amount is greater than wallet amount");
                        edt_point.requestFocus();
                    } else {
                        // The points are deducted before the bid is queued, so the next add is
                        // checked against what remains.
                        Wallet_amt = Wallet_amt - Double.valueOf(edt_point.getText().toString());

                        str_open_array.add(str_digit);
                        str_open_id_array.add(str_digit_id);
                        str_close_array.add(str_pana);
                        str_close_id_array.add(str_pana_id);
                        str_point_array.add(edt_point.getText().toString());
                        str_is_open_array.add(is_open);
                        // A new adapter over the same lists is bound after every add, which
                        // redraws the whole list.
                        recycler_view.setAdapter(new Biding_Adapter(str_open_array,str_point_array));
                        txt_submit_game.setVisibility(View.VISIBLE);
                        edt_point.setText("");
                    }
                }
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_submit_game)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Gson gson = new Gson();
                // Gson output such as ["10","25"] is stripped of brackets and quotes, giving
                // 10,25. The four strings stay aligned by index because the lists are parallel.
                // The digit and pana labels are not sent, only their ids.
                String point_str=gson.toJson(str_point_array).replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");
                String open_id_str=gson.toJson(str_open_id_array).replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");
                String close_id_str=gson.toJson(str_close_id_array).replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");
                String is_open_str=gson.toJson(str_is_open_array).replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");

                insert_half_sangam_bidding(open_id_str,point_str,close_id_str,is_open_str);
            }
        });
    }
    /**
     * Loads the half sangam digits for the game in the "id" extra and the user id stored under
     * "id" in preferences. It is the only call that sets the wallet amount.
     */
    public void get_half_sangam_digit_list() {
        digits_array=new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_half_sangam_digit(getIntent().getStringExtra("id"),sp.getString("id","")+"");

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, final Response<Comman_Model> response) {
                // A response with no body is treated as a failure, and the Throwable carries the
                // HTTP status code.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                txt_wallte_amt.setText(response.body().getAmount());
                // The amount is read before the success check, so the wallet is set even when
                // success is not "1".
                Wallet_amt= Double.valueOf(response.body().getAmount());

                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    for(int i=0;i<response.body().getHalf_sangam_digit_array().size();i++)
                    {
                        digits_array.add(response.body().getHalf_sangam_digit_array().get(i).getDigit());
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Half_Sangam_biding.this, R.layout.item_spinner, digits_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner_open_digits.setAdapter(arrayAdapter);

                    // The listener reads the id and digit back from the same response by position,
                    // which relies on digits_array having been built in response order.
                    spinner_open_digits.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            str_digit_id=response.body().getHalf_sangam_digit_array().get(position).getId();
                            str_digit=response.body().getHalf_sangam_digit_array().get(position).getDigit();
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
                Toast.makeText(Half_Sangam_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Works like the digit load but fills the pana spinner and leaves the wallet untouched.
     */
    public void get_half_sangam_pana_list() {
        pana_array=new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.get_half_sangam_pana(getIntent().getStringExtra("id"),sp.getString("id","")+"");

        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, final Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                if (response.body().getSuccess().equalsIgnoreCase("1")) {

                    for(int i=0;i<response.body().getHalf_sangam_pana_array().size();i++)
                    {
                        pana_array.add(response.body().getHalf_sangam_pana_array().get(i).getPana());
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Half_Sangam_biding.this, R.layout.item_spinner, pana_array);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
                    spinner_close_pana.setAdapter(arrayAdapter);

                    // The pana id and label are looked up by spinner position in the captured
                    // response, mirroring the digit listener.
                    spinner_close_pana.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            str_pana_id=response.body().getHalf_sangam_pana_array().get(position).getId();
                            str_pana=response.body().getHalf_sangam_pana_array().get(position).getPana();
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
                Toast.makeText(Half_Sangam_biding.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Posts the joined basket strings. The parameters arrive already comma-joined from the
     * submit-game handler.
     */
    public void insert_half_sangam_bidding(String open_id,String point,String close_id,String is_open) {
        digits_array=new ArrayList<>();
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.comman_url)).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // The argument order sent to the API is: user id from preferences, bazzar_id extra, game
        // id extra, open ids, close ids, points, flags.
        Call<Comman_Model> call = api.insert_half_sangam_bidding(sp.getString("id","")+"",getIntent().getStringExtra("bazzar_id"),getIntent().getStringExtra("id"),open_id,close_id,point,is_open);
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, final Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Only a success value of "1" shows the confirmation and opens Home. Any other
                // value just hides the dialog with no message.
                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(Half_Sangam_biding.this, "Half Sangam Biding Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Half_Sangam_biding.this,Home.class));
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // A failure here only hides the dialog, while the two loads also show "Try again".
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows one row per queued bid and lets the user delete a row. Its own lists are the
     * activity's open and point lists, passed in at each bind.
     */
    public class Biding_Adapter extends RecyclerView.Adapter<Biding_Adapter.Holder> {
        ArrayList<String> str_digit_array;
        ArrayList<String> str_point_array;
        public Biding_Adapter(ArrayList<String> str_digit_array, ArrayList<String> str_point_array) {
            this.str_point_array=str_point_array;
            this.str_digit_array=str_digit_array;
        }

        @Override
        public int getItemCount() {
            // The item count comes from the point list, so the other parallel lists must hold at
            // least as many entries for binding to work.
            return str_point_array.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding_new_1, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {

            // Digit, pana and flag come from the activity's fields, while points come from the
            // adapter's own list. Every bind site passes the current outer lists, so they are the
            // same objects.
            holder.txt_digit.setText(str_open_array.get(position));
            holder.txt_pana.setText(str_close_array.get(position));
            holder.txt_point.setText(str_point_array.get(position));

            // The flag stored with the bid, not the current radio choice, decides the label, so
            // rows added before a switch would keep their tag.
            if(str_is_open_array.get(position).equalsIgnoreCase("1"))
            {
                holder.txt_open_close.setText("Open");
            }
            else
            {
                holder.txt_open_close.setText("Close");
            }

            PushDownAnim.setPushDownAnimTo(holder.img_close).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // The refund happens first, while the entry still exists, and then the same
                    // index is removed from all six lists to keep them aligned. For example, with
                    // entries of 10 and 20 points at positions 0 and 1, closing position 0 adds 10
                    // back and leaves the 20-point entry at position 0.
                    Wallet_amt = Wallet_amt + Double.valueOf(str_point_array.get(position));

                    str_close_id_array.remove(position);
                    str_close_array.remove(position);
                    str_point_array.remove(position);
                    str_is_open_array.remove(position);
                    str_open_array.remove(position);
                    str_open_id_array.remove(position);

                    // notifyDataSetChanged rebinds every row, so each row's click handler captures
                    // its new position.
                    notifyDataSetChanged();

                    // str_digit_array is the activity's open list, so its size reflects the
                    // removal, and the game submit button hides once the basket is empty.
                    if(str_digit_array.size()==0)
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

        /**
         * Caches the row views from item_biding_new_1 once per holder so binding does not look
         * them up again.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView txt_pana,txt_open_close,txt_point,txt_digit;
            ImageView img_close;
            public Holder(View itemView) {
                super(itemView);

                txt_pana = itemView.findViewById(R.id.txt_pana);
                txt_open_close=itemView.findViewById(R.id.txt_open_close);
                img_close=itemView.findViewById(R.id.img_close);
                txt_point = itemView.findViewById(R.id.txt_point);
                txt_digit=itemView.findViewById(R.id.txt_digit);
            }
        }
    }
}
