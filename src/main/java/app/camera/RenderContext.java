package app.camera;

/** The value handed to the GL renderer's init. */
public final class RenderContext {
}
