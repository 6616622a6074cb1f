// Stands in for the crash-report SDK's logger: writes to android.util.Log.
package io.sentry;

import android.util.Log;

public class ILogger {
    public void h(m1_2 level, String format, Object[] args) {
        Log.println(level == m1_2.DEBUG ? Log.DEBUG : Log.WARN, "Sentry", String.format(format, args));
    }
}
