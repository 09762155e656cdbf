/*
 * Lists wallet transactions in item_walet rows, using the same holder-recycling pattern as the
 * transfer list. The sign mapping is the reverse of that list: type "1" is a green credit, and
 * types "2" and "3" are red debits. The description and creation date are set for every row before
 * the type decides the icon, sign and colour.
 */
package com.dalnolia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;

import java.util.ArrayList;

public class Adapter_Wallet extends BaseAdapter {
    public Activity context;
    LayoutInflater inflater;
    private ArrayList<Comman_Model> transaction_arr;


    /**
     * Stores a reference to the caller's list, and every lookup goes through it by position.
     */
    public Adapter_Wallet(Activity context, ArrayList<Comman_Model> transaction_arr) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.transaction_arr = transaction_arr;
    }

    @Override
    public int getCount() {

        return transaction_arr.size();
    }

    @Override
    public Comman_Model getItem(int i) {
        return transaction_arr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Inflates and looks up the child views only for a new row. A reused row gets its cached
        // ViewHolder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_walet, null);

            holder.img = view.findViewById(R.id.profile_image);
            holder.tvtransDes = view.findViewById(R.id.tvtransDes);
            holder.tvAmout = view.findViewById(R.id.tvAmout);
            holder.tvStatus = view.findViewById(R.id.tvStatus);
            holder.llMain = view.findViewById(R.id.llMain);
            holder.Default_Date = view.findViewById(R.id.Default_Date);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvtransDes.setText(getItem(position).getTransaction_detail());
        holder.Default_Date.setText(getItem(position).getCreated());

        // For example, amount 120 with type "1" shows "+ 120 ₹" in green with the credit icon.
        // Types "2" and "3" both show "- 120 ₹" in red with the debited icon. Any other type
        // leaves the icon and amount unset by this call.
        if (getItem(position).getType().equalsIgnoreCase("1")) {
            holder.img.setImageResource(R.drawable.credit);
            holder.tvAmout.setText("+ " + getItem(position).getAmount() + " ₹");
            holder.tvAmout.setTextColor(Color.parseColor("#008000"));
        } else if (getItem(position).getType().equalsIgnoreCase("2")) {
            holder.img.setImageResource(R.drawable.debited);
            holder.tvAmout.setTextColor(Color.parseColor("#FF0000"));
            holder.tvAmout.setText("- " + getItem(position).getAmount() + " ₹");

        }else if (getItem(position).getType().equalsIgnoreCase("3")) {
            holder.img.setImageResource(R.drawable.debited);
            holder.tvAmout.setTextColor(Color.parseColor("#FF0000"));
            holder.tvAmout.setText("- " + getItem(position).getAmount() + " ₹");

        }
        return view;
    }

    private class ViewHolder {
        LinearLayout llMain;
        ImageView img;
        TextView tvtransDes;
        TextView tvAmout;
        TextView tvStatus;
        TextView Default_Date;

    }
}
