// Stands in for the crash-report SDK's Flutter plugin: its removeTag call.
package io.sentry.flutter;

import io.sentry.O_2;
import results.ReplyResult;

public final class SentryFlutterPlugin {
    public static void a(String key, ReplyResult result, O_2 scope) {
        scope.removeTag(key);
        result.success(null);
    }
}
