// Stand-in for the PushDownAnim library (com.thekhaeng.pushdownanim), which is not served here.
// It has only the members this app calls.
package com.thekhaeng.pushdownanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view while it is pressed and brings it back on release or cancel. The touch listener
 * returns false, so the view still gets its clicks.
 */
public class PushDownAnim {

    public static final int MODE_SCALE = 0;

    private static final long DURATION = 80;

    private final View[] views;
    private float scale = 0.97f;

    private PushDownAnim(View... views) {
        this.views = views;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static PushDownAnim setPushDownAnimTo(View... views) {
        final PushDownAnim anim = new PushDownAnim(views);
        for (View view : views) {
            if (view == null) continue;
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        animateTo(v, anim.scale);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        animateTo(v, 1f);
                    }
                    return false;
                }
            });
        }
        return anim;
    }

    /** Only MODE_SCALE (0) is used by the app: the view shrinks to scale times its size. */
    public PushDownAnim setScale(int mode, float scale) {
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
        return this;
    }

    private static void animateTo(View v, float to) {
        v.animate().cancel();
        v.animate().scaleX(to).scaleY(to).setDuration(DURATION).start();
    }
}
