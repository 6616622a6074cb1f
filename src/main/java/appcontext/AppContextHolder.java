package appcontext;

import android.content.Context;

import com.hiddify.hiddify.Application;

/** The application context for code that has none at hand. */
public final class AppContextHolder {
    public static Context getContext() {
        return Application.instance;
    }
}
