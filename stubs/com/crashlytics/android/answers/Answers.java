// Stand-in for the Answers analytics kit: it writes each event to the log and sends nothing.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logLogin(LoginEvent event) {
        Log.i("Answers", "login " + event);
    }

    public void logShare(ShareEvent event) {
        Log.i("Answers", "share " + event);
    }
}
