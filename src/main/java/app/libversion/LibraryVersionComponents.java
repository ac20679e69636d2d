/*
 * Builds a component descriptor that provides a LibraryInfo, declares a Context dependency, and
 * uses a LibraryVersionProvider to read the version from that Context with the given extractor.
 */
package app.libversion;

import android.content.Context;

import components.ComponentDependency;
import components.ComponentDescriptor;

public class LibraryVersionComponents {
    public static ComponentDescriptor<?> createComponent(String libraryName, VersionExtractor<Context> versionExtractor) {
        ComponentDescriptor.Builder builder = ComponentDescriptor.builder(LibraryInfo.class);
        builder.kind = 1;
        builder.add(new ComponentDependency(Context.class, 1, 0));
        builder.factory = new LibraryVersionProvider(libraryName, versionExtractor);
        return builder.build();
    }

    public interface VersionExtractor<T> {
        String extract(T t);
    }
}
