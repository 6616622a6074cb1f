// Stands in for the crash-report SDK's User.
package io.sentry.protocol;

public final class User {
    public final String segment;

    public User(String segment) {
        this.segment = segment;
    }
}
