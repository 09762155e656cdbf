// Stand-in for the UltraViewPager library (com.tmall.ultraviewpager), which is not served here.
// It has only the members this app calls.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A FrameLayout holding a ViewPager. It can show part of the neighbouring pages, move on by
 * itself every few seconds, and go back to the first page after the last one.
 */
public class UltraViewPager extends FrameLayout {

    /** Pages move sideways. */
    public enum ScrollMode {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float multiScreen = 1f;
    private boolean infiniteLoop;
    private int autoScrollInterval;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            showNextPage();
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    /** Pages always move sideways, so the mode changes nothing. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    /** Each page takes this share of the width, and the neighbours show in the rest. */
    public void setMultiScreen(float ratio) {
        multiScreen = ratio;
        requestLayout();
    }

    /** When on, moving on from the last page goes back to the first. */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /** Moves to the next page every intervalMillis; a new call replaces the old timer. */
    public void setAutoScroll(int intervalMillis) {
        handler.removeCallbacks(autoScroll);
        autoScrollInterval = intervalMillis;
        startAutoScroll();
    }

    private void startAutoScroll() {
        handler.removeCallbacks(autoScroll);
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }

    private void showNextPage() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || adapter.getCount() < 2) return;
        int next = viewPager.getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            viewPager.setCurrentItem(next, true);
        } else if (infiniteLoop) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = multiScreen > 0 && multiScreen < 1 ? (int) (width * (1 - multiScreen) / 2) : 0;
        if (viewPager.getPaddingLeft() != side || viewPager.getPaddingRight() != side) {
            viewPager.setPadding(side, viewPager.getPaddingTop(), side, viewPager.getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
