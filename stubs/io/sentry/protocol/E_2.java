// Stands in for the crash-report SDK's User.
package io.sentry.protocol;

public final class E_2 {
    public final String segment;

    public E_2(String segment) {
        this.segment = segment;
    }
}
