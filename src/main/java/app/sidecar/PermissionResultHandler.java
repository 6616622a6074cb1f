/*
 * Handles two activity results for MainActivity, chosen by the index fixed at construction. Index
 * 0 receives a Boolean grant and reports failures as a notification permission error. Any other
 * index receives an ActivityOutcome and reports failures as a VPN permission error. Both paths
 * either continue through proceedAfterPermission or call reportError with no message.
 */
package app.sidecar;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import com.hiddify.hiddify.MainActivity;

public final class PermissionResultHandler implements activityresult.ResultCallback {
    public final MainActivity activity;
    public final int index;

    public PermissionResultHandler(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.index) {
            case 0:
                MainActivity mainActivity = this.activity;
                // A result that is not a Boolean throws ClassCastException, and a null result
                // throws NullPointerException on unboxing.
                boolean granted = ((Boolean) obj).booleanValue();
                boolean dynamicNotification = PreferenceStore.preferences().getBoolean("flutter.dynamic_notification", true);
                // A denial counts as an error only while the dynamic_notification preference is
                // on, and it defaults to true when unset. With the preference off, a denial still
                // proceeds. Example: granted=false with the preference unset reports
                // RequestNotificationPermission.
                if (dynamicNotification && !granted) {
                    mainActivity.reportError(model.ErrorKind.RequestNotificationPermission, null);
                } else {
                    mainActivity.proceedAfterPermission();
                }
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                activityresult.ActivityOutcome outcome = (activityresult.ActivityOutcome) obj;
                Intrinsics.checkNotNullParameter(outcome, "result");
                // Any code but RESULT_OK, including a dismissed dialog, is reported as a VPN
                // permission error.
                if (outcome.resultCode == Activity.RESULT_OK) {
                    mainActivity3.proceedAfterPermission();
                    return;
                } else {
                    mainActivity3.reportError(model.ErrorKind.RequestVPNPermission, null);
                    return;
                }
        }
    }
}
