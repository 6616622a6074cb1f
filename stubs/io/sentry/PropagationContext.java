// Stands in for the crash-report SDK's PropagationContext.
package io.sentry;

import java.util.UUID;

import io.sentry.protocol.SentryId;

public final class PropagationContext {
    public Object baggage;
    public SentryId traceId = new SentryId(UUID.randomUUID());
}
