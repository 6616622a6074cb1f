/*
 * Coroutine block that completes a pending method-call reply with success and a null value; the
 * reply is its only state and is copied into each instance create makes.
 */
package app.sidecar;

import kotlin.ResultKt;

public final class ResetSidecarCoroutine extends suspension.SuspendBlock implements kotlin.jvm.functions.Function2 {
    public final results.ReplyResult result;

    public ResetSidecarCoroutine(results.ReplyResult result, continuations.Resumable continuation) {
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke rebinds the block to the given continuation through create and runs it
        // synchronously, returning Unit.
        ResetSidecarCoroutine resetSidecarCoroutine = (ResetSidecarCoroutine) create((continuations.Resumable) continuation, (coroutinescope.Scope) scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        resetSidecarCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final continuations.Resumable create(continuations.Resumable continuation, Object value) {
        return new ResetSidecarCoroutine(this.result, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure only throws for a failed Result value; the Unit passed by invoke goes
        // straight through.
        ResultKt.throwOnFailure(obj);
        this.result.success(null);
        return kotlin.Unit.INSTANCE;
    }
}
