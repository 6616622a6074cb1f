// Stands in for AndroidX's LifecycleCoroutineScope.
package androidx.lifecycle;

public class LifecycleCoroutineScope implements coroutinescope.Scope {
}
