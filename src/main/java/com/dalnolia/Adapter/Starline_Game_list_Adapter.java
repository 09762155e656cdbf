/*
 * Shows the starline game tiles for one bazaar and opens a starline bidding screen when a tile is
 * tapped. Each bind loads the tile image with Picasso, plays the zoom_in animation and wraps the
 * tap in a PushDownAnim press effect. The ids handled are 8 to 11, and every screen receives the
 * bazaar's time as a bazaartime extra, with no is_open_game flag. The bazaar id and time are fixed
 * per adapter, while name, id and minimum bid price come from the tapped row.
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

import com.dalnolia.Activity.Starline.Double_pana_starline_biding;
import com.dalnolia.Activity.Starline.Single_digit_starline_biding;
import com.dalnolia.Activity.Starline.Single_pana_starline_biding;
import com.dalnolia.Activity.Starline.Tripple_pana_starline_biding;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.squareup.picasso.Picasso;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

public class Starline_Game_list_Adapter extends RecyclerView.Adapter<Starline_Game_list_Adapter.Holder> {

    private Activity context;
    ArrayList<Comman_Model> game_arr;

    /**
     * Set once in the constructor and forwarded on every tap; bazaartime is passed on as given,
     * without parsing.
     */
    String bazzar_id, bazaartime;

    public Starline_Game_list_Adapter(Activity context, ArrayList<Comman_Model> game_arr, String bazzar_id, String bazaartime) {
        this.context = context;
        this.game_arr = game_arr;
        this.bazzar_id = bazzar_id;
        this.bazaartime = bazaartime;
    }

    @Override
    public int getItemCount() {
        return game_arr.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the item_game tile layout, so it depends on the same img view id.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Any exception thrown while starting the load is caught and ignored, so the animation and
        // click handler are still attached.
        try {
            Picasso.get().load(game_arr.get(position).getG_image()).into(holder.img);
        } catch (Exception e) {
        }

        // Loaded fresh on each bind, so a tile zooms in again whenever it is rebound.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        holder.img.startAnimation(animation);

        // The tile scales down to 89 percent while pressed, and the click is delivered through
        // PushDownAnim.
        PushDownAnim.setPushDownAnimTo(holder.img)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Ids 8 to 11 map to Single_digit_starline_biding,
                        // Single_pana_starline_biding, Double_pana_starline_biding and
                        // Tripple_pana_starline_biding in that order. Each branch sends title,
                        // bazzar_id, bazaartime, id and bid_price. For example, a tile with id
                        // "10" opens Double_pana_starline_biding with bid_price taken from its
                        // minimum bid price, while a tap on any other id does nothing.
                        if (game_arr.get(position).getId().equalsIgnoreCase("8")){
                            Intent i = new Intent(context, Single_digit_starline_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("bazaartime", bazaartime);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("9")){
                            Intent i = new Intent(context, Single_pana_starline_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("bazaartime", bazaartime);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("10")){
                            Intent i = new Intent(context,  Double_pana_starline_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("bazaartime", bazaartime);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            context.startActivity(i);
                        }else if (game_arr.get(position).getId().equalsIgnoreCase("11")){
                            Intent i = new Intent(context, Tripple_pana_starline_biding.class);
                            i.putExtra("title", game_arr.get(position).getName());
                            i.putExtra("bazzar_id", bazzar_id);
                            i.putExtra("bazaartime", bazaartime);
                            i.putExtra("id", game_arr.get(position).getId());
                            i.putExtra("bid_price", game_arr.get(position).getMin_bid_price());
                            context.startActivity(i);
                        }
                    }
                });

    }

    /**
     * Holds the single tile image, which serves as both the picture and the tap target.
     */
    class Holder extends RecyclerView.ViewHolder{
        ImageView img;
        public Holder(View view){
            super(view);
            img = view.findViewById(R.id.img);
        }
    }
}
