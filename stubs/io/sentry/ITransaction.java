// Stands in for the crash-report SDK's ITransaction.
package io.sentry;

public final class ITransaction {
    public final String name;

    public ITransaction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
