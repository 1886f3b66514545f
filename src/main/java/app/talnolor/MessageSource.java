package app.talnolor;

import androidx.annotation.Nullable;

/**
 * Something that carries an indexed list of messages (a stop, a product, a connection, ...).
 */
public interface MessageSource {

    int getMessageCount();

    @Nullable
    Message getMessage(int index);
}
