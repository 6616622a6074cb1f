/*
 * Coroutine block that fails a pending method-call reply with the managed_sidecar error code and a
 * message taken from a stored Throwable. create copies both the reply and the cause into the new
 * instance.
 */
package app.sidecar;

import kotlin.ResultKt;

public final class ReportSidecarErrorCoroutine extends suspension.SuspendBlock implements kotlin.jvm.functions.Function2 {
    public final results.ReplyResult result;
    public final Throwable cause;

    public ReportSidecarErrorCoroutine(results.ReplyResult result, Throwable th, continuations.Resumable continuation) {
        super(2, continuation);
        this.result = result;
        this.cause = th;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke runs the copy made by create to completion and returns Unit, whatever
        // invokeSuspend returns.
        ReportSidecarErrorCoroutine reportSidecarErrorCoroutine = (ReportSidecarErrorCoroutine) create((continuations.Resumable) continuation, (coroutinescope.Scope) scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        reportSidecarErrorCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final continuations.Resumable create(continuations.Resumable continuation, Object value) {
        return new ReportSidecarErrorCoroutine(this.result, this.cause, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String message = this.cause.getMessage();
        // getMessage can be null, for example for new RuntimeException(), and then the simple
        // class name, here RuntimeException, is sent instead.
        if (message == null) {
            message = this.cause.getClass().getSimpleName();
        }
        // The details argument is left null, so only the code and message reach the caller.
        this.result.error("managed_sidecar", message, null);
        return kotlin.Unit.INSTANCE;
    }
}
