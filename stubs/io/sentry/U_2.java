// Stands in for the crash-report SDK's ITransaction.
package io.sentry;

public final class U_2 {
    public final String name;

    public U_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
