package components;

import java.util.Set;

/**
 * Holds the components' instances; a factory asks it for what its component depends on.
 */
public interface InstanceContainer {
    /**
     * The one instance registered for type.
     */
    <T> T get(Class<T> type);

    /**
     * The instances of every set member (kind 1) registered for type.
     */
    <T> Set<T> getAll(Class<T> type);
}
