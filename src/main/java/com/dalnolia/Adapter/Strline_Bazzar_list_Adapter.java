/*
 * Binds a list of Comman_Model starline bazaar entries into item_bazzar_starline rows, showing
 * each entry's time and two digits. A row's is_open_game value decides both the icon drawn and
 * what tapping that icon does: "1" opens Starline_Game_List for the bazaar, and any other value
 * vibrates and shakes the row. A separate cart icon always opens Cart_Bazzar for the bazaar. Both
 * taps go through PushDownAnim for a press-scale effect and through OnSingleClickListener, so a
 * tap too soon after the previous one is dropped.
 */
package com.dalnolia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Activity.Bazzar.Cart_Bazzar;
import com.dalnolia.Activity.Starline.Starline_Game_List;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

import static com.thekhaeng.pushdownanim.PushDownAnim.MODE_SCALE;

public class Strline_Bazzar_list_Adapter extends RecyclerView.Adapter<Strline_Bazzar_list_Adapter.Holder> {
    /**
     * The caller's list is kept by reference and read on every bind and every tap, so the caller
     * must notify the adapter after changing it.
     */
    ArrayList<Comman_Model> bazzar_arr;
    /**
     * Used to resolve drawables, start the next screens and look up the vibrator service.
     */
    private Activity context;

    public Strline_Bazzar_list_Adapter(Activity context, ArrayList<Comman_Model> bazzar_arr) {
        this.context = context;
        this.bazzar_arr = bazzar_arr;
    }

    @Override
    public int getItemCount() {
        return bazzar_arr.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bazzar_starline, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The row title shows getTime, not a name, so each row is labelled by the entry's time.
        holder.txtname.setText(bazzar_arr.get(position).getTime());
        holder.txt_open.setText(bazzar_arr.get(position).getFirst_digit());
        holder.txt_open_1.setText(bazzar_arr.get(position).getSecond_digit());
        // Only the string "1", compared ignoring case, counts as open; any other value shows the
        // closed drawable.
        if (bazzar_arr.get(position).getIs_open_game().equalsIgnoreCase("1")) {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.playyyy));
        } else {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.close_newww));
        }

        // The listener reads bazzar_arr at the bound position only when tapped, so it uses
        // whatever entry sits at that index at tap time.
        PushDownAnim.setPushDownAnimTo(holder.cart)
                .setScale(MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Intent intent = new Intent(context, Cart_Bazzar.class);
                        // "status" is always "0" from this screen; bazzar_id tells Cart_Bazzar
                        // which entry was chosen.
                        intent.putExtra("status", "0");
                        intent.putExtra("bazzar_id", bazzar_arr.get(position).getId());
                        context.startActivity(intent);
                    }
                });

        PushDownAnim.setPushDownAnimTo(holder.img)
                .setScale(MODE_SCALE, 0.89f)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Open state is checked again at tap time rather than reused from bind, so
                        // the action matches the list's current value.
                        if (bazzar_arr.get(position).getIs_open_game().equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, Starline_Game_List.class);
                            // The entry's time is passed as the next screen's title, together with
                            // its id.
                            intent.putExtra("title", bazzar_arr.get(position).getTime());
                            intent.putExtra("bazzar_id", bazzar_arr.get(position).getId());
                            context.startActivity(intent);
                        } else {
                            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            // One-shot vibration effects need API 26 (O); below that no vibration
                            // happens and only the shake runs. cancel stops a vibration still
                            // running from an earlier tap before the new 1000 ms one starts.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                VibrationEffect vibe = VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE);
                                vibrator.cancel();
                                vibrator.vibrate(vibe);
                            }
                            // Shakes the whole row container cvlist, 180 ms per cycle with repeat
                            // set to 5, as feedback that the entry is not open.
                            YoYo.with(Techniques.Shake)
                                    .duration(180)
                                    .repeat(5)
                                    .playOn(holder.cvlist);

                        }


                    }
                });

    }

    /**
     * Looks up each row's views once per inflated layout, so binding only has to set values.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView img, cart;
        TextView txtname, txt_open, txt_open_1;
        RelativeLayout cvlist;

        public Holder(View itemView) {
            super(itemView);
            cart = itemView.findViewById(R.id.cart);
            txt_open = itemView.findViewById(R.id.txt_open);
            txt_open_1 = itemView.findViewById(R.id.txt_open_1);
            img = itemView.findViewById(R.id.img);
            cvlist = itemView.findViewById(R.id.cvlist);
            txtname = itemView.findViewById(R.id.txtname);
        }
    }
}
