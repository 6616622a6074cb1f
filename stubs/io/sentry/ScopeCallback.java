// Stands in for the crash-report SDK's ScopeCallback.
package io.sentry;

public interface ScopeCallback {
    void run(IScope scope);
}
