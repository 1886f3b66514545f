/*
 * Message source with nothing in it: zero messages, null for any index.
 */
package app.talnolor;

public class EmptyMessages implements MessageSource {
    @Override
    public final Message getMessage(int i) {
        return null;
    }

    @Override
    public final int getMessageCount() {
        return 0;
    }
}
