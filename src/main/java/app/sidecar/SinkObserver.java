package app.sidecar;

/** Forwards each observed value to an event sink. Index 0 status, 1 alerts, 2 logs. */
public final class SinkObserver implements androidx.lifecycle.Observer {
    public final bridge.EventOutput sink;
    public final int index;

    public SinkObserver(bridge.EventOutput sink, int index) {
        this.sink = sink;
        this.index = index;
    }

    @Override
    public void onChanged(Object value) {
        sink.success(value);
    }
}
