// Stands in for the crash-report SDK's SentryId.
package io.sentry.protocol;

import java.util.UUID;

public final class SentryId {
    /** The empty id. */
    public static final SentryId EMPTY_ID = new SentryId(new UUID(0, 0));

    public final UUID id;

    public SentryId(UUID id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SentryId && ((SentryId) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /** 32 hex digits. */
    @Override
    public String toString() {
        return id.toString().replace("-", "");
    }
}
