package com.dalnolia.Helper;

import android.content.Context;

/**
 * The loading dialog under the name the account screens call it by.
 */
public class Application {

    public static void preExecute(Context context) {
        LoadingDialog.showLoadingDialog(context, "Loading...");
    }

    public static void postExecute() {
        LoadingDialog.cancelLoading();
    }
}
