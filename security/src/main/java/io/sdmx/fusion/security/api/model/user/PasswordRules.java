/*
 * Holds password constraints: illegal characters as one string, plus minimum length, character,
 * number, uppercase and lowercase counts.
 */
package io.sdmx.fusion.security.api.model.user;

/**
 * The Interface PasswordRules.
 */
public interface PasswordRules {

    public String getIllegalChars();

    public int getMinLength();

    public int getMinChars();

    public int getMinNumbers();

    public int getMinUppercase();

    public int getMinLowercase();
}
