/*
 * Connects a bridge event listener to one of two app-wide LiveData streams held by AppRegistry,
 * picking the stream with the index fixed at construction. onListen wraps the sink in a
 * SinkObserver, stores it on the owning ServiceEventsPlugin and subscribes it. onCancel reads that
 * stored observer back and unsubscribes it, so the plugin fields carry state between the two calls
 * and onListen must run first for onCancel to remove anything.
 */
package app.sidecar;

import support.AppRegistry;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bridges one of two event streams to a sink. Index 0 uses statusEvents and statusObserver; any
 * other index uses alertEvents and alertObserver.
 */
public final class EventStreamHandler implements bridge.EventListener {
    /**
     * Plugin whose statusObserver and alertObserver fields carry the subscription from onListen to
     * onCancel.
     */
    public final ServiceEventsPlugin owner;
    public final int index;

    public EventStreamHandler(ServiceEventsPlugin plugin, int i) {
        this.index = i;
        this.owner = plugin;
    }

    @Override
    public final void onListen(bridge.EventOutput sink) {
        switch (this.index) {
            case 0:
                ServiceEventsPlugin plugin = this.owner;
                // The observer is kept on the plugin because removeObserver needs the very
                // instance that was registered.
                plugin.statusObserver = new SinkObserver(sink, 0);
                androidx.lifecycle.MutableLiveData liveData = AppRegistry.get().statusEvents;
                SinkObserver observer = plugin.statusObserver;
                Intrinsics.checkNotNull(observer);
                // observeForever takes no lifecycle owner, so the sink keeps receiving values
                // until onCancel removes the observer.
                liveData.observeForever(observer);
                return;
            default:
                ServiceEventsPlugin plugin2 = this.owner;
                plugin2.alertObserver = new SinkObserver(sink, 1);
                androidx.lifecycle.MutableLiveData liveData2 = AppRegistry.get().alertEvents;
                SinkObserver observer2 = plugin2.alertObserver;
                Intrinsics.checkNotNull(observer2);
                liveData2.observeForever(observer2);
                return;
        }
    }

    @Override
    public final void onCancel() {
        switch (this.index) {
            case 0:
                ServiceEventsPlugin plugin = this.owner;
                // With no stored observer, for example a cancel before any listen, nothing is
                // removed.
                if (plugin.statusObserver != null) {
                    androidx.lifecycle.MutableLiveData liveData = AppRegistry.get().statusEvents;
                    SinkObserver observer = plugin.statusObserver;
                    Intrinsics.checkNotNull(observer);
                    liveData.removeObserver(observer);
                    return;
                }
                return;
            default:
                ServiceEventsPlugin plugin2 = this.owner;
                if (plugin2.alertObserver != null) {
                    androidx.lifecycle.MutableLiveData liveData2 = AppRegistry.get().alertEvents;
                    SinkObserver observer2 = plugin2.alertObserver;
                    Intrinsics.checkNotNull(observer2);
                    liveData2.removeObserver(observer2);
                    return;
                }
                return;
        }
    }
}
