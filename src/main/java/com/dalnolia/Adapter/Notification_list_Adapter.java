/*
 * Shows notification messages, one TextView per row, rendering each message's HTML markup as
 * styled text. The row count follows notification_arr's size, and the list is read by reference at
 * bind time, so changes to it need a notify call.
 */
package com.dalnolia.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;

import java.util.ArrayList;

public class Notification_list_Adapter extends RecyclerView.Adapter<Notification_list_Adapter.Holder> {

    private Activity context;
    ArrayList<Comman_Model> notification_arr;

    public Notification_list_Adapter(Activity context, ArrayList<Comman_Model> notification_arr) {
        this.context = context;
        this.notification_arr = notification_arr;
    }

    @Override
    public int getItemCount() {
        return notification_arr.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Html.fromHtml turns tags such as <b> into text styling, so a message like "<b>Result</b>
        // out" shows Result in bold instead of showing the tags literally.
        holder.txtname.setText(Html.fromHtml(notification_arr.get(position).getMsg()));
    }

    class Holder  extends RecyclerView.ViewHolder{

        TextView txtname;

        public Holder(View view){
            super(view);
            txtname = view.findViewById(R.id.txtname);
        }
    }
}
