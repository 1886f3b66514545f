package app.talnolor;

/**
 * Looks up an entry by its name.
 */
public interface ResourceLookup {
    /**
     * Finds the entry with this name.
     */
    ResourceEntry findByName(String string);
}
