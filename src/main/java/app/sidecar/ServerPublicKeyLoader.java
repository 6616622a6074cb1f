package app.sidecar;

import kotlin.ResultKt;
import callbacks.ValueReceiver;
import continuations.Resumable;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import coroutinescope.Scope;
import suspension.SuspendBlock;

import com.hiddify.core.mobile.Mobile;

/**
 * Suspend block that fetches the server public key from Mobile and passes it, or the failure, to collector.
 */
public final class ServerPublicKeyLoader extends SuspendBlock implements Function2 {

    public final ValueReceiver collector;

    public ServerPublicKeyLoader(ValueReceiver completion, Resumable continuation) {
        super(2, continuation);
        this.collector = completion;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerPublicKeyLoader)create((Resumable) continuation, (Scope) scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Resumable create(Resumable completion, Object value) {
        // A fresh block reuses the same collector with the new continuation.
        return new ServerPublicKeyLoader(this.collector, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed incoming result is rethrown before any work is done.
        ResultKt.throwOnFailure(result);
        try {
            collector.accept(Mobile.getServerPublicKey());
        } catch (Throwable th) {
            // An error from the fetch or from accept reaches the collector as a failure value.
            collector.accept(ResultKt.createFailure(th));
        }
        return Unit.INSTANCE;
    }

}
