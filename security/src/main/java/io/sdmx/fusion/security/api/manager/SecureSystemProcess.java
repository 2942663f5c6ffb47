/*
 * Declares a single operation, with no arguments and no result, that runs a process.
 */
package io.sdmx.fusion.security.api.manager;

public interface SecureSystemProcess {

    void runProcess();
}
