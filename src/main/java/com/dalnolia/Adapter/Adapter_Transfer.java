/*
 * Feeds an AdapterView with transfer records, one item_walet row each. getView inflates a row only
 * when none is recycled and caches its child views in a ViewHolder stored as the row's tag. It
 * then fills in the description, the creation date and a signed, coloured amount chosen by the
 * record's type.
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

public class Adapter_Transfer extends BaseAdapter {
    public Activity context;
    LayoutInflater inflater;
    private ArrayList<Comman_Model> transfer_arr;


    /**
     * Keeps the caller's list itself, not a copy, so changes to it appear after
     * notifyDataSetChanged.
     */
    public Adapter_Transfer(Activity context, ArrayList<Comman_Model> transfer_arr) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.transfer_arr = transfer_arr;
    }

    @Override
    public int getCount() {

        return transfer_arr.size();
    }

    @Override
    public Comman_Model getItem(int i) {
        return transfer_arr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, which saves repeated
        // findViewById lookups while scrolling.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_walet, null);

            holder.img = view.findViewById(R.id.profile_image);
            holder.tvtransDes = view.findViewById(R.id.tvtransDes);
            holder.tvAmout = view.findViewById(R.id.tvAmout);
            holder.tvStatus = view.findViewById(R.id.tvStatus);
            holder.llMain=view.findViewById(R.id.llMain);
            holder.Default_Date=view.findViewById(R.id.Default_Date);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvtransDes.setText(getItem(position).getTransaction_detail());
        holder.Default_Date.setText(getItem(position).getCreated());

        // Type "1" is a debit: an amount of 50 shows as "- 50 ₹" in red with the debited icon.
        // Type "2" shows "+ 50 ₹" in green with the credit icon. Other types set neither the icon
        // nor the amount here.
        if (getItem(position).getType().equalsIgnoreCase("1")){
            holder.img.setImageResource(R.drawable.debited);
            holder.tvAmout.setText("- "+getItem(position).getAmount() + " ₹");
            holder.tvAmout.setTextColor(Color.parseColor("#FF0000"));

        }else if (getItem(position).getType().equalsIgnoreCase("2")){
            holder.img.setImageResource(R.drawable.credit);
            holder.tvAmout.setTextColor(Color.parseColor("#008000"));
            holder.tvAmout.setText("+ "+getItem(position).getAmount() + " ₹");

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
