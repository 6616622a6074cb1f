// Stands in for the crash-report SDK's options.
package io.sentry;

import android.net.Uri;

public final class SentryOptions {
    /** A parsed DSN. */
    public static final class Dsn {
        public final String publicKey;

        Dsn(String publicKey) {
            this.publicKey = publicKey;
        }
    }

    public final String dsn;
    public final String release;
    public final String environment;
    public final ILogger logger = new ILogger();

    public SentryOptions(String dsn, String release, String environment) {
        this.dsn = dsn;
        this.release = release;
        this.environment = environment;
    }

    public ILogger getLogger() {
        return logger;
    }

    /** The public key is the user part of the DSN, e.g. "https://key@host/1". */
    public Dsn retrieveParsedDsn() {
        String userInfo = Uri.parse(dsn).getUserInfo();
        if (userInfo == null) throw new IllegalArgumentException("Invalid DSN: no public key " + dsn);
        // Only the public key is read, where the SDK's Dsn also parses the secret key and the
        // project id.
        return new Dsn(userInfo.split(":", 2)[0]);
    }

    public String getRelease() {
        return release;
    }

    public String getEnvironment() {
        return environment;
    }
}
