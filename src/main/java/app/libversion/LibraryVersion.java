/*
 * Immutable pair of a library name and a version that serves as a LibraryInfo value, with equality
 * and hashing over both strings.
 */
package app.libversion;

import java.util.Objects;


public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;

    /**
     * Both arguments must be non-null; a null one throws NullPointerException with the given
     * message.
     */
    public LibraryVersion(String libraryName, String version) {
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Compares through the LibraryInfo getters, so any other LibraryInfo with the same name
        // and version counts as equal.
        if (other instanceof LibraryInfo) {
            LibraryInfo info = (LibraryInfo) other;
            return libraryName.equals(info.getLibraryName()) && version.equals(info.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public String toString() {
        // For name core and version 1.0 this yields LibraryVersion{libraryName=core, version=1.0}.
        return new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version=").append(version).append("}").toString();
    }
}
