// Stands in for the crash-report SDK's JSON value reader callback.
package io.sentry;

public interface K0_2 {
    Object c();
}
