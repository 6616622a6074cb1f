// Stands in for a state holder of the app's dependency graph.
package state;

public final class StateHolder {
}
