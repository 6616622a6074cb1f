package app.sidecar;

import kotlin.ResultKt;

import appcontext.AppContextHolder;

import android.content.Context;

/**
 * Coroutine block that runs one call on the managed sidecars channel and answers it through one of
 * the reply blocks.
 */
public final class MethodCallCoroutine extends suspension.SuspendBlock implements kotlin.jvm.functions.Function2 {
    public final results.ReplyResult result;
    public final bridge.Call call;

    public MethodCallCoroutine(continuations.Resumable continuation, results.ReplyResult result, bridge.Call call) {
        super(2, continuation);
        this.result = result;
        this.call = call;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MethodCallCoroutine methodCallCoroutine = (MethodCallCoroutine) create((continuations.Resumable) continuation, (coroutinescope.Scope) scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        methodCallCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final continuations.Resumable create(continuations.Resumable continuation, Object value) {
        return new MethodCallCoroutine(continuation, this.result, this.call);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        kotlin.jvm.functions.Function2 reply;
        try {
            if ("reconcile".equals(call.method)) {
                // A String argument is the new spec set, saved where loadSpecs reads it.
                if (call.arguments instanceof String) {
                    AppContextHolder.getContext().getSharedPreferences("managed_sidecars", Context.MODE_PRIVATE).edit()
                            .putString("specs", (String) call.arguments).commit();
                }
                ManagedSidecars.reconcile();
                reply = new ResetSidecarCoroutine(result, this);
            } else if ("stopAll".equals(call.method)) {
                ManagedSidecars.stopAll();
                reply = new ResetSidecarCoroutine(result, this);
            } else {
                reply = new StopSidecarCoroutine(result, this);
            }
        } catch (Throwable error) {
            reply = new ReportSidecarErrorCoroutine(result, error, this);
        }
        reply.invoke(null, this);
        return kotlin.Unit.INSTANCE;
    }
}
