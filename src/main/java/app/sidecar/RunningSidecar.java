/*
 * Value holder pairing a validated SidecarSpec with the Process started for it and a config File,
 * with value-based equality, hashing and text form.
 */
package app.sidecar;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class RunningSidecar {
    public final File configFile;
    public final Process process;
    public final SidecarSpec spec;

    public RunningSidecar(SidecarSpec sidecarSpec, Process process, File file) {
        // Only the spec is checked for null; process and file are stored as given.
        Intrinsics.checkNotNullParameter(sidecarSpec, "spec");
        this.spec = sidecarSpec;
        this.process = process;
        this.configFile = file;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunningSidecar)) {
            return false;
        }
        RunningSidecar runningSidecar = (RunningSidecar) obj;
        return Intrinsics.areEqual(this.spec, runningSidecar.spec) && Intrinsics.areEqual(this.process, runningSidecar.process) && Intrinsics.areEqual(this.configFile, runningSidecar.configFile);
    }

    public final int hashCode() {
        // Computes ((spec*31 + process)*31 + file); for example, hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026. A null process or file throws NullPointerException here.
        return this.configFile.hashCode() + ((this.process.hashCode() + (this.spec.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RunningSidecar(spec=");
        sb.append(this.spec);
        sb.append(", process=");
        sb.append(this.process);
        sb.append(", configFile=");
        sb.append(this.configFile);
        sb.append(")");
        return sb.toString();
    }
}
