// Stands in for kotlinx.coroutines' FlowCollector.
package callbacks;

public interface ValueReceiver {
    void accept(Object value);
}
