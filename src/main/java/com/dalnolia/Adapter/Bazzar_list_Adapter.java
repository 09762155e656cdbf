/*
 * Binds a list of markets to a RecyclerView. Each item_bazzar card shows four result digits, the
 * name, open and close times and an icon that reflects is_open. The cart icon opens Cart_Bazzar
 * for that market. The img icon opens Game_List with the market's details and minimum bids when
 * is_open is "1"; otherwise it vibrates and shakes the card. A constructor status of 0 hides the
 * img icon on every row.
 */
package com.dalnolia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Activity.Bazzar.Cart_Bazzar;
import com.dalnolia.Activity.Bazzar.Game_List;
import com.dalnolia.Helper.OnSingleClickListener;
import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

import static com.thekhaeng.pushdownanim.PushDownAnim.MODE_SCALE;

public class Bazzar_list_Adapter extends RecyclerView.Adapter<Bazzar_list_Adapter.Holder> {
    private Activity context;
    ArrayList<Comman_Model> bazzar_arr;
    /**
     * Fixed for the whole adapter. A value of 0 hides the img icon on every bound row, and any
     * other value leaves it as laid out.
     */
    int status;

    public Bazzar_list_Adapter(Activity context, ArrayList<Comman_Model> bazzar_arr, int status) {
        this.context = context;
        this.bazzar_arr = bazzar_arr;
        this.status = status;

    }

    @Override
    public int getItemCount() {

        return bazzar_arr.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bazzar, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // The four digits are set outside the try block, so they appear even if a later field
        // throws.
        holder.txt_open.setText(bazzar_arr.get(position).getFirst_digit());
        holder.txt_open_1.setText(bazzar_arr.get(position).getSecond_digit());
        holder.txt_close.setText(bazzar_arr.get(position).getThird_digit());
        holder.txt_close_1.setText(bazzar_arr.get(position).getForth_digit());

        // Logs the first digit at error level on every bind.
        Log.e("testttt",""+bazzar_arr.get(position).getFirst_digit());
        // Any exception from setting the name, times or icon is caught and dropped. Binding then
        // goes on to the click listeners, and the fields after the failing line keep what the
        // recycled holder last showed.
        try {
            holder.txtname.setText(bazzar_arr.get(position).getName());
            holder.txt_time_open.setText("Open - "+bazzar_arr.get(position).getOpen_time() + "  /  ");
            holder.txt_time_close.setText("Close - "+bazzar_arr.get(position).getClose_time());

            if (bazzar_arr.get(position).getIs_open().equalsIgnoreCase("1")) {
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.playyyy));

            } else {
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.close_newww));
            }
            // status never changes after construction, so rows are either always hidden or never
            // hidden, and no branch needs to restore visibility.
            if (status==0){
                holder.img.setVisibility(View.GONE);

            }

        }catch (Exception e){

        }

        // Listeners are set again on each bind and capture this bind's position as the index into
        // bazzar_arr for the tap.
        PushDownAnim.setPushDownAnimTo(holder.cart)
                .setScale(MODE_SCALE, 0.89f)
                .setOnClickListener( new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        Intent go_page = new Intent(context, Cart_Bazzar.class);
                        // The status extra is the string "1", not an int.
                        go_page.putExtra("status", "1");
                        go_page.putExtra("bazzar_id", bazzar_arr.get(position).getId());

                        context.startActivity(go_page);
                    }
                });
        PushDownAnim.setPushDownAnimTo( holder.img )
                .setScale( MODE_SCALE, 0.89f )
                .setOnClickListener( new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // is_open is read again from the list when the icon is tapped, not taken
                        // from the icon chosen at bind time.
                        if (bazzar_arr.get(position).getIs_open().equalsIgnoreCase("1")) {
                            Intent go_page = new Intent(context, Game_List.class);
                            go_page.putExtra("title", bazzar_arr.get(position).getName());
                            go_page.putExtra("bazzar_id", bazzar_arr.get(position).getId());
                            go_page.putExtra("open_time", bazzar_arr.get(position).getOpen_time());

                            // biding_1 to biding_7 carry the seven min_bid values in getter order:
                            // single digit, jodi digit, single pana, double pana, tripple pana,
                            // half sangam and full sangam.
                            go_page.putExtra("is_open_game", bazzar_arr.get(position).getIs_open_game());
                            go_page.putExtra("biding_1", bazzar_arr.get(position).getSingle_digit_min_bid());
                            go_page.putExtra("biding_2", bazzar_arr.get(position).getJodi_digit_min_bid());
                            go_page.putExtra("biding_3", bazzar_arr.get(position).getSingle_pana_min_bid());
                            go_page.putExtra("biding_4", bazzar_arr.get(position).getDouble_pana_min_bid());
                            go_page.putExtra("biding_5", bazzar_arr.get(position).getTripple_pana_min_bid());
                            go_page.putExtra("biding_6", bazzar_arr.get(position).getHalf_sangam_min_bid());
                            go_page.putExtra("biding_7", bazzar_arr.get(position).getFull_sangam_min_bid());

                            context.startActivity(go_page);

                        } else {
                            // Vibration runs only on API 26 and above, where VibrationEffect
                            // exists. cancel() stops any running vibration so the one-second buzz
                            // starts fresh. The shake plays on every version, at 180 ms with
                            // repeat(5).
                            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                VibrationEffect effect = VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE);
                                vibrator.cancel();
                                vibrator.vibrate(effect);
                            }
                            YoYo.with( Techniques.Shake )
                                    .duration( 180 )
                                    .repeat( 5 )
                                    .playOn( holder.cvlist );
                        }
                    }
                } );
    }

    /**
     * Looks up every child view once when the holder is created, so onBindViewHolder only sets
     * values and listeners.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView img,cart;
        RelativeLayout cvlist;
        TextView txtname,txt_open,txt_open_1,txt_close,txt_close_1, txt_time_open,txt_time_close;

        public Holder(@NonNull View itemView) {
            super(itemView);

            cart = itemView.findViewById( R.id.cart );
            txt_open =  itemView.findViewById( R.id.txt_open );
            txt_open_1 =  itemView.findViewById( R.id.txt_open_1 );
            txt_close =  itemView.findViewById( R.id.txt_close );
            txt_close_1 =  itemView.findViewById( R.id.txt_close_1 );
            img = itemView.findViewById( R.id.img );
            cvlist = itemView.findViewById( R.id.cvlist );
            txtname = itemView.findViewById( R.id.txtname );
            txt_time_open = itemView.findViewById( R.id.txt_time_open );
            txt_time_close = itemView.findViewById( R.id.txt_time_close );

        }
    }
}
