/*
 * Wraps an Entry and prints it as Removed[entry], using the entry's own toString.
 */
package app.talnolor;

public final class RemovedEntry {
    public final Entry entry;

    public RemovedEntry(Entry entry) {
        this.entry = entry;
    }

    @Override
    public String toString() {
        return StringBuilderFactory.newStringBuilder("Removed[").append(this.entry).append(']').toString();
    }
}
