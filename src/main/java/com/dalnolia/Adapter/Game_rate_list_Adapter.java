/*
 * Lists game rates, one row per Comman_Model, showing the game name, its minimum bid price and its
 * win price. The list is held by reference and only read, so the owner must call a notify method
 * after changing it.
 */
package com.dalnolia.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;

import java.util.ArrayList;

public class Game_rate_list_Adapter extends RecyclerView.Adapter<Game_rate_list_Adapter.Holder> {

    private Activity context;
    ArrayList<Comman_Model> rate_arr;

    public Game_rate_list_Adapter(Activity context, ArrayList<Comman_Model> rate_arr) {
        this.context = context;
        this.rate_arr = rate_arr;
    }

    @Override
    public int getItemCount() {
        return rate_arr.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_rate, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.txtname.setText(rate_arr.get(position).getName());
        // The separator is appended to the minimum price so the two TextViews read as one pair;
        // for example, min "10" and win "95" display as 10  -  95.
        holder.txt_time_open.setText(rate_arr.get(position).getMin_bid_price()+"  -  ");
        holder.txt_time_close.setText(rate_arr.get(position).getWin_price());
    }

    class Holder  extends RecyclerView.ViewHolder{

        /**
         * In this adapter the views named txt_time_open and txt_time_close hold the two prices,
         * not times.
         */
        TextView txtname,txt_time_open,txt_time_close;

        public Holder(View view){
            super(view);
            txtname = view.findViewById(R.id.txtname);
            txt_time_open = view.findViewById(R.id.txt_time_open);
            txt_time_close = view.findViewById(R.id.txt_time_close);
        }
    }
}
