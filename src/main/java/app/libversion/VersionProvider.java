/*
 * Single-method interface: implementers return one ready-made user-agent string.
 */
package app.libversion;

/**
 * Gives the user agent that names the libraries in use.
 */
public interface VersionProvider {
    String getUserAgent();
}
