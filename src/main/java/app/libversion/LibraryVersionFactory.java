/*
 * Gathers every registered LibraryInfo from the container and combines them with a process-wide
 * ValueHolder into a UserAgentPublisher.
 */
package app.libversion;

import components.InstanceContainer;
import components.InstanceFactory;

import java.util.Set;

public final class LibraryVersionFactory implements InstanceFactory {
    public static final LibraryVersionFactory instance = new LibraryVersionFactory();

    @Override
    public final Object create(InstanceContainer container) {
        Set libraryInfos = container.getAll(LibraryInfo.class);
        ValueHolder valueHolder = ValueHolder.instance;
        // Double-checked locking on the volatile field creates the shared holder once; kind 0
        // gives it an empty set, which UserAgentPublisher later reads for extra versions.
        if (valueHolder == null) {
            synchronized (ValueHolder.class) {
                valueHolder = ValueHolder.instance;
                if (valueHolder == null) {
                    valueHolder = new ValueHolder(0);
                    ValueHolder.instance = valueHolder;
                }
            }
        }
        return new UserAgentPublisher(libraryInfos, valueHolder);
    }
}
