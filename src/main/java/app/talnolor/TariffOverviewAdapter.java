/*
 * Shows a tariff overview as one flat list of typed rows in a RecyclerView. buildItems turns
 * groups and messages into rows: an overview header message block, then for each group an optional
 * caption, a group header block, one row per tariff box, a group footer block and a spacer, then
 * an overview footer block and a final spacer. A row's type doubles as its view type, which
 * onCreateViewHolder maps to a layout and holder; onBindViewHolder passes the row to that holder's
 * bind.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffInfoBoxView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.Bindable;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TariffOverviewAdapter extends RecyclerView.Adapter {

    public final class TariffInfoViewHolder extends BaseViewHolder {
        @NonNull public TariffInfoBoxView infoBox;
        public final TariffOverviewAdapter adapter = TariffOverviewAdapter.this;

        public TariffInfoViewHolder(@NonNull TariffInfoBoxView v) {
            super(v);
            infoBox = v;
        }

        @Override
        public final void bind(Item item) {
            // Rows of any other type leave the box unchanged.
            if (item instanceof TariffItem) {
                final TariffItem tariffItem = (TariffItem) item;
                final TariffInfoGroup g = tariffItem.group;
                final TariffInfoBox tariff = tariffItem.tariff;

                infoBox.setTariffInfoBox(tariff);

                // A click listener is attached only when the action button is visible; otherwise
                // any listener from an earlier row is cleared.
                if (ViewUtils.isVisible(infoBox.actionButton))
                    infoBox.setOnClickListener(new ActionClickListener2(this, g, tariff, 1));
                else {
                    infoBox.setOnClickListener(null);
                    // setOnClickListener makes the view clickable even for null.
                    infoBox.setClickable(false);
                }
            }
        }
    }

    /**
     * Adapts the overview's messages and groups to ItemListProvider so overview-level message
     * blocks can be looked up; the groups serve as the item list.
     */
    public static final class TariffOverviewData implements ItemListProvider {
        public final List<Message> messages;
        public final List<TariffInfoGroup> groups;

        public TariffOverviewData(List<Message> messages, List<TariffInfoGroup> groups) {
            this.messages = messages;
            this.groups = groups;
        }

        @Override
        public final int getMessageCount() {
            return messages.size();
        }

        @Override
        public final Message getMessage(int index) {
            return this.messages.get(index);
        }

        @Override
        public final List<? extends MessageSource> getItems() {
            return this.groups;
        }
    }

    /**
     * Base holder whose bind does nothing; spacer rows use it as it is.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements Bindable<Item> {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Item item) {
        }
    }

    /**
     * Row for a group caption, shown by CaptionViewHolder.
     */
    public final class HeaderItem extends Item {
        public final String text;

        public HeaderItem(String text) {
            super(HEADER);
            this.text = text;
        }
    }

    public static final class CaptionViewHolder extends BaseViewHolder {
        public TextView captionView;

        public CaptionViewHolder(@NonNull TextView captionView) {
            super(captionView);
            this.captionView = captionView;
        }

        @Override
        public final void bind(Item item) {
            if (item instanceof HeaderItem) {
                captionView.setText(((HeaderItem) item).text);
                // Marks the caption as a heading so screen readers can jump from group to group.
                ViewCompat.setAccessibilityHeading(captionView, true);
            }
        }
    }

    /**
     * Row holding a message list adapter with at least one entry for one header or footer block.
     */
    public final class MessagesItem extends Item {
        public final CustomListAdapter adapter;

        public MessagesItem(MessageListAdapter adapter) {
            super(MESSAGES);
            this.adapter = adapter;
        }
    }

    public final class SpacerItem extends Item {
        public SpacerItem() {
            super(SPACER);
        }
    }

    /**
     * Row for one tariff box; it keeps its group so the click listener gets both.
     */
    public final class TariffItem extends Item {
        public final TariffInfoGroup group;
        public final TariffInfoBox tariff;

        public TariffItem(@NonNull TariffInfoGroup g, @NonNull TariffInfoBox tariff) {
            super(TARIFF);
            group = g;
            this.tariff = tariff;
        }
    }

    public static final class MessagesViewHolder extends BaseViewHolder {
        public CustomListView messageList;

        public MessagesViewHolder(@NonNull View view) {
            super(view);
            this.messageList = (CustomListView) view.findViewById(de.talnolor.spf.R.id.message_list);
        }

        @Override
        public final void bind(Item item) {
            if (!(item instanceof MessagesItem))
                return;
            messageList.setAdapter(((MessagesItem) item).adapter);
            // Each bind sets a new click listener, replacing the one from the row shown before.
            messageList.setOnItemClickListener(new ExpandedMessageDialogListener(messageList.getContext()));
        }
    }

    /**
     * Base class for rows; type is one of the four constants below and selects the layout.
     */
    public class Item {
        public final int type;

        public Item(int type) {
            this.type = type;
        }
    }

    private static final int HEADER = 0;

    private static final int TARIFF = 1;

    private static final int MESSAGES = 2;

    private static final int SPACER = 3;

    public final Context context;

    /**
     * buildItems replaces this list as a whole; it holds only Item instances.
     */
    @NonNull
    public ArrayList items = new ArrayList();

    /**
     * May be null.
     */
    @Nullable
    public Listener listener;

    /**
     * The screen that shows the overview: a box's tap opens the box's content there, or the box's tariff list in
     * its navigation.
     */
    public interface Listener {
        void openTariffContent(@Nullable ExtContent content);

        ViewNavigation getNavigation();
    }

    public TariffOverviewAdapter(Context context, @Nullable Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    // adds a message block for the given mapping key, unless it has no entries
    public final void addGroupIfNotEmpty(ArrayList items, @NonNull ItemListProvider provider, String key) {
        MessageMappingRegistry reg = MessageMappingRegistry.getInstance(context);
        MessageListAdapter adapter = new MessageListAdapter(context, reg.get(key), provider);
        // A mapping with no entries yields no row, so an empty header or footer leaves no gap in
        // the list.
        if (adapter.getCount() <= 0)
            adapter = null;
        if (adapter != null)
            items.add(new MessagesItem(adapter));
    }

    /**
     * For example, no overview messages and one captioned group with two tariff boxes and no group
     * messages give five rows: caption, tariff, tariff, spacer, spacer.
     */
    public final void buildItems(@NonNull List<TariffInfoGroup> groups, @NonNull List<Message> messages) {
        TariffOverviewData data = new TariffOverviewData(messages, groups);
        ArrayList items = new ArrayList();

        addGroupIfNotEmpty(items, data, "TariffOverviewHeader");

        for (Iterator g = groups.iterator(); g.hasNext(); ) {
            TariffInfoGroup group = (TariffInfoGroup) g.next();

            if (group.getCaption() != null)
                items.add(new HeaderItem(group.getCaption()));

            addGroupIfNotEmpty(items, group, "TariffOverviewGroupHeader");

            for (Iterator t = group.getStickers().iterator(); t.hasNext(); ) {
                TariffInfoBox tariff = (TariffInfoBox) t.next();
                items.add(new TariffItem(group, tariff));
            }

            addGroupIfNotEmpty(items, group, "TariffOverviewGroupFooter");

            items.add(new SpacerItem());
        }

        addGroupIfNotEmpty(items, data, "TariffOverviewFooter");

        items.add(new SpacerItem());

        // The list is swapped in only after it is fully built, so the adapter never exposes a
        // half-built list; no notify call is made here.
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the row's own type constant, which onCreateViewHolder switches on.
        return ((TariffOverviewAdapter.Item) items.get(position)).type;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created by this adapter extends BaseViewHolder, so this cast holds.
        BaseViewHolder v = (BaseViewHolder) holder;

        v.bind((TariffOverviewAdapter.Item) items.get(position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder holder;
        View v;

        // default shares the tariff case, so an unknown view type gets a tariff box holder.
        switch (viewType) {
            case HEADER:
                v = inflater.inflate(R.layout.haf_view_tariff_info_box_caption, parent, false);
                holder = new CaptionViewHolder((TextView) v.findViewById(de.talnolor.spf.R.id.caption_tariff_infobox_group));
                break;
            case TARIFF:
            default:
                v = inflater.inflate(R.layout.haf_tariff_info_box, parent, false);
                // The holder wraps the TariffInfoBoxView found in the layout, not the inflated
                // root.
                holder = new TariffInfoViewHolder((TariffInfoBoxView) v.findViewById(de.talnolor.spf.R.id.content_tariff_infobox_group));
                break;
            case MESSAGES:
                v = inflater.inflate(R.layout.haf_tariff_messages, parent, false);
                holder = new MessagesViewHolder(v);
                break;
            case SPACER:
                v = inflater.inflate(R.layout.haf_view_tariff_info_box_padding, parent, false);
                // Spacer rows need no binding, so the base holder with its empty bind is enough.
                holder = new BaseViewHolder(v);
        }

        return holder;
    }
}
