// Stands in for the crash-report SDK's vendored JsonReader; hands on to android.util.JsonReader.
package io.sentry.vendor.gson.stream;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public final class a_2 {
    public final JsonReader reader;

    public a_2(Reader reader) {
        this.reader = new JsonReader(reader);
    }

    public String L() {
        try {
            return reader.nextString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public double K() {
        try {
            return reader.nextDouble();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long M() {
        try {
            return reader.nextLong();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
