/*
 * A DataSource with no body. Success is the active flag given at construction, getBody returns
 * null, and toString prints Empty{Active} or Empty{New}.
 */
package app.talnolor;

public final class EmptyState implements DataSource {

    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isSuccessful() {
        return active;
    }

    @Override
    public final Response getBody() {
        return null;
    }

    @Override
    public final String toString() {
        return "Empty{" +
                (active ? "Active" : "New") + '}';
    }
}
