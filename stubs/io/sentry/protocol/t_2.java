// Stands in for the crash-report SDK's SentryId.
package io.sentry.protocol;

import java.util.UUID;

public final class t_2 {
    /** The empty id. */
    public static final t_2 U = new t_2(new UUID(0, 0));

    public final UUID id;

    public t_2(UUID id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof t_2 && ((t_2) other).id.equals(id);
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
