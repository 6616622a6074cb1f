// Stands in for the Flutter engine's MethodChannel.
package bridge;

public final class CallChannel {
    public final Messenger messenger;
    public final String name;

    public CallChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(CallHandler handler) {
        if (handler == null) messenger.callHandlers.remove(name);
        else messenger.callHandlers.put(name, handler);
    }
}
