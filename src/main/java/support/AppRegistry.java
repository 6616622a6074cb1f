package support;

import com.hiddify.hiddify.MainActivity;

/** The running activity, whose event streams the handlers read. */
public final class AppRegistry {
    public static MainActivity get() {
        return MainActivity.instance;
    }
}
