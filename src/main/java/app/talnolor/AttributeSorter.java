/*
 * Flattens a tree of message sources into one sorted display list. provide walks the tree
 * breadth-first from the root and collects each distinct non-null message once. It then looks up
 * each message's style in the repository and drops messages with no style. Messages whose style
 * type satisfies enum value 2 or 7 are folded into one of two group messages, and the rest stay as
 * single entries. Each group is sorted inside, and then the top-level list is sorted with the same
 * AttributeComparator.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AttributeSorter implements MessageAdapterBase.ItemProvider {

    public final AttributeComparator comparator;
    public MessageStyleContainer repository;

    public AttributeSorter(MessageStyleContainer repository) {
        this.repository = repository;
        // The comparator keeps its own final reference, so reassigning repository later changes
        // the lookups in provide but not the sort order.
        comparator = new AttributeComparator(this.repository);
    }

    @Override
    public synchronized ArrayList provide(MessageSource root) {
        final ArrayList<Message> items = new ArrayList<>();

        // A missing repository or root yields an empty list rather than an exception.
        if (repository == null || root == null) {
            return items;
        }

        final ArrayList<Message> attributes = new ArrayList<>();

        final ArrayDeque<MessageSource> buffer = new ArrayDeque<>(128);
        buffer.add(root);

        // A null poll means the queue is empty and the walk is done; children of an
        // ItemListProvider are queued after the current node's own messages are read.
        for (; ; ) {
            final MessageSource item = buffer.poll();

            if (item == null) {
                break;
            }

            for (int i = 0; i < item.getMessageCount(); i++) {
                if (item.getMessage(i) == null) {
                    continue;
                }

                final Message message = item.getMessage(i);

                // contains uses equals, so a message reached through several sources is kept once,
                // at its first position.
                if (attributes.contains(message)) {
                    continue;
                }

                attributes.add(message);
            }

            if (item instanceof ItemListProvider) {
                buffer.addAll((List) ((ItemListProvider) item).getItems());
            }
        }

        int countInfoLarge = 0;
        int countInfoSmall = 0;

        final GroupMessage infoLargeGroup = new GroupMessage();

        final GroupMessage infoSmallGroup = new GroupMessage();
        infoSmallGroup.key = "attr_info";

        for (int i = 0; i < attributes.size(); i++) {

            final Message attribute = attributes.get(i);
            final MessageStyle style = repository.findMatch(attribute);

            if (style == null) {
                continue;
            }

            if (StringBuilderFactory.isEnumValue(2, style.type)) {
                countInfoLarge++;
                // A group joins the result only when its first member arrives, so an empty group
                // never appears in the list.
                if (countInfoLarge == 1) {
                    items.add(infoLargeGroup);
                }
                infoLargeGroup.messages.add(attribute);
            } else if (StringBuilderFactory.isEnumValue(7, style.type)) {
                countInfoSmall++;
                if (countInfoSmall == 1) {
                    items.add(infoSmallGroup);
                }
                infoSmallGroup.messages.add(attribute);
            } else {
                items.add(attribute);
            }
        }

        if (infoLargeGroup.messages != null) {
            Collections.sort(infoLargeGroup.messages, comparator);
        }

        if (infoSmallGroup.messages != null) {
            Collections.sort(infoSmallGroup.messages, comparator);
        }

        Collections.sort(items, comparator);

        return items;
    }

    public static final class AttributeComparator implements Comparator<Message> {

        public final MessageStyleContainer repository;

        public AttributeComparator(@NonNull MessageStyleContainer repository) {
            this.repository = repository;
        }

        @Override
        public int compare(Message left, Message right) {
            // Lower priority sorts first: for left priority 3 and right priority 1 this returns 2,
            // placing right before left.
            final int classDiff = left.getPriority() - right.getPriority();

            if (classDiff != 0) {
                return classDiff;
            }

            final ArrayList<MessageStyle> styles = this.repository.entries;
            final MessageStyle leftStyle = repository.findMatch(left);
            final MessageStyle rightStyle = repository.findMatch(right);

            // Ties fall back to where each message's matching style sits in repository.entries,
            // for example indices 0 and 4 give -4; indexOf returns -1 for a style not found in
            // entries.
            final int leftIndex = styles.indexOf(leftStyle);
            final int rightIndex = styles.indexOf(rightStyle);

            return leftIndex - rightIndex;
        }
    }
}
