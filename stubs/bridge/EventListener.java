// Stands in for the Flutter engine's EventChannel.StreamHandler.
package bridge;

public interface EventListener {
    /**
     * Flutter's onListen and onCancel also take the arguments Dart sent, and this stub drops them.
     */
    void onListen(EventOutput sink);

    void onCancel();
}
