/*
 * Lists add-point and withdrawal requests in item_request_history rows, using the usual
 * inflate-once ViewHolder pattern. getView sets the creation date, then uses with_status to choose
 * the icon, colour, unsigned amount and a greeting that names the kind of request. It then uses
 * status to show a Pending, Cancelled or Accepted label.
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

public class Adapter_fund_request_history extends BaseAdapter {
    public Activity context;
    LayoutInflater inflater;
    private ArrayList<Comman_Model> request_arr;


    /**
     * Keeps the caller's list without copying it, so its size and order drive the rows.
     */
    public Adapter_fund_request_history(Activity context, ArrayList<Comman_Model> request_arr) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.request_arr = request_arr;
    }

    @Override
    public int getCount() {

        return request_arr.size();
    }

    @Override
    public Comman_Model getItem(int i) {
        return request_arr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_request_history, null);

            holder.img = view.findViewById(R.id.profile_image);
            // txt_status and tvStatus are bound to the same tvStatus view, and the status label is
            // written through txt_status.
            holder.txt_status = view.findViewById(R.id.tvStatus);

            holder.tvtransDes = view.findViewById(R.id.tvtransDes);
            holder.tvAmout = view.findViewById(R.id.tvAmout);
            holder.tvStatus = view.findViewById(R.id.tvStatus);
            holder.llMain = view.findViewById(R.id.llMain);
            holder.Default_Date = view.findViewById(R.id.Default_Date);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The date is set for every row. The type-dependent fields follow only for the two known
        // with_status values.
        holder.Default_Date.setText(getItem(position).getCreated());
        // with_status "0" is an add-point request, shown in green with the credit icon. "1" is a
        // withdrawal, shown in red with the debited icon. The amount carries no sign, e.g. "250
        // ₹", and the greeting uses the name from getU_name.
        if (getItem(position).getWith_status().equalsIgnoreCase("0")) {
            holder.img.setImageResource(R.drawable.credit);
            holder.tvAmout.setTextColor(Color.parseColor("#008000"));
            holder.tvAmout.setText(getItem(position).getAmount() + " ₹");
            holder.tvtransDes.setText("Dear "+getItem(position).getU_name() + ", Add point Requested.");
        } else if (getItem(position).getWith_status().equalsIgnoreCase("1")) {
            holder.img.setImageResource(R.drawable.debited);
            holder.tvAmout.setTextColor(Color.parseColor("#FF0000"));
            holder.tvAmout.setText(getItem(position).getAmount() + " ₹");
            holder.tvtransDes.setText("Dear "+getItem(position).getU_name() + ", Withdraw amount Requested.");
        }
        // Only "0" and "2" have their own labels. Any other status value, including unexpected
        // ones, is shown as Accepted.
        if (getItem(position).getStatus().equalsIgnoreCase("0")) {
            holder.txt_status.setText("Pending");

        }else if (getItem(position).getStatus().equalsIgnoreCase("2")) {
            holder.txt_status.setText("Cancelled");
        }
        else {
            holder.txt_status.setText("Accepted");

        }
        return view;
    }

    private class ViewHolder
    {
        LinearLayout llMain;
        ImageView img;
        TextView tvtransDes;
        TextView tvAmout;
        TextView tvStatus;
        TextView Default_Date;
        TextView txt_status;

    }
}
