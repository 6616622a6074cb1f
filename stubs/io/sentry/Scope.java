// Stands in for the crash-report SDK's Scope; the SDK served keeps these fields private, and the
// code here reads them directly.
package io.sentry;

import java.util.concurrent.ConcurrentHashMap;

import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

public final class Scope implements IScope {
    /** Receives the scope's propagation context. */
    public interface IWithPropagationContext {
        void accept(PropagationContext propagationContext);
    }

    /** The bound transaction. */
    public ITransaction transaction;
    public User user;
    /** Guards the transaction slot. */
    public final Object transactionLock = new Object();
    public PropagationContext propagationContext = new PropagationContext();
    public SentryId replayId = SentryId.EMPTY_ID;
    public final ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    public void setTransaction(ITransaction transaction) {
        // Sets the field without taking transactionLock, which the SDK's setTransaction holds
        // while it sets the field.
        this.transaction = transaction;
    }

    @Override
    public void removeTag(String key) {
        tags.remove(key);
    }
}
