// Stands in for the crash-report SDK's Flutter plugin: its removeTag call.
package io.sentry.flutter;

import io.sentry.IScope;
import results.ReplyResult;

public final class SentryFlutterPlugin {
    public static void removeTag(String key, ReplyResult result, IScope scope) {
        scope.removeTag(key);
        result.success(null);
    }
}
