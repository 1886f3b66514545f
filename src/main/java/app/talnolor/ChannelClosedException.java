package app.talnolor;

/**
 * {@link IllegalStateException} thrown when a channel has been closed already.
 */
public final class ChannelClosedException extends IllegalStateException {
    /**
     * Fixed message, no cause.
     */
    public ChannelClosedException() {
        super("Channel was closed");
    }
}
