// Stands in for AndroidX's MutableLiveData: observers get each posted value, and the last one on observe.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class C_2 {
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    private boolean hasValue;
    private Object value;

    /** observeForever */
    public void f(Observer observer) {
        observers.add(observer);
        if (hasValue) observer.onChanged(value);
    }

    /** removeObserver */
    public void j(Observer observer) {
        observers.remove(observer);
    }

    public void post(Object value) {
        this.value = value;
        hasValue = true;
        for (Observer observer : observers) observer.onChanged(value);
    }
}
