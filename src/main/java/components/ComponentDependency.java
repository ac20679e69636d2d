/*
 * Records one dependency of a component as an immutable value: the type it needs plus two int
 * flags.
 */
package components;

/**
 * A type that a component needs from the container. kind 1 is required, 0 optional; injection 0
 * hands over the instance itself.
 */
public final class ComponentDependency {
    public final Class<?> type;
    public final int kind;
    public final int injection;

    public ComponentDependency(Class<?> type, int kind, int injection) {
        this.type = type;
        this.kind = kind;
        this.injection = injection;
    }
}
