/*
 * Lets the user view and save payout details in four collapsible sections: a bank account, plus
 * three ten-digit numbers cached under "paytm_no", "google_pay_no" and "phone_pay_no". onCreate
 * prefills each field from default shared preferences and wires one save button per section. Each
 * button validates its own fields, then calls the matching insert_* method. Every insert_* posts
 * the stored "id" with that section's values. On success "1", it caches the values under the same
 * keys, opens Home and shows a toast. Each of the four *_status ints tracks whether its section is
 * expanded.
 */
package com.dalnolia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Helper.Api;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Bank_detail extends AppCompatActivity {

    /**
     * sp supplies "id" and the cached details used for prefill. ed writes the details back after a
     * successful save.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    ProgressDialog dialog;

    /**
     * Each *_main layout is a tappable header, and its paired layout holds that section's fields.
     * The paired layout is switched between VISIBLE and GONE.
     */
    LinearLayout liner_bank_detail_main, liner_bank_detail, liner_paytm_detail_main, liner_paytm_detail,
            liner_googlepay_detail_main, liner_googlepay_detail, liner_phonepay_detail_main, liner_phonepay_detail;
    EditText edit_account_holder_name, edit_ifsc_code, edit_account_no, edit_bank_no, edit_paytm_no, edit_google_pay_no, edit_phone_pay_no;

    /**
     * A value of 0 means collapsed and 1 means expanded. All four start at 0, so the first tap on
     * a header shows its fields.
     */
    int bank_status = 0, paytm_status = 0, googlepay_status = 0, phonepay_status = 0;

    /**
     * String.matches needs the whole text to match, so only exactly ten digits pass. For example,
     * "0123456789" passes, while "012345678", "+910123456789" and an empty field fail.
     */
    String MobilePattern = "[0-9]{10}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        edit_phone_pay_no = findViewById(R.id.edit_phone_pay_no);
        edit_google_pay_no = findViewById(R.id.edit_google_pay_no);
        edit_paytm_no = findViewById(R.id.edit_paytm_no);
        edit_account_holder_name = findViewById(R.id.edit_account_holder_name);
        edit_ifsc_code = findViewById(R.id.edit_ifsc_code);
        edit_account_no = findViewById(R.id.edit_account_no);
        edit_bank_no = findViewById(R.id.edit_bank_no);

        liner_bank_detail_main = findViewById(R.id.liner_bank_detail_main);
        liner_bank_detail = findViewById(R.id.liner_bank_detail);

        liner_paytm_detail_main = findViewById(R.id.liner_paytm_detail_main);
        liner_paytm_detail = findViewById(R.id.liner_paytm_detail);

        liner_googlepay_detail_main = findViewById(R.id.liner_googlepay_detail_main);
        liner_googlepay_detail = findViewById(R.id.liner_googlepay_detail);

        liner_phonepay_detail_main = findViewById(R.id.liner_phonepay_detail_main);
        liner_phonepay_detail = findViewById(R.id.liner_phonepay_detail);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // A cached value equal to "null" (ignoring case) is skipped and the field keeps its layout
        // text. A missing key reads as "" and sets empty text.
        if (!sp.getString("account_no", "").equalsIgnoreCase("null"))
        {
            edit_account_no.setText(sp.getString("account_no", ""));
        }
        if (!sp.getString("bank_name", "").equalsIgnoreCase("null"))
        {
            edit_bank_no.setText(sp.getString("bank_name", ""));
        }
        if (!sp.getString("ifsc_code", "").equalsIgnoreCase("null"))
        {
            edit_ifsc_code.setText(sp.getString("ifsc_code", ""));
        }
        if (!sp.getString("account_holder_name", "").equalsIgnoreCase("null"))
        {
            edit_account_holder_name.setText(sp.getString("account_holder_name", ""));
        }
        if (!sp.getString("paytm_no", "").equalsIgnoreCase("null"))
        {
            edit_paytm_no.setText(sp.getString("paytm_no", ""));
        }
        if (!sp.getString("google_pay_no", "").equalsIgnoreCase("null"))
        {
            edit_google_pay_no.setText(sp.getString("google_pay_no", ""));
        }
        if (!sp.getString("phone_pay_no", "").equalsIgnoreCase("null"))
        {
            edit_phone_pay_no.setText(sp.getString("phone_pay_no", ""));
        }

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_save1)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The fields are checked in order: account number, bank name, IFSC, holder name.
                // Only the first empty one gets the error and focus. Only emptiness is checked, so
                // text made of spaces passes.
                if (edit_account_no.getText().toString().length() == 0)
                {
                    edit_account_no.setError("Please enter account no.");
                    edit_account_no.requestFocus();
                }
                else if (edit_bank_no.getText().toString().length() == 0)
                {
                    edit_bank_no.setError("Please enter bank name");
                    edit_bank_no.requestFocus();
                }
                else if (edit_ifsc_code.getText().toString().length() == 0)
                {
                    edit_ifsc_code.setError("Please enter ifsc code");
                    edit_ifsc_code.requestFocus();
                }
                else if (edit_account_holder_name.getText().toString().length() == 0)
                {
                    edit_account_holder_name.setError("Please enter account holder name");
                    edit_account_holder_name.requestFocus();
                }
                else
                {
                    insert_bank_detail();
                }
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_save2)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each wallet button checks only its own field against MobilePattern. Sections are
                // saved independently, one request per button.
                if (!edit_paytm_no.getText().toString().matches(MobilePattern))
                {
                    edit_paytm_no.setError("Please enter paytm no.");
                    edit_paytm_no.requestFocus();
                }
                else
                {
                    insert_paytm_no();
                }
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_save3)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!edit_google_pay_no.getText().toString().matches(MobilePattern))
                {
                    edit_google_pay_no.setError("Please enter google pay no.");
                    edit_google_pay_no.requestFocus();
                }
                else
                {
                    insert_gpay();
                }
            }
        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.txt_save4)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!edit_phone_pay_no.getText().toString().matches(MobilePattern))
                {
                    edit_phone_pay_no.setError("Please enter phone pay no.");
                    edit_phone_pay_no.requestFocus();
                }
                else
                {
                    insert_phonepay();
                }
            }
        });

        // Tapping a header flips its status and shows or hides its fields. The border_yellow_new
        // background marks an open section, and border marks a closed one. The other three headers
        // below follow the same pattern.
        liner_bank_detail_main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (bank_status == 0)
                {
                    bank_status = 1;
                    liner_bank_detail.setVisibility(View.VISIBLE);
                    liner_bank_detail_main.setBackground(getResources().getDrawable(R.drawable.border_yellow_new));
                }
                else
                {
                    bank_status = 0;
                    liner_bank_detail_main.setBackground(getResources().getDrawable(R.drawable.border));
                    liner_bank_detail.setVisibility(View.GONE);
                }
            }
        });

        liner_paytm_detail_main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (paytm_status == 0)
                {
                    paytm_status = 1;
                    liner_paytm_detail.setVisibility(View.VISIBLE);
                    liner_paytm_detail_main.setBackground(getResources().getDrawable(R.drawable.border_yellow_new));
                }
                else
                {
                    paytm_status = 0;
                    liner_paytm_detail.setVisibility(View.GONE);
                    liner_paytm_detail_main.setBackground(getResources().getDrawable(R.drawable.border));
                }
            }
        });

        liner_googlepay_detail_main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (googlepay_status == 0)
                {
                    googlepay_status = 1;
                    liner_googlepay_detail.setVisibility(View.VISIBLE);
                    liner_googlepay_detail_main.setBackground(getResources().getDrawable(R.drawable.border_yellow_new));
                }
                else
                {
                    googlepay_status = 0;
                    liner_googlepay_detail.setVisibility(View.GONE);
                    liner_googlepay_detail_main.setBackground(getResources().getDrawable(R.drawable.border));
                }
            }
        });

        liner_phonepay_detail_main.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (phonepay_status == 0)
                {
                    phonepay_status = 1;
                    liner_phonepay_detail.setVisibility(View.VISIBLE);
                    liner_phonepay_detail_main.setBackground(getResources().getDrawable(R.drawable.border_yellow_new));
                }
                else
                {
                    phonepay_status = 0;
                    liner_phonepay_detail.setVisibility(View.GONE);
                    liner_phonepay_detail_main.setBackground(getResources().getDrawable(R.drawable.border));
                }
            }
        });
    }

    /**
     * Sends the four bank fields for the stored "id". The values are read from the fields once
     * when sending, and again when caching in onResponse.
     */
    public void insert_bank_detail()
    {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // The arguments are positional: id, account number, bank name, IFSC code, holder name.
        Call<Comman_Model> call = api.insert_bank_detail(sp.getString("id", ""), edit_account_no.getText().toString(),
                edit_bank_no.getText().toString(), edit_ifsc_code.getText().toString(),
                edit_account_holder_name.getText().toString());
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                // A null body takes the same path as a network failure: the dialog closes and "Try
                // again" appears.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // If success is not "1", nothing is cached, no screen opens, and the dialog simply
                // closes.
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    ed.putString("account_no", edit_account_no.getText().toString());
                    ed.putString("bank_name", edit_bank_no.getText().toString());
                    ed.putString("ifsc_code", edit_ifsc_code.getText().toString());
                    ed.putString("account_holder_name", edit_account_holder_name.getText().toString());
                    // commit writes synchronously, so the new values are stored before Home starts
                    // and before a later prefill reads them.
                    ed.commit();

                    // Home is opened without finishing this activity.
                    startActivity(new Intent(Bank_detail.this,Home.class));
                    Toast.makeText(Bank_detail.this, "Bank detail update successfully", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Bank_detail.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as insert_bank_detail for one number; only the "paytm_no" key is cached.
     */
    public void insert_paytm_no()
    {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // Only the stored "id" and the ten-digit number are sent.
        Call<Comman_Model> call = api.insert_paytm_no(sp.getString("id", ""), edit_paytm_no.getText().toString());
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    // The chained commit saves just this key, so the other cached details stay as
                    // they were.
                    ed.putString("paytm_no", edit_paytm_no.getText().toString()).commit();

                    startActivity(new Intent(Bank_detail.this,Home.class));
                    Toast.makeText(Bank_detail.this, "Bank detail update successfully", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Bank_detail.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does what insert_paytm_no does for edit_google_pay_no, caching the number under
     * "google_pay_no" on success.
     */
    public void insert_gpay()
    {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.insert_gpay(sp.getString("id", ""), edit_google_pay_no.getText().toString());
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    // The "google_pay_no" key written here is the one onCreate reads to prefill
                    // edit_google_pay_no.
                    ed.putString("google_pay_no", edit_google_pay_no.getText().toString()).commit();

                    startActivity(new Intent(Bank_detail.this,Home.class));
                    // All four save methods show the same success text.
                    Toast.makeText(Bank_detail.this, "Bank detail update successfully", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Bank_detail.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does what insert_paytm_no does for edit_phone_pay_no, caching the number under
     * "phone_pay_no" on success.
     */
    public void insert_phonepay()
    {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.comman_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<Comman_Model> call = api.insert_phonepay(sp.getString("id", ""), edit_phone_pay_no.getText().toString());
        call.enqueue(new Callback<Comman_Model>() {
            @Override
            public void onResponse(Call<Comman_Model> call, Response<Comman_Model> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                if (response.body().getSuccess().equalsIgnoreCase("1"))
                {
                    // The "phone_pay_no" key written here is the one onCreate reads to prefill
                    // edit_phone_pay_no.
                    ed.putString("phone_pay_no", edit_phone_pay_no.getText().toString()).commit();

                    startActivity(new Intent(Bank_detail.this,Home.class));
                    Toast.makeText(Bank_detail.this, "Bank detail update successfully", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Comman_Model> call, Throwable t) {
                // The dialog is dismissed before the toast, matching the other three save methods.
                dialog.dismiss();
                Toast.makeText(Bank_detail.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
