/*
 * Serializable base for messages that carry the SecurityDetails of their user; the user is fixed
 * at construction and is serialized together with the message.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.security.SecurityDetails;

import java.io.Serializable;

public abstract class SecureMessage implements Serializable {
    private static final long serialVersionUID = 7691461915241078092L;
    private SecurityDetails user;

    public SecureMessage(SecurityDetails user) {
	    this.user = user;
    }

    public SecurityDetails getUser() {
        return user;
    }
}
