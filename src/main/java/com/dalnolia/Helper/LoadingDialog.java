/*
 * Shows at most one shared, non-cancelable progress dialog through a static field; a show request
 * while it is visible does nothing, and cancelLoading closes it only if showing.
 */
package com.dalnolia.Helper;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog  {
    static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        // An already visible dialog keeps its old message.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
