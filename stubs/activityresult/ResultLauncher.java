// Stands in for AndroidX's ActivityResultLauncher; the activity's onActivityResult takes the answer.
package activityresult;

import android.app.Activity;
import android.content.Intent;

public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;

    public ResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }
}
