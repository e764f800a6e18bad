// Stand-in for the Crashlytics beta-distribution kit: it does nothing.
package com.crashlytics.android.beta;

public class Beta {
}
