package app.sidecar;

import support.AppRegistry;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bridges one of two event streams to a sink. Index 0 uses firstEvents and firstObserver; any
 * other index uses secondEvents and secondObserver.
 */
public final class EventStreamHandler implements bridge.EventListener {
    public final HeaderBuilder owner;
    public final int index;

    public EventStreamHandler(HeaderBuilder headerBuilder, int i) {
        this.index = i;
        this.owner = headerBuilder;
    }

    @Override
    public final void onListen(bridge.EventOutput sink) {
        switch (this.index) {
            case 0:
                HeaderBuilder headerBuilder = this.owner;
                // The observer is stored on the owner before it goes to liveData, so onCancel can
                // pass back this exact instance. A new listen replaces the stored one.
                headerBuilder.firstObserver = new SinkObserver(sink, 0);
                androidx.lifecycle.MutableLiveData liveData = AppRegistry.get().firstEvents;
                SinkObserver observer = headerBuilder.firstObserver;
                Intrinsics.checkNotNull(observer);
                liveData.observeForever(observer);
                return;
            default:
                HeaderBuilder headerBuilder2 = this.owner;
                headerBuilder2.secondObserver = new SinkObserver(sink, 1);
                androidx.lifecycle.MutableLiveData liveData2 = AppRegistry.get().secondEvents;
                SinkObserver observer2 = headerBuilder2.secondObserver;
                Intrinsics.checkNotNull(observer2);
                liveData2.observeForever(observer2);
                return;
        }
    }

    @Override
    public final void onCancel() {
        switch (this.index) {
            case 0:
                HeaderBuilder headerBuilder = this.owner;
                // A cancel without an earlier listen finds no stored observer and does nothing.
                if (headerBuilder.firstObserver != null) {
                    androidx.lifecycle.MutableLiveData liveData = AppRegistry.get().firstEvents;
                    SinkObserver observer = headerBuilder.firstObserver;
                    Intrinsics.checkNotNull(observer);
                    liveData.removeObserver(observer);
                    return;
                }
                return;
            default:
                HeaderBuilder headerBuilder2 = this.owner;
                if (headerBuilder2.secondObserver != null) {
                    androidx.lifecycle.MutableLiveData liveData2 = AppRegistry.get().secondEvents;
                    SinkObserver observer2 = headerBuilder2.secondObserver;
                    Intrinsics.checkNotNull(observer2);
                    liveData2.removeObserver(observer2);
                    return;
                }
                return;
        }
    }
}
