// Stands in for the Flutter engine's MethodCallHandler.
package bridge;

public interface CallHandler {
    void onMethodCall(Call call, CallResult result);
}
