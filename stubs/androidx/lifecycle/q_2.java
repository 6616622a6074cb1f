// Stands in for AndroidX's LifecycleCoroutineScope.
package androidx.lifecycle;

public class q_2 implements coroutinescope.Scope {
}
