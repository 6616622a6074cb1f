package app.provider;

/** A provider selected by kind. */
public final class SwitchProvider {
    public final int kind;

    public SwitchProvider(int kind) {
        this.kind = kind;
    }
}
