// Stands in for the tunnel core's native Mobile binding: the gRPC key handling only.
package com.hiddify.core.mobile;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Mobile {
    public static volatile KeyPair serverKeys;
    public static final CopyOnWriteArrayList<byte[]> clientPublicKeys = new CopyOnWriteArrayList<>();

    /** Makes the server's key pair. */
    public static void setup() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            serverKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] getServerPublicKey() {
        KeyPair keys = serverKeys;
        if (keys == null) throw new IllegalStateException("setup has not run");
        return keys.getPublic().getEncoded();
    }

    public static void addGrpcClientPublicKey(byte[] key) {
        clientPublicKeys.add(key);
    }
}
