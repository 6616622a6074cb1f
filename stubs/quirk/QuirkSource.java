// Stands in for CameraX's quirk source.
package quirk;

public final class QuirkSource {
}
