/*
 * A single-method factory, so a lambda can implement it.
 */
package components;

/**
 * Makes a component's instance, taking what it depends on from the container.
 */
public interface InstanceFactory {
    Object create(InstanceContainer container);
}
