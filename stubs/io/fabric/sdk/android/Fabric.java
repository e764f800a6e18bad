// Stand-in for the Fabric kit registry: it keeps the kits it is given and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Object> KITS = new ArrayList<>();

    public static void with(Context context, Crashlytics crashlytics) {
        KITS.clear();
        KITS.addAll(crashlytics.kits);
        Log.i("Fabric", "Initialized with " + KITS);
    }

    public static <T> T getKit(Class<T> type) {
        for (Object kit : KITS)
            if (type.isInstance(kit))
                return type.cast(kit);
        throw new IllegalStateException("Fabric has no " + type.getSimpleName() + " kit");
    }
}
