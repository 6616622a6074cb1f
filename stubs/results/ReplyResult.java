// Stands in for the Flutter engine's MethodChannel.Result as the plugins receive it.
package results;

public interface ReplyResult extends bridge.CallResult {
}
