/*
 * Engine plugin that, on attach, opens the service.logs stream channel and gives it an
 * IndexedCallback built with 18; detaching only checks its argument.
 */
package app.sidecar;

import channels.NamedStreamChannel;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceLogsPlugin implements plugin.EnginePlugin {
    @Override
    public final void onAttachedToEngine(plugin.EngineBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "flutterPluginBinding");
        // The channel is not stored, so onDetachedFromEngine has nothing to unhook.
        new NamedStreamChannel(flutterPluginBinding.messenger, "com.hiddify.app/service.logs").setHandler(new callbacks.IndexedCallback(18));
    }

    @Override
    public final void onDetachedFromEngine(plugin.EngineBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
    }
}
