/*
 * Shows the game tiles for one bazaar and opens the matching bidding screen when a tile is tapped.
 * Each bind loads the tile image from the model's g_image value with Picasso, plays the zoom_in
 * animation, and attaches a press-down scale effect whose click handler picks a target Activity
 * from the model's id. The bazaar id and is_open_game flag are fixed at construction and go
 * unchanged to whichever screen opens, along with the row's name, id and minimum bid price. The
 * list is read by reference at bind and click time.
 */
package com.dalnolia.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Activity.Bazzar.Double_pana_biding;
import com.dalnolia.Activity.Bazzar.Full_Sangam_biding;
import com.dalnolia.Activity.Bazzar.Half_Sangam_biding;
import com.dalnolia.Activity.Bazzar.Jodi_digit_biding;
import com.dalnolia.Activity.Bazzar.Single_digit_biding;
import com.dalnolia.Activity.Bazzar.Single_pana_biding;
import com.dalnolia.Activity.Bazzar.Triple_pana_biding;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.squareup.picasso.Picasso;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

public class Game_list_Adapter extends RecyclerView.Adapter<Game_list_Adapter.Holder> {

    /**
     * An Activity is needed here because it both loads the animation and starts the bidding
     * screens directly.
     */
    private Activity context;
    ArrayList<Comman_Model> game_arr;

    /**
     * Same for every row: they describe the bazaar being shown, not one game, and are forwarded as
     * extras on every tap.
     */
    String is_open_game, bazzar_id;

    public Game_list_Adapter(Activity context, ArrayList<Comman_Model> game_arr, String is_open_game, String bazzar_id) {
        this.context = context;
        this.game_arr = game_arr;
        this.is_open_game = is_open_game;
        this.bazzar_id = bazzar_id;
    }

    @Override
    public int getItemCount() {
        return game_arr.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Any exception thrown while starting the image load is caught and ignored, so the
        // animation and click handler below are still set for this row.
        try {
            Picasso.get().load(game_arr.get(position).getG_image()).into(holder.img);
        } catch (Exception e) {
        }

        // A new animation is loaded and started on each bind, so a tile zooms in again every time
        // it is rebound.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        holder.img.startAnimation(animation);

        // The tile shrinks to 89 percent of its size while pressed; the click handler is attached
        // through PushDownAnim rather than set on the view directly.
        PushDownAnim.setPushDownAnimTo(holder.img)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Ids 1 to 7 each open a different screen: 1 Single_digit_biding, 2
                        // Jodi_digit_biding, 3 Single_pana_biding, 4 Double_pana_biding, 5
                        // Triple_pana_biding, 6 Half_Sangam_biding, 7 Full_Sangam_biding. Every
                        // branch sends the same five keys, title, bazzar_id, id, bid_price and
                        // is_open_game, and only the target class differs. A tap on a tile whose
                        // id falls outside 1 to 7 does nothing.
                        if (game_arr.get(position).getId().equalsIgnoreCase("1")){
                            Intent i = new Intent(context, Single_digit_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            i.putExtra("is_open_game", is_open_game);
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("2")){
                            Intent i = new Intent(context, Jodi_digit_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            i.putExtra("is_open_game", is_open_game);
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("3")){
                            Intent i = new Intent(context, Single_pana_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            i.putExtra("is_open_game", is_open_game);
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("4")){
                            Intent i = new Intent(context, Double_pana_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            i.putExtra("is_open_game", is_open_game);
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("5")){
                            Intent i = new Intent(context, Triple_pana_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            i.putExtra("is_open_game", is_open_game);
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("6")){
                            Intent i = new Intent(context, Half_Sangam_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            i.putExtra("is_open_game", is_open_game);
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("7")){
                            Intent i = new Intent(context, Full_Sangam_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            i.putExtra("is_open_game", is_open_game);
                            context.startActivity(i);
                        }
                    }
                });
    }

    /**
     * Holds the single tile image, which is both the picture and the tap target.
     */
    class Holder extends RecyclerView.ViewHolder{
        ImageView img;
        public Holder(View view){
            super(view);
            img = view.findViewById(R.id.img);
        }
    }
}
