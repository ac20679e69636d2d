package tasks;

/**
 * A task's callback; ValueHolder can hold one.
 */
public interface TaskCallback {
}
