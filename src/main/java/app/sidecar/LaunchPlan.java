/*
 * Value holder for a library name, its argument list and a config string, with value-based
 * equality, hashing and text form.
 */
package app.sidecar;

import java.util.List;

import hashing.HashHelper;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchPlan {
    public final List arguments;
    public final String config;
    public final String library;

    public LaunchPlan(String library, List arguments, String config) {
        this.library = library;
        this.arguments = arguments;
        this.config = config;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaunchPlan)) {
            return false;
        }
        LaunchPlan launchPlan = (LaunchPlan) obj;
        return Intrinsics.areEqual(this.library, launchPlan.library) && Intrinsics.areEqual(this.arguments, launchPlan.arguments) && Intrinsics.areEqual(this.config, launchPlan.config);
    }

    /**
     * HashHelper.combine receives the library hash times 31, the constant 31 and the argument
     * list, and the config hash is added last. A null field throws NullPointerException here,
     * while equals tolerates nulls through Intrinsics.areEqual.
     */
    public final int hashCode() {
        return this.config.hashCode() + HashHelper.combine(this.library.hashCode() * 31, 31, this.arguments);
    }

    /**
     * Builds LaunchPlan(library=..., arguments=..., config=...), handing the config value and the
     * closing parenthesis to text.Strings.appendAndFinish to finish the string.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("LaunchPlan(library=");
        sb.append(this.library);
        sb.append(", arguments=");
        sb.append(this.arguments);
        sb.append(", config=");
        return text.Strings.appendAndFinish(sb, this.config, ")");
    }
}
