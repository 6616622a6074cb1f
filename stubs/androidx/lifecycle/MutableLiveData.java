// Stands in for AndroidX's MutableLiveData: observers get each posted value, and the last one on observe.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class MutableLiveData {
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    private boolean hasValue;
    private Object value;

    public void observeForever(Observer observer) {
        observers.add(observer);
        if (hasValue) observer.onChanged(value);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void postValue(Object value) {
        this.value = value;
        hasValue = true;
        // Calls observers at once on the caller's thread, where AndroidX delivers them later on
        // the main thread.
        for (Observer observer : observers) observer.onChanged(value);
    }
}
