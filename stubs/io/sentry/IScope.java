// Stands in for the crash-report SDK's IScope.
package io.sentry;

public interface IScope {
    void removeTag(String key);
}
