/*
 * Marks a closed channel and holds the cause of the close; CLOSED is a shared token with no cause.
 */
package app.talnolor;

public final class ClosedToken {
    public final Throwable cause;

    public static final ClosedToken CLOSED = new ClosedToken((Throwable) null);

    public ClosedToken(Throwable cause) {
        this.cause = cause;
    }

    public final Throwable getCloseCause() {
        Throwable th = this.cause;
        // With no cause, a new TaskCancelledException is built on every call, so repeated calls
        // return different objects.
        return th == null ? new TaskCancelledException("The channel was closed") : th;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = ProtocolUtils.newStringBuilder("Closed[");
        stringBuilder.append(getCloseCause());
        stringBuilder.append(']');
        return stringBuilder.toString();
    }
}
