// Stands in for the Flutter engine's EventChannel.EventSink.
package bridge;

public interface EventOutput {
    /**
     * Lacks error and endOfStream, which Flutter's EventSink also offers.
     */
    void success(Object event);
}
