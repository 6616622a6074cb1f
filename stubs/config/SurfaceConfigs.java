// Stands in for CameraX's SurfaceConfig.
package config;

import camera.DynamicRanges;
import camera.ImageFormat;
import camera.Resolution;

public final class SurfaceConfigs {
    public final ImageFormat format;
    public final Resolution resolution;
    public final DynamicRanges range;

    private SurfaceConfigs(ImageFormat format, Resolution resolution, DynamicRanges range) {
        this.format = format;
        this.resolution = resolution;
        this.range = range;
    }

    public static SurfaceConfigs create(ImageFormat format, Resolution resolution, DynamicRanges range) {
        return new SurfaceConfigs(format, resolution, range);
    }
}
