// Stands in for AndroidX's lifecycle Observer.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
