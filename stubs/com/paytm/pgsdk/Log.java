// Stand-in for the Paytm payments SDK's Log class (com.paytm.pgsdk), which is not served here.
// It has only the members this app calls, and hands each on to android.util.Log.
package com.paytm.pgsdk;

public class Log {

    private Log() {
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
