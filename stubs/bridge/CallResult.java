// Stands in for the Flutter engine's MethodChannel.Result.
package bridge;

public interface CallResult {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
