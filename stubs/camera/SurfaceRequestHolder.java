// Stands in for CameraX's SurfaceCombination: a list of surface configs.
package camera;

import java.util.ArrayList;

import config.SurfaceConfigs;

public final class SurfaceRequestHolder {
    public final ArrayList<SurfaceConfigs> surfaces = new ArrayList<>();

    public void addSurface(SurfaceConfigs config) {
        surfaces.add(config);
    }
}
