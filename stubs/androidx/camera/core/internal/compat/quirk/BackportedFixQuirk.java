// Stands in for CameraX's BackportedFixQuirk.
package androidx.camera.core.internal.compat.quirk;

public final class BackportedFixQuirk {
    /** The backported-fix indices of this device. */
    public static final Object a = new app.provider.ServiceFactory(new quirk.QuirkSource()).invoke();
}
