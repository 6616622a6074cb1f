// Stands in for the crash-report SDK's SentryLevel.
package io.sentry;

public enum m1_2 {
    DEBUG
}
