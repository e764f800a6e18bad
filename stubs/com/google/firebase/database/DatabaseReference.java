// Stand-in for the Firebase realtime database: a node path in the JSON file named by the system
// property firebase.database, read anew at each listen.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Answers once, on the main thread after this call returns, as the server answers asynchronously. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        MAIN.postAtTime(() -> {
            String file = System.getProperty("firebase.database");
            Object node;
            try {
                if (file == null)
                    throw new IOException("the system property firebase.database names no file");
                node = DataSnapshot.toJava(new JSONTokener(
                        new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)).nextValue());
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError("Cannot read the database " + file, e));
                return;
            }
            String key = null;
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    key = part;
                    node = DataSnapshot.child(node, part);
                }
            }
            listener.onDataChange(new DataSnapshot(key, node));
        }, listener, SystemClock.uptimeMillis());
        return listener;
    }

    /** A removed listener gets no answer that is still to come. */
    public void removeEventListener(ValueEventListener listener) {
        MAIN.removeCallbacksAndMessages(listener);
    }
}
