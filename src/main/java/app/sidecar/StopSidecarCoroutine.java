package app.sidecar;

import kotlin.ResultKt;

/**
 * Coroutine block that answers a stop request. It always replies notImplemented and stops nothing
 * itself.
 */
public final class StopSidecarCoroutine extends suspension.SuspendBlock implements kotlin.jvm.functions.Function2 {
    public final results.ReplyResult manager;

    public StopSidecarCoroutine(results.ReplyResult manager, continuations.Resumable continuation) {
        super(2, continuation);
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StopSidecarCoroutine stopSidecarCoroutine = (StopSidecarCoroutine) create((continuations.Resumable) obj2, (coroutinescope.Scope) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        stopSidecarCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final continuations.Resumable create(continuations.Resumable continuation, Object obj) {
        return new StopSidecarCoroutine(this.manager, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Exactly one reply is sent per run, so the same result must not be answered again
        // elsewhere.
        this.manager.notImplemented();
        return kotlin.Unit.INSTANCE;
    }
}
