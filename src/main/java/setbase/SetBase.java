package setbase;

/**
 * Base of the set helpers (app.collections.SetsKt), which are all static.
 */
public class SetBase {
}
