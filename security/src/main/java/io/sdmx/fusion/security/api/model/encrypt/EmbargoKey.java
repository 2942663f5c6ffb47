/*
 * Pairs a string uid with an EncryptionKey used as its public key.
 */
package io.sdmx.fusion.security.api.model.encrypt;

public interface EmbargoKey {
    String getUid();
    EncryptionKey getPublicKey();
}
