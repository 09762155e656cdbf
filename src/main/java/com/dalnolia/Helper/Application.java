/*
 * Static hooks around a server call: preExecute shows LoadingDialog's "Loading..." dialog and
 * postExecute cancels it, so calls come in matching pairs.
 */
package com.dalnolia.Helper;

import android.content.Context;

/**
 * Shows and closes the loading dialog while an account screen waits for the server.
 */
public class Application {

    public static void preExecute(Context context) {
        LoadingDialog.showLoadingDialog(context, "Loading...");
    }

    public static void postExecute() {
        LoadingDialog.cancelLoading();
    }
}
