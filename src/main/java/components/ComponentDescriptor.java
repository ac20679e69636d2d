/*
 * Describes a component and is made through Builder. builder(type) starts one, add appends
 * dependencies, kind and factory are set as plain fields, and build freezes the result.
 */
package components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a component: the type it provides, its kind (0 a single instance, 1 a member of the set
 * of all components of that type), what it depends on and the factory that makes it.
 */
public final class ComponentDescriptor<T> {
    public final Class<T> type;
    public final int kind;
    public final List<ComponentDependency> dependencies;
    public final InstanceFactory factory;

    /**
     * This constructor is package-private, so code outside the package can create a descriptor
     * only through build().
     */
    ComponentDescriptor(Builder<T> builder) {
        this.type = builder.type;
        this.kind = builder.kind;
        // The list is copied, so adding to the builder after build() does not change this
        // descriptor.
        this.dependencies = Collections.unmodifiableList(new ArrayList<>(builder.dependencies));
        this.factory = builder.factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        final Class<T> type;
        final List<ComponentDependency> dependencies = new ArrayList<>();
        public int kind;
        /**
         * kind defaults to 0 and factory to null, and build() checks neither.
         */
        public InstanceFactory factory;

        Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(ComponentDependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public ComponentDescriptor<T> build() {
            return new ComponentDescriptor<>(this);
        }
    }
}
