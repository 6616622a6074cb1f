package app.sidecar;

import channels.NamedStreamChannel;

import kotlin.jvm.internal.Intrinsics;

/** Registers the service status and alert streams; holds the observer of each while listened to. */
public final class ServiceEventsPlugin implements plugin.EnginePlugin {
    public SinkObserver statusObserver;
    public SinkObserver alertObserver;

    @Override
    public void onAttachedToEngine(plugin.EngineBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        new NamedStreamChannel(binding.messenger, "com.hiddify.app/service.status").setHandler(new EventStreamHandler(this, 0));
        new NamedStreamChannel(binding.messenger, "com.hiddify.app/service.alerts").setHandler(new EventStreamHandler(this, 1));
    }

    @Override
    public void onDetachedFromEngine(plugin.EngineBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        new NamedStreamChannel(binding.messenger, "com.hiddify.app/service.status").setHandler(null);
        new NamedStreamChannel(binding.messenger, "com.hiddify.app/service.alerts").setHandler(null);
    }
}
