// Stands in for the crash-report SDK's PropagationContext.
package com.squareup.wire;

import java.util.UUID;

public final class m_2 {
    /** The baggage. */
    public Object W;
    /** The trace id. */
    public Object U_3 = new io.sentry.protocol.t_2(UUID.randomUUID());
}
