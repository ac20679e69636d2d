package values;

/**
 * Where a value comes from; ValueHolder can hold one.
 */
public interface ValueSource {
}
