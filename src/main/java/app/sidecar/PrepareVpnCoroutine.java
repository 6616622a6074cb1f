/*
 * Coroutine block that asks Android whether MainActivity still needs VPN consent and, if so,
 * starts the consent screen through the activity's vpnPermissionLauncher. It returns FALSE only
 * when no prompt is needed. It returns TRUE when the launcher was started or when an error was
 * reported to the activity.
 */
package app.sidecar;

import kotlin.ResultKt;

import android.content.Intent;
import android.net.VpnService;

import com.hiddify.hiddify.MainActivity;

public final class PrepareVpnCoroutine extends suspension.SuspendBlock implements kotlin.jvm.functions.Function2 {
    public final MainActivity activity;

    public PrepareVpnCoroutine(MainActivity mainActivity, continuations.Resumable continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds a fresh instance bound to the given continuation and runs it at once; the
        // scope is passed to create but not kept.
        PrepareVpnCoroutine prepareVpnCoroutine = (PrepareVpnCoroutine) create((continuations.Resumable) continuation, (coroutinescope.Scope) scope);
        return prepareVpnCoroutine.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final continuations.Resumable create(continuations.Resumable continuation, Object value) {
        return new PrepareVpnCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity mainActivity = this.activity;
        ResultKt.throwOnFailure(obj);
        try {
            // VpnService.prepare returns null when consent is already held, and otherwise returns
            // the Intent that asks the user.
            Intent intent = VpnService.prepare(mainActivity);
            if (intent == null) {
                return Boolean.FALSE;
            }
            mainActivity.vpnPermissionLauncher.launch(intent);
            return Boolean.TRUE;
        } catch (Exception e) {
            mainActivity.reportError(model.ErrorKind.RequestVPNPermission, e.getMessage());
            return Boolean.TRUE;
        }
    }
}
