/*
 * Shows a menu of bidding game types for one bazzar and opens the matching bidding screen when a
 * tile is tapped. The launching intent must supply the title, bazzar_id and is_open_game extras,
 * plus a biding_1 to biding_7 price for each game type. is_open_game chooses which of two tile
 * groups is made visible. Each tile's click handler builds a new intent carrying a fixed game id,
 * that game's price extra and the bazzar_id and is_open_game values unchanged, then starts the
 * target activity.
 */
package com.dalnolia.Activity.Bazzar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class Game_List extends AppCompatActivity {

    /**
     * The img11 to img44 tiles duplicate img1, img3, img4 and img5. They open the same activities
     * with the same extras: game ids 1, 3, 4 and 5.
     */
    ImageView img1,img2,img3,img4,img5,img6,img7,img11,img22,img33,img44;
    TextView txt_title;
    ProgressDialog dialog;

    /**
     * Only one of these two containers is set visible below. Neither is hidden in this code, so
     * the layout's own default visibility decides whether the other one shows.
     */
    LinearLayout liner1,liner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id looked up below. Otherwise findViewById returns null and
        // the first call on that view fails.
        setContentView(R.layout.activity_game__list);

        txt_title = findViewById(R.id.txt_title);

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);

        liner1 = findViewById(R.id.liner1);
        liner2 = findViewById(R.id.liner2);

        img11 = findViewById(R.id.img11);
        img22 = findViewById(R.id.img22);
        img33 = findViewById(R.id.img33);
        img44 = findViewById(R.id.img44);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        txt_title.setText(getIntent().getStringExtra("title"));

        // The back arrow is looked up inline rather than stored in a field. It shrinks to 89%
        // scale while pressed, and its click goes through onBackPressed, so it behaves like the
        // system back key.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.img_back)).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // A single Animation instance is shared by all seven tiles, so they run the zoom in step.
        // The img11 to img44 tiles are not animated.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

        img1.startAnimation(animation);
        img2.startAnimation(animation);
        img3.startAnimation(animation);
        img4.startAnimation(animation);
        img5.startAnimation(animation);
        img6.startAnimation(animation);
        img7.startAnimation(animation);

        // is_open_game is dereferenced directly, so the launching intent is expected to carry it.
        // The match ignores case and only accepts exactly "0". For example, "0" shows liner2,
        // while "1", or any other value including an empty string, shows liner1.
        if (getIntent().getStringExtra("is_open_game").equalsIgnoreCase("0")) {
            liner2.setVisibility(View.VISIBLE);
        } else {
            liner1.setVisibility(View.VISIBLE);
        }

        // This handler is the same as img1's: it opens single digit bidding with game id "1" and
        // the biding_1 price.
        PushDownAnim.setPushDownAnimTo(img11).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // getIntent() is read at click time, so the forwarded values are those of the
                // activity's intent when the tile is tapped. The target receives a fixed game id,
                // the price extra for that id as bid_price, and bazzar_id and is_open_game copied
                // through. A missing source extra is forwarded as null.
                Intent intent = new Intent(Game_List.this, Single_digit_biding.class);
                intent.putExtra("title","Single Digit");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","1");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_1"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);

            }
        });


        // This is the first tile of the animated group. Its extras are the same as img11's.
        PushDownAnim.setPushDownAnimTo(img1).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Single_digit_biding.class);
                intent.putExtra("title","Single Digit");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","1");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_1"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // Jodi is the only game type with no duplicate tile in the img11 to img44 group. It uses
        // game id "2" and the biding_2 price.
        PushDownAnim.setPushDownAnimTo(img2).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Jodi_digit_biding.class);
                intent.putExtra("title","Jodi Digit");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","2");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_2"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // img22 mirrors img3: it opens single pana with game id "3" and the biding_3 price.
        PushDownAnim.setPushDownAnimTo(img22).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Single_pana_biding.class);
                intent.putExtra("title","Single Pana");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","3");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_3"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // Same target and extras as img22. The two tiles stay interchangeable only while both
        // handlers are edited together.
        PushDownAnim.setPushDownAnimTo(img3).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Single_pana_biding.class);
                intent.putExtra("title","Single Pana");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","3");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_3"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // img33 mirrors img4: it opens double pana with game id "4" and the biding_4 price.
        PushDownAnim.setPushDownAnimTo(img33).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Double_pana_biding.class);
                intent.putExtra("title","Double Pana");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","4");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_4"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // Same target and extras as img33, with game id "4" and the biding_4 price.
        PushDownAnim.setPushDownAnimTo(img4).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Double_pana_biding.class);
                intent.putExtra("title","Double Pana");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","4");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_4"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // img44 mirrors img5: it opens triple pana with game id "5" and the biding_5 price. The
        // title string is passed exactly as written.
        PushDownAnim.setPushDownAnimTo(img44).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Triple_pana_biding.class);
                intent.putExtra("title","Tripple Pana");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","5");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_5"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // Same target, title and extras as img44. The title strings of the two tiles must stay
        // identical for both paths to show the same heading.
        PushDownAnim.setPushDownAnimTo(img5).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Triple_pana_biding.class);
                intent.putExtra("title","Tripple Pana");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","5");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_5"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // Half Sangam has no duplicate tile. It uses game id "6" and the biding_6 price.
        PushDownAnim.setPushDownAnimTo(img6).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Half_Sangam_biding.class);
                intent.putExtra("title","Half Sangam");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","6");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_6"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });

        // Full Sangam is the last game type, with game id "7" and the biding_7 price. Adding an
        // eighth type would need a new id and a matching biding_8 extra from the caller.
        PushDownAnim.setPushDownAnimTo(img7).setScale(PushDownAnim.MODE_SCALE, 0.89f).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Game_List.this, Full_Sangam_biding.class);
                intent.putExtra("title","Full Sangam");
                intent.putExtra("bazzar_id",getIntent().getStringExtra("bazzar_id"));
                intent.putExtra("id","7");
                intent.putExtra("bid_price",getIntent().getStringExtra("biding_7"));
                intent.putExtra("is_open_game",getIntent().getStringExtra("is_open_game"));
                startActivity(intent);
            }
        });
    }
}
