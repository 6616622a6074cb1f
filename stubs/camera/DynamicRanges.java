// Stands in for CameraX's DynamicRange.
package camera;

public final class DynamicRanges {
    public static final DynamicRanges DEFAULT = new DynamicRanges(false);

    public final boolean hdr;

    public DynamicRanges(boolean hdr) {
        this.hdr = hdr;
    }

    public boolean isHdr() {
        return hdr;
    }
}
