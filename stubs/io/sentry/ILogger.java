// Stands in for the crash-report SDK's logger: writes to android.util.Log.
package io.sentry;

import android.util.Log;

public class ILogger {
    public void log(SentryLevel level, String format, Object[] args) {
        Log.println(level == SentryLevel.DEBUG ? Log.DEBUG : Log.WARN, "Sentry", String.format(format, args));
    }
}
