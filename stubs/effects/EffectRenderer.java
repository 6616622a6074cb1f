// Stands in for CameraX's effects DualSurfaceProcessor.
package effects;

public final class EffectRenderer extends processing.SurfaceProcessor {
}
