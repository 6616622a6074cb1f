// Stands in for the crash-report SDK's IScope.
package io.sentry;

public interface O_2 {
    void removeTag(String key);
}
