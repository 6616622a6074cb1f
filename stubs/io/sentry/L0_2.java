// Stands in for the crash-report SDK's Scope.
package io.sentry;

import java.util.concurrent.ConcurrentHashMap;

import com.squareup.wire.m_2;
import io.sentry.protocol.E_2;
import io.sentry.protocol.t_2;

public final class L0_2 implements O_2 {
    /** The bound transaction. */
    public U_2 a;
    /** The user. */
    public E_2 b;
    /** Guards the transaction slot. */
    public final Object m = new Object();
    /** The propagation context. */
    public m_2 q = new m_2();
    /** The replay id. */
    public t_2 r = t_2.U;
    public final ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    /** Binds a transaction. */
    public void d(U_2 transaction) {
        a = transaction;
    }

    @Override
    public void removeTag(String key) {
        tags.remove(key);
    }
}
