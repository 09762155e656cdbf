/*
 * Drops any click that comes within 600 ms of the previous click on the same listener instance.
 */
package com.dalnolia.Helper;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL=600;

    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        // The time is stored before the check, so ignored clicks also restart the window: clicks
        // at 1000, 1500 and 2000 ms pass only the first.
        mLastClickTime=currentClickTime;

        // if click is fast,ignore it
        if(elapsedTime<=MIN_CLICK_INTERVAL)
            return;

        onSingleClick(v);
    }
}
