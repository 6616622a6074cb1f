// Stands in for the crash-report SDK's propagation-context callback.
package io.sentry;

public interface d0_2 {
    void e(com.squareup.wire.m_2 target);
}
