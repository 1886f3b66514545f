package app.talnolor;

/**
 * An entry that a ResourceLookup finds by its name.
 */
public interface ResourceEntry {
}
