// Stands in for CameraX's SurfaceConfig.ConfigType.
package camera;

public enum ImageFormat {
    PRIV,
    YUV
}
