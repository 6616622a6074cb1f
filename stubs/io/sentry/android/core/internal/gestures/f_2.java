// Stands in for the crash-report SDK's gesture tracker, which holds the options.
package io.sentry.android.core.internal.gestures;

import io.sentry.C1_2;

public final class f_2 {
    public final C1_2 c;

    public f_2(C1_2 options) {
        this.c = options;
    }
}
