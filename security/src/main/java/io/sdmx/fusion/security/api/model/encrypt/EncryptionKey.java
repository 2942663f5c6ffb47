/*
 * Describes a key by two BigInteger values: a modulus and an exponent.
 */
package io.sdmx.fusion.security.api.model.encrypt;

import java.math.BigInteger;

public interface EncryptionKey {
    public BigInteger getModulus();
    public BigInteger getExponent();
}
