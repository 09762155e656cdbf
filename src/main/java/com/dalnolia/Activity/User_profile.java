/*
 * Displays the mobile number and name saved in the default shared preferences, with a back button,
 * and makes no network call.
 */
package com.dalnolia.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class User_profile extends AppCompatActivity {

    TextView txtname,txtMnoId;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        txtMnoId = findViewById(R.id.txtMnoId);
        txtname = findViewById(R.id.txtname);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        ed=sp.edit();

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // Keys missing from the preferences show as empty text.
        txtMnoId.setText(sp.getString("mo_no",""));
        txtname.setText(sp.getString("name",""));

    }



}
