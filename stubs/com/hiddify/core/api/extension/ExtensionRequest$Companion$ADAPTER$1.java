// Stands in for the tunnel core's protobuf adapter of ExtensionRequest.
package com.hiddify.core.api.extension;

public final class ExtensionRequest$Companion$ADAPTER$1 {
    public static ExtensionRequest$Companion$ADAPTER$1 create() {
        return new ExtensionRequest$Companion$ADAPTER$1();
    }
}
