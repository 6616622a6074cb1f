// Stands in for the crash-report SDK's JSON value deserializer.
package json;

public final class ValueDeserializer {
}
