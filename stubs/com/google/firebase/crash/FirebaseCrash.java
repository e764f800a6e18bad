// Stand-in for Firebase crash reporting: it writes what it is given to the log and sends nothing.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    public static void log(String message) {
        Log.w("FirebaseCrash", message);
    }
}
