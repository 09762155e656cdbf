/*
 * Fills each row of a bid history list from one Comman_Model: date, bazaar name, game, number, bid
 * and wallet amount are copied as text, and a label pair is chosen from the game type code. The
 * adapter reads bid_arr at every bind and never changes it, so the owning screen must call
 * RecyclerView's notify methods after editing that list. Each row is inflated from
 * item_biding_histroy, and Holder looks up its eight TextViews once so they can be reused across
 * binds.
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

public class Biding_list_Adapter extends RecyclerView.Adapter<Biding_list_Adapter.Holder> {

    private Activity context;
    /**
     * Held by reference as passed in, not copied; its size is the row count and each position maps
     * to one row.
     */
    ArrayList<Comman_Model> bid_arr;

    public Biding_list_Adapter(Activity context, ArrayList<Comman_Model> bid_arr) {
        this.context = context;
        this.bid_arr = bid_arr;
    }

    @Override
    public int getItemCount() {
        return bid_arr.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biding_histroy, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The six data fields are shown exactly as the model returns them, with no formatting.
        holder.txt_date.setText(bid_arr.get(position).getCreated());
        holder.txt_bazaar_name.setText(bid_arr.get(position).getBazzar_name());
        holder.txt_game.setText(bid_arr.get(position).getGame_name());
        holder.txt_number.setText(bid_arr.get(position).getNumber());
        holder.txt_bid.setText(bid_arr.get(position).getBid());
        holder.txt_wallet.setText(bid_arr.get(position).getWallet_amount());

        // Written before the type check so that a reused row which last showed a type 8 to 11 row
        // does not carry over the Time label.
        holder.txt_type.setText("Session");
        // Types 1, 3, 4, 5 and 6 share one rule: is_open "1" shows Open and any other value shows
        // Close. For example, type 3 with is_open "0" shows Close. Matching ignores case, though
        // the codes compared are digits.
        if (bid_arr.get(position).getGame_type().equalsIgnoreCase("1")){
            if (bid_arr.get(position).getIs_open().equalsIgnoreCase("1")){
                holder.txt_time.setText("Open");
            }else {
                holder.txt_time.setText("Close");
            }
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("2")){
            // Types 2 and 7 show a dash in place of an open or close label.
            holder.txt_time.setText("-");
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("3")){
            if (bid_arr.get(position).getIs_open().equalsIgnoreCase("1")){
                holder.txt_time.setText("Open");
            }else {
                holder.txt_time.setText("Close");
            }
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("4")){
            if (bid_arr.get(position).getIs_open().equalsIgnoreCase("1")){
                holder.txt_time.setText("Open");
            }else {
                holder.txt_time.setText("Close");
            }
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("5")){
            if (bid_arr.get(position).getIs_open().equalsIgnoreCase("1")){
                holder.txt_time.setText("Open");
            }else {
                holder.txt_time.setText("Close");
            }
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("6")){
            if (bid_arr.get(position).getIs_open().equalsIgnoreCase("1")){
                holder.txt_time.setText("Open");
            }else {
                holder.txt_time.setText("Close");
            }
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("7")){
            holder.txt_time.setText("-");
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("8")){
            // Types 8 to 11 relabel txt_type Time; every other row keeps the Session set above.
            holder.txt_type.setText("Time");
            // Here the time slot shows the model's bazaar time text, so a type 9 row reads Time
            // beside that value. A type outside 1 to 11 matches no branch and leaves txt_time as
            // it was.
            holder.txt_time.setText(bid_arr.get(position).getBazzar_time());
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("9")){
            holder.txt_type.setText("Time");
            holder.txt_time.setText(bid_arr.get(position).getBazzar_time());
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("10")){
            holder.txt_type.setText("Time");
            holder.txt_time.setText(bid_arr.get(position).getBazzar_time());
        }else if (bid_arr.get(position).getGame_type().equalsIgnoreCase("11")){
            holder.txt_type.setText("Time");
            holder.txt_time.setText(bid_arr.get(position).getBazzar_time());
        }
    }

    /**
     * Caches the row's TextViews so binding does not search the view tree on every call.
     */
    class Holder  extends RecyclerView.ViewHolder{

        TextView txt_date,txt_type,txt_bazaar_name,txt_time,txt_game,txt_number,txt_bid,txt_wallet;

        public Holder(View view){
            super(view);
            txt_date = view.findViewById(R.id.txt_date);
            txt_type = view.findViewById(R.id.txt_type);
            txt_bazaar_name = view.findViewById(R.id.txt_bazaar_name);
            txt_time = view.findViewById(R.id.txt_time);
            txt_game = view.findViewById(R.id.txt_game);
            txt_number = view.findViewById(R.id.txt_number);
            txt_bid = view.findViewById(R.id.txt_bid);
            txt_wallet = view.findViewById(R.id.txt_wallet);
        }
    }
}
