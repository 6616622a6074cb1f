/*
 * Coroutine block that hands a stored Intent to ServiceStarter.start together with MainActivity.
 * create carries the activity and the intent into a new instance bound to the given continuation.
 */
package app.sidecar;

import kotlin.ResultKt;
import support.ServiceStarter;

import android.content.Intent;

import com.hiddify.hiddify.MainActivity;

public final class StartServiceCoroutine extends suspension.SuspendBlock implements kotlin.jvm.functions.Function2 {
    public final MainActivity activity;
    public final Intent intent;

    public StartServiceCoroutine(MainActivity mainActivity, Intent intent, continuations.Resumable continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke runs the new copy at once and returns Unit, ignoring invokeSuspend's result.
        StartServiceCoroutine startServiceCoroutine = (StartServiceCoroutine) create((continuations.Resumable) continuation, (coroutinescope.Scope) scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        startServiceCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final continuations.Resumable create(continuations.Resumable continuation, Object value) {
        return new StartServiceCoroutine(this.activity, this.intent, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Any exception from start propagates out of invokeSuspend to whoever runs the block.
        ServiceStarter.start(this.activity, this.intent);
        return kotlin.Unit.INSTANCE;
    }
}
