package app.sidecar;

import android.content.SharedPreferences;

import app.provider.ServiceFactory;

/** The Flutter side's shared preferences. */
public final class PreferenceStore {
    public static SharedPreferences preferences() {
        return (SharedPreferences) new ServiceFactory(11).invoke();
    }
}
