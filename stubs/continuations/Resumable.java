// Stands in for Kotlin's Continuation.
package continuations;

/**
 * Has neither context nor resumeWith, both of which Kotlin's Continuation declares.
 */
public interface Resumable {
}
