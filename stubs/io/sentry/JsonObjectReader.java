// Stands in for the crash-report SDK's JsonObjectReader.
package io.sentry;

import java.io.Reader;

import io.sentry.vendor.gson.stream.JsonReader;

public final class JsonObjectReader {
    public final JsonReader jsonReader;

    public JsonObjectReader(Reader reader) {
        this.jsonReader = new JsonReader(reader);
    }
}
