// Stand-in for the Crashlytics kit group: it hands Fabric the kits it is built with.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only Builder's given kits; the real build adds default core, Answers and Beta kits.
 */
public class Crashlytics {
    public final List<Object> kits;

    private Crashlytics(List<Object> kits) {
        this.kits = kits;
    }

    public static class Builder {
        private final List<Object> kits = new ArrayList<>();

        public Builder core(CrashlyticsCore core) {
            kits.add(core);
            return this;
        }

        public Builder answers(Answers answers) {
            kits.add(answers);
            return this;
        }

        public Builder beta(Beta beta) {
            kits.add(beta);
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(kits);
        }
    }
}
