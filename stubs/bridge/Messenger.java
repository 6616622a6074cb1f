// Stands in for the Flutter engine's BinaryMessenger, with the Dart side's calls.
package bridge;

import java.util.concurrent.ConcurrentHashMap;

import results.ReplyResult;

public final class Messenger {
    public final ConcurrentHashMap<String, CallHandler> callHandlers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, EventListener> streamHandlers = new ConcurrentHashMap<>();

    /** A method call from Dart; a channel without a handler answers notImplemented. */
    public void invoke(String channel, String method, Object arguments, ReplyResult result) {
        CallHandler handler = callHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // Runs the handler on the calling thread, where the Flutter engine by default calls
            // handlers on the platform main thread.
            handler.onMethodCall(new Call(method, arguments), result);
        }
    }

    /** Dart starts listening; false when no stream handler is set. */
    public boolean listen(String channel, EventOutput sink) {
        EventListener handler = streamHandlers.get(channel);
        if (handler != null) handler.onListen(sink);
        return handler != null;
    }

    public void cancel(String channel) {
        EventListener handler = streamHandlers.get(channel);
        if (handler != null) handler.onCancel();
    }
}
