// Stands in for the Flutter engine's FlutterPlugin.
package plugin;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
