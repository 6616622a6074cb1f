package app.camera;

import camera.DynamicRanges;

/** A surface request, of which the colour format reads the dynamic range. */
public final class SurfaceRequestHolder {
	public final DynamicRanges dynamicRange;

	public SurfaceRequestHolder(DynamicRanges dynamicRange) {
		this.dynamicRange = dynamicRange;
	}
}
