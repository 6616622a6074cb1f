// Stands in for the tunnel core's protobuf adapter of SendExtensionDataRequest.
package com.hiddify.core.api.extension;

public final class SendExtensionDataRequest$Companion$ADAPTER$1 {
    public static SendExtensionDataRequest$Companion$ADAPTER$1 create() {
        return new SendExtensionDataRequest$Companion$ADAPTER$1();
    }
}
