// Stands in for CameraX's supported two-surface combinations, kept per size pair.
package combination;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import camera.DynamicRanges;
import camera.ImageFormat;
import camera.Resolution;
import camera.SurfaceRequestHolder;
import config.SurfaceConfigs;

public final class SurfaceCombinations {
    public static final ConcurrentHashMap<String, List<SurfaceRequestHolder>> cache = new ConcurrentHashMap<>();

    /** PRIV first + PRIV second, then PRIV first + YUV second. */
    public static List<SurfaceRequestHolder> forSizes(Resolution first, Resolution second) {
        return cache.computeIfAbsent(first + "+" + second, key -> Arrays.asList(pair(first, ImageFormat.PRIV, second), pair(first, ImageFormat.YUV, second)));
    }

    private static SurfaceRequestHolder pair(Resolution first, ImageFormat secondFormat, Resolution second) {
        SurfaceRequestHolder holder = new SurfaceRequestHolder();
        holder.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, first, DynamicRanges.DEFAULT));
        holder.addSurface(SurfaceConfigs.create(secondFormat, second, DynamicRanges.DEFAULT));
        return holder;
    }
}
