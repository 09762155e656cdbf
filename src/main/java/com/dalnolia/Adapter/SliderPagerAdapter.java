/*
 * Feeds a ViewPager with image slides, one page per Comman_Model, each loaded by Picasso from the
 * model's image value. The page view itself serves as the page key: instantiateItem adds and
 * returns it, isViewFromObject matches a view against that key, and destroyItem removes the same
 * view from the container.
 */
package com.dalnolia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalnolia.Model.Comman_Model;
import com.dalnolia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater = null;

    ArrayList<Comman_Model> slider;

    public SliderPagerAdapter(Context context, ArrayList<Comman_Model> slider) {
        // Fetched once here; instantiateItem fetches it again before each inflate.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
        this.slider = slider;

    }

    @Override
    public int getCount() {
        return slider.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rowView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.slider, container, false);

        ImageView imageView = rowView.findViewById(R.id.image);
        try {
            // A load that throws is caught, so the page is still added, just without an image.
            Picasso.get().load(slider.get(position).getImage()).into(imageView);
        } catch (Exception e) {
        }

        // The page has to be in the container before it is returned; index 0 puts it first among
        // the children, while the ViewPager positions each page by its position.
        container.addView(rowView, 0);
        return rowView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
