// Stands in for CameraX's backported-fix registry.
package compat;

public final class FixRegistry {
}
