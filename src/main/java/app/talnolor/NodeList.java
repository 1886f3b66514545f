/*
 * A LinkedListHead that acts as its own DataSource: it is always active, and getList returns the
 * list itself.
 */
package app.talnolor;

public final class NodeList extends LinkedListHead implements DataSource {
    @Override
    public final String toString() {
        return super.toString();
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final NodeList getList() {
        return this;
    }
}
