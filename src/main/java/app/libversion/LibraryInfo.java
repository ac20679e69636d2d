/*
 * Abstract holder of a library name and a version; subclasses supply both strings.
 */
package app.libversion;

/**
 * A library's name and version, as the user agent lists them ("name/version").
 */
public abstract class LibraryInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
