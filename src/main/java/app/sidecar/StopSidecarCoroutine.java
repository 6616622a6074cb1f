/*
 * Coroutine block that answers a pending method-call reply through its notImplemented path; the
 * reply is its only state.
 */
package app.sidecar;

import kotlin.ResultKt;

public final class StopSidecarCoroutine extends suspension.SuspendBlock implements kotlin.jvm.functions.Function2 {
    public final results.ReplyResult result;

    public StopSidecarCoroutine(results.ReplyResult result, continuations.Resumable continuation) {
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke rebinds the block to the given continuation through create and runs it, returning
        // Unit.
        StopSidecarCoroutine stopSidecarCoroutine = (StopSidecarCoroutine) create((continuations.Resumable) continuation, (coroutinescope.Scope) scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        stopSidecarCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final continuations.Resumable create(continuations.Resumable continuation, Object value) {
        return new StopSidecarCoroutine(this.result, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value throws here, before the reply is answered.
        ResultKt.throwOnFailure(obj);
        this.result.notImplemented();
        return kotlin.Unit.INSTANCE;
    }
}
