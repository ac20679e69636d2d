/*
 * Checks that the user agent built by LibraryVersionFactory joins each library's name and version.
 * It also checks that the agent reads the shared library set on every call.
 */
package app.libversion;

import static org.junit.Assert.assertEquals;

import components.ComponentDescriptor;
import components.InstanceContainer;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class UserAgentTest {
    @Test
    public void userAgentListsContainerVersionsThenLaterOnes() {
        // Clears the static holder so that a value left by an earlier test cannot leak in.
        ValueHolder.instance = null;
        List<ComponentDescriptor<?>> components = Arrays.asList(
                LibraryVersionComponents.createComponent("a", context -> "1"),
                LibraryVersionComponents.createComponent("b", context -> "2"));
        // The container's part: make every set member of the asked type with its factory.
        InstanceContainer container = new InstanceContainer() {
            @Override
            public <T> T get(Class<T> type) {
                return null;
            }

            @Override
            public <T> Set<T> getAll(Class<T> type) {
                Set<T> all = new LinkedHashSet<>();
                for (ComponentDescriptor<?> c : components) {
                    // Only set members (kind 1) of exactly the asked type are created, and every
                    // factory gets this same container.
                    if (c.kind == 1 && c.type == type) {
                        all.add(type.cast(c.factory.create(this)));
                    }
                }
                return all;
            }
        };
        VersionProvider publisher = (VersionProvider) LibraryVersionFactory.instance.create(container);
        // Entries follow the order of the components, each written as name/version and separated
        // by spaces.
        assertEquals("a/1 b/2", publisher.getUserAgent());

        ((Set<LibraryInfo>) ValueHolder.instance.value).add(new LibraryVersion("c", "3"));
        // The added library shows up without a new publisher, so the set is read on each call
        // rather than copied.
        assertEquals("a/1 b/2 c/3", publisher.getUserAgent());
    }
}
