// Stands in for Kotlin's Unit.
package units;

public enum UnitValue {
    INSTANCE
}
