/*
 * When the container asks for an instance, fetches the Context from the container, runs the stored
 * extractor on it to get a version string, and pairs that string with the stored library name as a
 * LibraryVersion.
 */
package app.libversion;

import android.content.Context;

import components.InstanceContainer;
import components.InstanceFactory;

public final class LibraryVersionProvider implements InstanceFactory {

    public final String libraryName;
    public final LibraryVersionComponents.VersionExtractor extractor;

    public LibraryVersionProvider(String libraryName, LibraryVersionComponents.VersionExtractor<Context> versionExtractor) {
        this.libraryName = libraryName;
        this.extractor = versionExtractor;
    }

    @Override
    public final Object create(InstanceContainer container) {
        String libraryName = this.libraryName;
        String version = this.extractor.extract((Context) container.get(Context.class));
        return new LibraryVersion(libraryName, version);
    }
}
