// Stands in for a default component of the app's dependency graph.
package components;

public final class DefaultComponent {
}
