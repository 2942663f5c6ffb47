package io.sdmx.fusion.security.api.manager;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * The Interface CryptManager.
 */
@Deprecated
public interface CryptManager {

    /**
     * Encrypt.
     *
     * @param text the text
     * @return the string
     */
    public String encrypt(String text);

    /**
     * Encrypt.
     *
     * @param text the text
     * @param key the key
     * @return the string
     */
    public String encrypt(String text, String key);
    
    /**
     * Decrypt.
     *
     * @param cipher the cipher
     * @return the string
     */
    public String decrypt(String cipher);
    
    /**
     * Decrypt.
     *
     * @param cipher the cipher
     * @param key the key
     * @return the string
     */
    public String decrypt(String cipher, String key);
    
    /**
     * Encrypt.
     *
     * @param obj the object
     * @param os the OutputStream
     */
    public void encrypt(Serializable obj, OutputStream os);

    /**
     * Decrypt.
     *
     * @param is the input stream
     * @return the serializable
     */
    public Serializable decrypt(InputStream is);
}
