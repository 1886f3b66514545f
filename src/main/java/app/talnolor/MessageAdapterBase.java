/*
 * Base adapter for messages from a MessageSource. It holds the message list and an ItemProvider
 * that builds messages from a source. The count is the list's size.
 */
package app.talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageAdapterBase<T extends MessageSource> extends MessageSourceAdapter<T> {
    public List<Message> items = new ArrayList<>();
    public ItemProvider provider;

    public interface ItemProvider {
        ArrayList<Message> provide(MessageSource messageSource);
    }

    public MessageAdapterBase(Context context, MessageSource messageSource, AttributeSorter attributeSorter) {
        super(context, messageSource);
        // The AttributeSorter passed in serves as the item provider.
        this.provider = attributeSorter;
    }

    @Override
    public final synchronized int getCount() {
        return this.items.size();
    }
}
