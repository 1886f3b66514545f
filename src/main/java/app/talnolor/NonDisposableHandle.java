/*
 * Shared handle that does nothing: dispose has no effect, it never takes over a child's failure,
 * it has no parent, and one static instance serves every caller.
 */
package app.talnolor;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE;

    public final void dispose() {
    }

    public final boolean handleChildFailure(Throwable cause) {
        return false;
    }

    public final String toString() {
        return "NonDisposableHandle";
    }

    public final Job getParent() {
        return null;
    }

    static {
        NonDisposableHandle nonDisposableHandle;
        INSTANCE = nonDisposableHandle = new NonDisposableHandle();
    }
}
