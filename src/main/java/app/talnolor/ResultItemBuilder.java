/*
 * Base for building the display of an item's messages: title, list items, icons and spoken
 * description. The constructor collects the item's messages once into items, filtered through a
 * style repository.
 */
package app.talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ResultItemBuilder<T extends MessageSource> {

    public final ArrayList items;
    public final Context context;

    public ResultItemBuilder(@NonNull Context context, @Nullable MessageStyleContainer repository, @Nullable T item) {
        this.context = context;
        // The filter runs once here, so items does not change if the repository changes later.
        this.items = new FilteringItemList(repository).provide((MessageSource) item);
    }

    @NonNull
    public abstract ArrayList buildItems();

    @NonNull
    public abstract SpannableStringBuilder buildTitle();

    /** The icons of the item's messages, shown beside its name. */
    @NonNull
    public abstract ArrayList<Integer> getIconResIds();

    /** The spoken description of the item's messages. */
    public abstract CharSequence getDescription();

    /**
     * Keeps only messages whose matched style has type 1, or that have no matching style at all.
     */
    public static final class FilteringItemList extends AttributeSorter {

        public FilteringItemList(MessageStyleContainer repository) {
            super(repository);
        }

        @Override
        public final synchronized ArrayList provide(MessageSource item) {
            ArrayList messages = super.provide(item);
            // With no repository or no item, the superclass list is returned unfiltered.
            if(this.repository != null && item != null) {
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException. For example, of three messages with styles of
                // type 1, 2 and none, the second is dropped.
                for (Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
                    Message message = (Message) iterator.next();
                    MessageStyle style = this.repository.findMatch(message);
                    if (style != null && style.type != 1) {
                        iterator.remove();
                    }
                }
            }
            return messages;
        }
    }
}
