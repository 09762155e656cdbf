/*
 * Shows a full-screen splash for two seconds, then opens Home when a user id is stored in the
 * default shared preferences, and Login otherwise. The status flag guards the delayed task so that
 * it navigates at most once for this activity instance.
 */
package com.dalnolia.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.R;
import com.google.firebase.iid.FirebaseInstanceId;

public class Splash extends AppCompatActivity {
    private final Handler handler = new Handler();
    /**
     * 0 until the delayed task has started the next screen, then 1.
     */
    int status=0;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        Log.e("gdcghxvgh",""+FirebaseInstanceId.getInstance().getToken());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        // Runs once on the main thread after 2000 ms. The splash is not finished, so it stays on
        // the back stack behind the next screen.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (status==0){
                    // A stored id counts as a session only when it is neither empty nor the text
                    // "null" compared ignoring case, so "NULL" also leads to Login.
                    if (sp.getString("id","")!=null && !sp.getString("id","").equalsIgnoreCase("null") && !sp.getString("id","").equalsIgnoreCase("")) {
                        status=1;
                        Intent intent=new Intent(Splash.this,Home.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    }else {

                        status=1;
                        Intent intent = new Intent(Splash.this, Login.class);
                        // Login receives pos "0" on this path; Home is started without extras.
                        intent.putExtra("pos","0");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    }
                }
            }
        },2000);

    }
}
