// Stands in for AndroidX's ContextCompat.startForegroundService.
package support;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {
    public static void start(Context context, Intent intent) {
        // Always calls startService, where ContextCompat calls startForegroundService from API 26
        // on.
        context.startService(intent);
    }
}
