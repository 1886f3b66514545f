package de.rendavia.mticket;

import de.rendavia.mticket.model.manifest.Message;

import java.util.List;

/**
 * Callback receiving message lists loaded in the background
 *
 */
public interface MessageListListener {

    /**
     * Called on the main thread with a list that is never null.
     */
    public void onMessageListLoaded(List<Message> messages);
}
