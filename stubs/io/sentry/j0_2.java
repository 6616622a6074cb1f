// Stands in for the crash-report SDK's JsonObjectReader.
package io.sentry;

import java.io.Reader;

import io.sentry.vendor.gson.stream.a_2;

public final class j0_2 {
    /** The underlying JSON reader. */
    public final Object U;

    public j0_2(Reader reader) {
        this.U = new a_2(reader);
    }
}
