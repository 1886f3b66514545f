package app.talnolor;

/**
 * A {@link MessageInfo} that provides no content.
 */
public final class NullMapLayer implements MessageInfo {

    /**
     * Always returns null content; isAvailable is false, so callers should check it first.
     */
    @Override
    public MessageContent getContent() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
