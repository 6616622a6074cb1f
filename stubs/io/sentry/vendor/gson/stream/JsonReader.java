// Stands in for the crash-report SDK's vendored JsonReader; hands on to android.util.JsonReader.
package io.sentry.vendor.gson.stream;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public final class JsonReader {
    public final android.util.JsonReader reader;

    public JsonReader(Reader reader) {
        this.reader = new android.util.JsonReader(reader);
    }

    public String nextString() {
        try {
            return reader.nextString();
        } catch (IOException e) {
            // Wraps the IOException in UncheckedIOException, where the vendored reader's methods
            // throw IOException themselves.
            throw new UncheckedIOException(e);
        }
    }

    public double nextDouble() {
        try {
            return reader.nextDouble();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long nextLong() {
        try {
            return reader.nextLong();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
