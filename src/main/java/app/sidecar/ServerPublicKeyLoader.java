package app.sidecar;

import support.Failures;
import callbacks.ValueReceiver;
import continuations.ContinuationRef;
import core.VoidValue;
import functions.TwoArgFunction;
import markers.SuspensionMarker;
import scopes.TaskScope;
import suspending.SuspendBlock;

import com.hiddify.core.mobile.Mobile;

/**
 * Suspend block that fetches the server public key from Mobile and passes it to collector.
 */
public final class ServerPublicKeyLoader extends SuspendBlock implements TwoArgFunction {

    public final ValueReceiver collector;

    public ServerPublicKeyLoader(ValueReceiver completion, ContinuationRef continuation) {
        super(2, continuation);
        this.collector = completion;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerPublicKeyLoader)create((ContinuationRef) continuation, (TaskScope) scope)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final ContinuationRef create(ContinuationRef completion, Object value) {
        // A fresh block reuses the same collector with the new continuation.
        return new ServerPublicKeyLoader(this.collector, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspensionMarker coroutineSuspended = SuspensionMarker.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before any work is done.
        Failures.throwIfFailure(result);
        try {
            collector.accept(Mobile.getServerPublicKey());
        } catch (Throwable th) {
            // An error from the fetch or from accept is caught here. The block still returns
            // VoidValue.INSTANCE, and the collector receives nothing.
            Failures.create(th);
        }
        return VoidValue.INSTANCE;
    }

}
