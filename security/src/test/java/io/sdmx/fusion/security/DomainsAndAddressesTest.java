/*
 * Checks how domain strings are parsed into an alias and a URI and compared, and how allowed IP
 * address entries match client addresses. A domain string splits at "@" into an alias and a URI,
 * with trailing slashes dropped; a missing part or a spaced alias is refused. Address entries can
 * be a single address, a pattern in which zero octets act as wildcards, or a start and end range.
 * In these checks, IPv4 entries never match IPv6 clients and IPv6 entries never match IPv4
 * clients.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.sdmx.fusion.security.model.DomainImpl;
import io.sdmx.fusion.security.model.IPAddressImpl;
import io.sdmx.fusion.security.model.SecurityDomainImpl;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Security domains and allowed IP addresses.
 */
class DomainsAndAddressesTest {

    @Test
    void securityDomains() {
        DomainImpl ecb = new DomainImpl("ECB@http://127.0.0.1/ecb//");
        assertEquals("ECB", ecb.getAlias());
        assertEquals("http://127.0.0.1/ecb", ecb.getUri());
        assertEquals(ecb, new DomainImpl(" ECB ", "http://127.0.0.1/ecb/"));
        assertEquals(ecb, new SecurityDomainImpl(ecb, List.of()).getDomain());
    }

    @Test
    void invalidDomains() {
        // Each string lacks a URI or an alias, or has spaces in the alias, so the one-argument
        // constructor must reject it.
        for (String invalid : List.of("ECB", "@http://127.0.0.1", "E C B@http://127.0.0.1", "ECB@")) {
            assertThrows(IllegalArgumentException.class, () -> new DomainImpl(invalid), invalid);
        }
        // A URI made only of spaces and slashes is refused, like a null URI.
        assertThrows(IllegalArgumentException.class, () -> new DomainImpl("ECB", " // "));
        assertThrows(IllegalArgumentException.class, () -> new DomainImpl("ECB", null));
        assertThrows(IllegalArgumentException.class, () -> new SecurityDomainImpl(null, List.of()));
        assertThrows(IllegalArgumentException.class, () -> new SecurityDomainImpl(new DomainImpl("ECB@x"), null));
    }

    @Test
    void allowedAddresses() {
        IPAddressImpl single = new IPAddressImpl("10.1.2.3");
        assertTrue(single.isMatch("10.1.2.3"));
        assertFalse(single.isMatch("10.1.2.4"));
        // Even the all-zero entry matches neither IPv6 loopback nor link-local addresses, and an
        // IPv6 loopback entry does not match IPv4 loopback.
        IPAddressImpl any = new IPAddressImpl("0.0.0.0");
        assertFalse(any.isMatch("0:0:0:0:0:0:0:1"));
        assertFalse(any.isMatch("fe80::1"));
        assertFalse(new IPAddressImpl("0:0:0:0:0:0:0:1").isMatch("127.0.0.1"));
        IPAddressImpl wildcard = new IPAddressImpl("10.0.2.0");
        assertTrue(wildcard.isMatch("10.7.2.99"));
        assertFalse(wildcard.isMatch("10.7.3.99"));
        IPAddressImpl range = new IPAddressImpl("10.1.2.10", "10.1.2.20");
        assertTrue(range.isMatch("10.1.2.15"));
        assertFalse(range.isMatch("10.1.2.9"));
        assertFalse(range.isMatch("10.1.2.21"));
        IPAddressImpl openEnded = new IPAddressImpl("10.1.2.10", "10.1.2.");
        assertTrue(openEnded.isMatch("10.1.2.250"));
        assertFalse(openEnded.isMatch("10.1.3.250"));
    }
}
