// Stands in for the fallback component of the app's dependency graph.
package fallback;

public final class FallbackComponent {
}
