// Stands in for the Flutter engine's EventChannel.
package channels;

import bridge.EventListener;
import bridge.Messenger;

public final class NamedStreamChannel {
    public final Messenger messenger;
    public final String name;

    public NamedStreamChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(EventListener handler) {
        if (handler == null) messenger.streamHandlers.remove(name);
        else messenger.streamHandlers.put(name, handler);
    }
}
