// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.service.security;

import java.io.OutputStream;

/**
 * Writes the details of the current user.
 */
public interface IUserDetailsService {

    /** @param out where the short form is written */
    void writeCurrentUserDetailsShort(OutputStream out);

    /** @param out where the full form is written */
    void writeCurrentUserDetailsFull(OutputStream out);

    /** @param out where the user's provision agreements are written */
    void writeCurrentUserProvisions(OutputStream out);
}
