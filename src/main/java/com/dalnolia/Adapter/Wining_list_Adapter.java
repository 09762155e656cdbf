/*
 * Binds win-history entries into item_wining_histroy rows, copying date, bazaar name, game,
 * number, bid, wallet and win amount exactly as the model holds them. The txt_time column is
 * chosen from the entry's game_type code: codes 1, 3, 4, 5 and 6 show "Open" or "Close" from
 * is_open, codes 2 and 7 show "-", and codes 8 to 11 relabel the column as "Time" and show the
 * bazaar's time. All values are strings, so nothing is formatted or converted here.
 */
package com.dalnolia.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;

import java.util.ArrayList;

public class Wining_list_Adapter extends RecyclerView.Adapter<Wining_list_Adapter.Holder> {
    /**
     * The caller's list, held by reference and read on every bind.
     */
    ArrayList<Comman_Model> win_arr;
    private Activity context;

    public Wining_list_Adapter(Activity context, ArrayList<Comman_Model> win_arr) {
        this.context = context;
        this.win_arr = win_arr;
    }

    @Override
    public int getItemCount() {
        return win_arr.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wining_histroy, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Each value is already a String in the model, so it goes to setText unchanged.
        holder.txt_date.setText(win_arr.get(position).getWin_date());
        holder.txt_bazaar_name.setText(win_arr.get(position).getBazzar_name());
        holder.txt_game.setText(win_arr.get(position).getGame_name());
        holder.txt_number.setText(win_arr.get(position).getNumber());
        holder.txt_bid.setText(win_arr.get(position).getBid_amount());
        holder.txt_wallet.setText(win_arr.get(position).getWallet_amount());
        holder.txt_amount.setText(win_arr.get(position).getWin_amount());
        // game_type is matched as text against each code in turn and the first match wins; a code
        // not listed sets neither txt_time nor txt_type in this bind.
        if (win_arr.get(position).getGame_type().equalsIgnoreCase("1")) {
            // is_open "1" shows "Open" and any other value shows "Close"; for example game_type
            // "3" with is_open "0" displays "Close".
            if (win_arr.get(position).getIs_open().equalsIgnoreCase("1")) {
                holder.txt_time.setText("Open");
            }
            else {
                holder.txt_time.setText("Close");
            }
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("2")) {
            // Code 2, like code 7, shows a dash instead of an open or close label.
            holder.txt_time.setText("-");
            }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("3")) {
            if (win_arr.get(position).getIs_open().equalsIgnoreCase("1")) {
                holder.txt_time.setText("Open");
            }
            else {
                holder.txt_time.setText("Close");
            }
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("4")) {
            if (win_arr.get(position).getIs_open().equalsIgnoreCase("1")) {
                holder.txt_time.setText("Open");
            }
            else {
                holder.txt_time.setText("Close");
            }
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("5")) {
            if (win_arr.get(position).getIs_open().equalsIgnoreCase("1")) {
                holder.txt_time.setText("Open");
            }
            else {
                holder.txt_time.setText("Close");
            }
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("6")) {
            if (win_arr.get(position).getIs_open().equalsIgnoreCase("1")) {
                holder.txt_time.setText("Open");
            }
            else {
                holder.txt_time.setText("Close");
            }
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("7")) {
            holder.txt_time.setText("-");
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("8")) {
            // Codes 8 to 11 change the column heading itself to "Time" and show getBazzar_time;
            // the branches for codes 1 to 7 never write txt_type.
            holder.txt_type.setText("Time");
            holder.txt_time.setText(win_arr.get(position).getBazzar_time());

        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("9")) {
            holder.txt_type.setText("Time");
            holder.txt_time.setText(win_arr.get(position).getBazzar_time());
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("10")) {
            holder.txt_type.setText("Time");
            holder.txt_time.setText(win_arr.get(position).getBazzar_time());
        }
        else if (win_arr.get(position).getGame_type().equalsIgnoreCase("11")) {
            holder.txt_type.setText("Time");
            holder.txt_time.setText(win_arr.get(position).getBazzar_time());
        }
    }

    /**
     * Holds the nine TextViews found once per inflated row.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView txt_amount, txt_date, txt_type, txt_bazaar_name, txt_time, txt_game, txt_number, txt_bid, txt_wallet;

        public Holder(View itemView) {
            super(itemView);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_bazaar_name = itemView.findViewById(R.id.txt_bazaar_name);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_game = itemView.findViewById(R.id.txt_game);
            txt_number = itemView.findViewById(R.id.txt_number);
            txt_bid = itemView.findViewById(R.id.txt_bid);
            txt_wallet = itemView.findViewById(R.id.txt_wallet);

        }
    }
}
