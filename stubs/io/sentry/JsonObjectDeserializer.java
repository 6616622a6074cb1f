// Stands in for the crash-report SDK's JSON object deserializer.
package io.sentry;

public final class JsonObjectDeserializer {
    /** Reads the next JSON value. */
    public interface NextValue {
        Object nextValue();
    }
}
