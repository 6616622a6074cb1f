// Stands in for the Flutter engine's FlutterPluginBinding.
package plugin;

public final class EngineBinding {
    public final bridge.Messenger messenger;

    public EngineBinding(bridge.Messenger messenger) {
        this.messenger = messenger;
    }
}
