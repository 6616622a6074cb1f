package callbacks;

import app.sidecar.SinkObserver;

import com.hiddify.hiddify.MainActivity;

/** Stream handlers selected by kind. Kind 18 streams the service log lines. */
public final class IndexedCallback implements bridge.EventListener {
    public final int kind;
    public SinkObserver observer;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onListen(bridge.EventOutput sink) {
        observer = new SinkObserver(sink, 2);
        MainActivity.instance.logs.observeForever(observer);
    }

    @Override
    public void onCancel() {
        if (observer != null) MainActivity.instance.logs.removeObserver(observer);
        observer = null;
    }
}
