package app.talnolor;

import java.util.ArrayList;
import java.util.Set;

public final class MessageStyleContainer {
    /**
     * The entries
     */
    public ArrayList entries = new ArrayList<>();
    /**
     * The name
     */
    public String name;

    /**
     * Finds the first entry whose key is contained in the keys of the message, otherwise returns null.
     *
     * @param message The message
     * @return The first match or null
     */
    public final MessageStyle findMatch(Message message) {
        Set<String> messageContent = message.getKeys();
        if (!messageContent.isEmpty()) {
            for (MessageStyle entry : (ArrayList<MessageStyle>) entries) {
                if (messageContent.contains(entry.key)) {
                    return entry;
                }
            }
        }
        return null;
    }

    public static final class Builder {
        public int count;
        /**
         * The result
         */
        public MessageStyleContainer result;

        /**
         * Creates a MessageStyleContainer.Builder with the specified name.
         *
         * @param name The name.
         */
        public Builder(String name) {
            if (name == null) {
                throw new IllegalArgumentException("name must not be null");
            }
            this.result = new MessageStyleContainer();
            this.result.name = name;
            this.count = 1;
        }
    }
}
