// Stands in for the crash-report SDK's gesture listener, which holds the options.
package io.sentry.android.core.internal.gestures;

import io.sentry.SentryOptions;

public final class SentryGestureListener {
    public final SentryOptions options;

    public SentryGestureListener(SentryOptions options) {
        this.options = options;
    }
}
