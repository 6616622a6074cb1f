// Stands in for the crash-report SDK's ScopeCallback.
package io.sentry;

public interface M0_2 {
    void a(O_2 scope);
}
