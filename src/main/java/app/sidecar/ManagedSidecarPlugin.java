/*
 * Engine plugin that serves method calls on the managed_sidecars channel. Each call is launched as
 * a coroutine on a work dispatcher within the lifecycle scope given at construction. Attaching
 * creates the channel and sets this object as its handler, and detaching undoes both.
 */
package app.sidecar;

import kotlin.jvm.internal.Intrinsics;

public final class ManagedSidecarPlugin implements plugin.EnginePlugin, bridge.CallHandler {
    public bridge.CallChannel channel;
    public final androidx.lifecycle.LifecycleCoroutineScope scope;

    public ManagedSidecarPlugin(androidx.lifecycle.LifecycleCoroutineScope scope) {
        this.scope = scope;
    }

    @Override
    public final void onAttachedToEngine(plugin.EngineBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        bridge.CallChannel callChannel = new bridge.CallChannel(binding.messenger, "com.hiddify.app/managed_sidecars");
        this.channel = callChannel;
        callChannel.setHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(plugin.EngineBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        bridge.CallChannel callChannel = this.channel;
        if (callChannel != null) {
            // Unhooking the handler before dropping the field stops calls from reaching this
            // instance after detach.
            callChannel.setHandler(null);
        }
        this.channel = null;
    }

    @Override
    public final void onMethodCall(bridge.Call call, bridge.CallResult result) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Nothing is answered here: MethodCallCoroutine receives the call and its reply and
        // answers later, so this method returns at once. The reply is cast to ReplyResult, so any
        // other CallResult type throws ClassCastException.
        coroutinescope.Launcher.launch(this.scope, dispatchers.WorkDispatcher.INSTANCE, null, new MethodCallCoroutine(null, (results.ReplyResult) result, call), 2);
    }
}
