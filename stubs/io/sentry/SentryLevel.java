// Stands in for the crash-report SDK's SentryLevel.
package io.sentry;

/**
 * Only DEBUG, where the SDK's enum also has INFO, WARNING, ERROR and FATAL.
 */
public enum SentryLevel {
    DEBUG
}
