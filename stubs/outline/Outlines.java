// Stands in for CameraX's surface-combination outline helpers.
package outline;

import java.util.List;

import camera.DynamicRanges;
import camera.ImageFormat;
import camera.Resolution;
import camera.SurfaceRequestHolder;
import config.SurfaceConfigs;

public final class Outlines {
    /** Adds config, then a new config made of format, resolution and range. */
    public static void addSurfaces(SurfaceRequestHolder holder, SurfaceConfigs config, ImageFormat format, Resolution resolution, DynamicRanges range) {
        holder.addSurface(config);
        holder.addSurface(SurfaceConfigs.create(format, resolution, range));
    }

    /** Adds holder to list and returns a new, empty holder. */
    public static SurfaceRequestHolder addAndCreate(List<SurfaceRequestHolder> list, SurfaceRequestHolder holder) {
        list.add(holder);
        return new SurfaceRequestHolder();
    }
}
