/*
 * Turns TariffListData rows into a node tree for a RecyclerView. Each row with at least one fare
 * passing the filter becomes a FareSetEntry. Its children are fare entries, an optional remark and
 * group message sections, and a spacer follows it. Box-level message sections frame the whole
 * list, and a no-results node replaces everything when no row survives. rebuildItems runs in the
 * constructor and reads filter, simpleLayout and noResultsText, so changes to those fields only
 * show after another rebuildItems call. Integer view types 1 to 8 link node classes to view
 * holders in onCreateViewHolder. The diff callbacks compare nodes by view type, parent and index.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.HafaslibUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.CustomListAdapter;
import app.talnolor.ExpandedMessageDialogListener;
import app.talnolor.TariffListRow;
import app.talnolor.TariffListData;
import app.talnolor.Message;
import app.talnolor.MessageListAdapter;
import app.talnolor.MessageMappingRegistry;
import app.talnolor.MessageSource;
import app.talnolor.TariffData;
import app.talnolor.TariffFilterState;
import app.talnolor.TreeRecyclerAdapter;
import app.talnolor.ViewClickListener;
import de.talnolor.tracking.Webbug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class TariffListAdapter extends TreeRecyclerAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * When false, addMessageSection never adds a section.
     */
    public final boolean withMessages;
    public final Node rootEntry = new Node();
    public final TariffEntryView.TariffClickListener clickHandler;
    public final List<TariffListRow> groups;
    public final boolean expandable;
    public final boolean autoExpandFirst;
    public final TariffListData tariffBox;
    @Nullable
    public TariffFilterState filter;
    /**
     * Set by rebuildItems to whether at least one row produced nodes.
     */
    public boolean hasEntries;
    public boolean simpleLayout;
    /**
     * Read only during rebuildItems. A null value makes NoResultsViewHolder show the default
     * no-filter-results string.
     */
    public String noResultsText;

    public TariffListAdapter(@NonNull Context context, TariffListData tariffBox, boolean withMessages,
                             @Nullable TariffFilterState filter, TariffClickHandler clickHandler, MainConfig.TariffListMode mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Null data gives an empty list. UNGROUPED merges all rows into one, and any other mode
        // uses the data's row list itself.
        this.groups = tariffBox == null ? new ArrayList<TariffListRow>() : mode != MainConfig.TariffListMode.UNGROUPED ? tariffBox.rows : flatten(tariffBox.rows);
        this.tariffBox = tariffBox;
        this.withMessages = withMessages;
        this.filter = filter;
        this.clickHandler = clickHandler;
        // AUTO_EXPAND_FIRST also makes the list expandable, as the next line shows.
        this.autoExpandFirst = mode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST;
        this.expandable = mode == MainConfig.TariffListMode.EXPANDABLE || autoExpandFirst;
        // Read once here. onCreateViewHolder asks MainConfig again instead of using this field.
        this.simpleLayout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE;
        // The root must be set before rebuildItems gives it its children.
        setRoot(rootEntry);
        rebuildItems();
    }

    /**
     * Collects every row's tariffs and messages, in row order, into a single row whose first three
     * constructor arguments are null.
     */
    private List<TariffListRow> flatten(List<TariffListRow> grouped) {
        List<TariffData> ungroupedTariffs = new ArrayList<>();
        List<Message> ungroupedMessages = new ArrayList<>();

        for (TariffListRow row : grouped) {
            ungroupedTariffs.addAll(row.tariffs);
            for (Message m : HafaslibUtils.messages(row)) {
                ungroupedMessages.add(m);
            }
        }

        TariffListRow flattened = new TariffListRow(null, null, null, ungroupedTariffs, ungroupedMessages);
        return Collections.singletonList(flattened);
    }

    @Override
    public final boolean areItemsTheSame(@NonNull Node oldItem, @NonNull Node newItem) {
        // No-results nodes (type 8) are matched with equals.
        if (oldItem.viewType == 8) {
            return oldItem.equals(newItem);
        }
        // Any node that is not a FareSetEntry counts as the same item. A FareSetEntry counts as
        // the same only when its expanded flag differs between old and new.
        return !(oldItem instanceof FareSetEntry) || oldItem.expanded != newItem.expanded;
    }

    @Override
    public final boolean areContentsTheSame(@NonNull Node oldItem, @NonNull Node newItem) {
        // Identical nodes match at once. Nodes of different types never match. Header (7) and
        // no-results (8) nodes of equal type always match. Otherwise the parents are compared
        // recursively, and then IndexedEntry nodes must share the same index. A FareEntry at index
        // 2 under set 0 thus matches another FareEntry at index 2 under set 0. Nodes that are not
        // indexed, such as RemarkEntry, report changed unless they are identical.
        if (oldItem == newItem) {
            return true;
        } else if (oldItem.viewType != newItem.viewType) {
            return false;
        } else if (oldItem.viewType == 7 || oldItem.viewType == 8) {
            return true;
        } else if (oldItem.parent != null && !areContentsTheSame(oldItem.parent, newItem.parent)) {
            return false;
        }

        if (oldItem instanceof IndexedEntry && newItem instanceof IndexedEntry) {
            return ((IndexedEntry) oldItem).index == ((IndexedEntry) newItem).index;
        }

        return false;
    }

    /**
     * Adds one messages node for the category, or nothing if messages are off, the source is null
     * or the category yields no items. insertionPoint 0 prepends and any other value appends. The
     * value is also kept as the node's index, so header and footer sections differ when diffing.
     * expandable picks view type 3 over 1.
     */
    public final void addMessageSection(@NonNull LinkedList<Node> target, @NonNull MessageSource source, String category, int insertionPoint, boolean expandable) {
        MessageListAdapter<?> messageAdapter = null;
        if (withMessages && source != null) {
            MessageMappingRegistry messageMappingRegistry = MessageMappingRegistry.getInstance(context);
            messageAdapter = new MessageListAdapter<>(context, messageMappingRegistry.get(category), source);
            if (messageAdapter.getItemCount() <= 0) {
                messageAdapter = null;
            }
        }
        if (messageAdapter == null) {
            return;
        }
        target.add(insertionPoint == 0 ? 0 : target.size(), new MessagesEntry(messageAdapter, insertionPoint, expandable));
    }

    public final void rebuildItems() {
        LinkedList<Node> entries = new LinkedList<>();

        boolean hasCaptions = false;

        for (int i = 0; i < groups.size(); i++) {
            TariffListRow group = groups.get(i);

            LinkedList<Node> groupEntries = new LinkedList<>();

            List<TariffData> tariffs = group.tariffs;
            for (int j = 0; j < tariffs.size(); j++) {
                // A tariff is dropped if, for any selected key, it lists a non-empty set of values
                // that lacks the selected value. Missing or empty lists match anything. For
                // example, with selection class=2, values [1] hide the tariff, while [] or no
                // entry keep it.
                if (filter != null) {
                    // a tariff is hidden if it lists values for a filter key but not the selected one
                    TariffData tariff = tariffs.get(j);
                    boolean matches = true;
                    for (Map.Entry<String, String> selection : filter.selectedValues.entrySet()) {
                        List<String> values = tariff.filterValues.get(selection.getKey());
                        if (values != null && !values.isEmpty() && !values.contains(selection.getValue())) {
                            matches = false;
                            break;
                        }
                    }
                    if (!matches) {
                        continue;
                    }
                }
                // j is the position in the unfiltered row, so a fare keeps its index when other
                // fares are filtered out.
                groupEntries.add(new FareEntry(tariffs.get(j), j));
            }

            // Remark and messages are added only after at least one fare survived. A row whose
            // fares are all filtered out vanishes, even if it has messages.
            if (!groupEntries.isEmpty()) {
                // insert the group description as remark unless the simple layout shows it in the caption
                String description = !simpleLayout ? group.description : null;
                if (description != null) {
                    // The remark goes in front of the fares. The header section is then inserted
                    // at position 0 ahead of it, giving the order header, remark, fares, footer.
                    groupEntries.add(0, new RemarkEntry(description));
                }
                // add messages to beginning and end, if any
                addMessageSection(groupEntries, group, "TariffDetailsFareSetHeader", 0, true);
                addMessageSection(groupEntries, group, "TariffDetailsFareSetFooter", 1, true);
            }

            if (!groupEntries.isEmpty()) {
                Node entry = new FareSetEntry(group, i);
                entry.setChildren(groupEntries);
                // A row starts expanded if it is the first surviving row under AUTO_EXPAND_FIRST,
                // if the list is not expandable, or if it has no title. For example, in EXPANDABLE
                // mode with titled rows every row starts collapsed. hasCaptions turns true after
                // the first surviving row.
                entry.setExpanded(!hasCaptions && autoExpandFirst || !expandable || TextUtils.isEmpty(group.title));
                entries.add(entry);
                entries.add(new SpacerEntry(i));
                hasCaptions = true;
            }
        }

        // The assignment inside the condition records hasEntries before deciding between the
        // no-results node and the box messages.
        if (!(hasEntries = !entries.isEmpty())) {
            entries.add(new NoResultsEntry(noResultsText));
        } else {
            // The box header goes first, and the two footers are appended in order. Indices 0, 1
            // and 2 keep the three sections apart when diffing.
            addMessageSection(entries, tariffBox, "TariffDetailsBoxHeader", 0, false);
            addMessageSection(entries, tariffBox, "TariffDetailsBoxFooter", 1, false);
            addMessageSection(entries, tariffBox, "TariffDetailsFooter", 2, false);

            if (filter != null && simpleLayout) {
                // The filter header (type 7) is inserted after the box header, so it ends up above
                // it at the top.
                entries.add(0, new ValueNode<Void>(7, null));
            }
        }

        rootEntry.setChildren(entries);
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // No item animator is used for this list.
        recyclerView.setItemAnimator(null);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NodeViewHolder viewHolder;

        switch (viewType) {
            case 1: {
                viewHolder = new MessagesViewHolder(inflater.inflate(R.layout.haf_tariff_messages, parent, false));
                break;
            }
            case 3: {
                int layout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ? R.layout.haf_tariff_group_messages_simple : R.layout.haf_tariff_group_messages;
                viewHolder = new MessagesViewHolder(inflater.inflate(layout, parent, false));
                break;
            }
            case 2: {
                viewHolder = new CaptionViewHolder(new TariffCaptionView(context));
                break;
            }
            case 4: {
                TariffEntryView view = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ? new SimpleTariffEntryView(context) : new TariffEntryView(context);
                viewHolder = new TariffViewHolder(view);
                break;
            }
            case 5: {
                viewHolder = new RemarkViewHolder(inflater.inflate(R.layout.haf_view_tariff_remark_text_view, parent, false));
                break;
            }
            case 6: {
                int layout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ? R.layout.haf_view_tariff_padding_simple : R.layout.haf_view_tariff_padding;
                viewHolder = new NodeViewHolder(inflater.inflate(layout, parent, false));
                break;
            }
            case 7: {
                viewHolder = new NodeViewHolder(inflater.inflate(R.layout.haf_view_tariff_list_header, parent, false));
                break;
            }
            case 8: {
                viewHolder = new NoResultsViewHolder(inflater.inflate(R.layout.haf_view_tariff_list_no_results, parent, false));
                break;
            }
            default: {
                viewHolder = new NodeViewHolder(new View(context));
            }

        }

        return viewHolder;
    }

    /**
     * The index is what areContentsTheSame compares for fares, captions, spacers and message
     * sections.
     */
    public static class IndexedEntry<T> extends ValueNode<T> {

        public final int index;

        public IndexedEntry(int viewType, int index, T data) {
            super(viewType, data);
            this.index = index;
        }
    }

    public static final class FareEntry extends IndexedEntry<TariffData> {

        public FareEntry(TariffData tariff, int index) {
            super(4, index, tariff);
        }
    }

    public final class MessagesEntry extends IndexedEntry {

        public MessagesEntry(MessageListAdapter<?> adapter, int insertionPoint, boolean expandable) {
            // The index is the insertion point: 0 for a header and 1 or 2 for a footer.
            super(expandable ? 3 : 1, insertionPoint, adapter);
        }
    }

    public static final class FareSetEntry extends IndexedEntry<TariffListRow> {

        public FareSetEntry(TariffListRow group, int index) {
            super(2, index, group);
        }
    }

    public final class MessagesViewHolder extends NodeViewHolder {

        public CustomListView messageList;

        public MessagesViewHolder(@NonNull View itemView) {
            super(itemView);
            messageList = itemView.findViewById(de.talnolor.spf.R.id.message_list);
        }

        @Override
        public final void bind(@NonNull Node item) {
            if (!(item instanceof MessagesEntry)) {
                return;
            }

            // The node value is the MessageListAdapter built in addMessageSection.
            messageList.setAdapter((CustomListAdapter) ((MessagesEntry) item).value);
            messageList.setOnItemClickListener(new ExpandedMessageDialogListener(context));
        }
    }

    public static final class RemarkEntry extends ValueNode<String> {

        public RemarkEntry(String remark) {
            super(5, remark);
        }
    }

    public final class TariffViewHolder extends NodeViewHolder {

        public TariffEntryView entryView;

        public TariffViewHolder(@NonNull TariffEntryView itemView) {
            super(itemView);
            entryView = itemView;
        }

        @Override
        public final void bind(@NonNull Node item) {
            if (!(item instanceof FareEntry)) {
                return;
            }

            // The same handler receives both tariff clicks and additional-info clicks.
            entryView.setTariffDefinition(((FareEntry) item).value, true);
            entryView.setTariffClickListener(clickHandler);
            entryView.setAdditionalInfoClickListener(clickHandler);
        }
    }

    public static final class SpacerEntry extends IndexedEntry<Void> {

        public SpacerEntry(int index) {
            super(6, index, null);
        }
    }

    public static final class NoResultsEntry extends ValueNode<String> {

        public NoResultsEntry(String noResultsText) {
            super(8, noResultsText);
        }
    }

    public final class RemarkViewHolder extends NodeViewHolder {

        public TextView captionText;

        public RemarkViewHolder(@NonNull View itemView) {
            super(itemView);
            captionText = itemView.findViewById(de.talnolor.spf.R.id.text_tariff_caption);
        }

        @Override
        public final void bind(@NonNull Node item) {
            if (!(item instanceof RemarkEntry)) {
                return;
            }

            ViewUtils.setTextAppearance(captionText, R.style.HaCon_Text_Tariff_Remark);
            captionText.setText(((RemarkEntry) item).value);
        }
    }

    public static final class NoResultsViewHolder extends NodeViewHolder {

        public final TextView errorText;

        public NoResultsViewHolder(@NonNull View itemView) {
            super(itemView);
            errorText = itemView.findViewById(de.talnolor.spf.R.id.text_tariff_error_text);
        }

        @Override
        public final void bind(@NonNull Node item) {
            String text;

            // A missing entry or null text falls back to the default no-filter-results string.
            if (item instanceof NoResultsEntry && ((NoResultsEntry) item).value != null) {
                text = ((NoResultsEntry) item).value;
            } else {
                text = itemView.getContext().getString(de.talnolor.spf.R.string.haf_tariff_no_filter_results);
            }

            errorText.setText(text);
        }
    }

    public final class CaptionViewHolder extends NodeViewHolder {

        public static final int ZERO = 0;
        public TariffCaptionView captionView;
        public ImageView expandIndicator;

        public CaptionViewHolder(@NonNull TariffCaptionView itemView) {
            super(itemView);
            this.captionView = itemView;
            expandIndicator = itemView.findViewById(de.talnolor.spf.R.id.image_tariffgroup_expand_indicator);
        }

        @Override
        public final void bind(@NonNull Node item) {
            if (!(item instanceof FareSetEntry)) {
                return;
            }

            TariffListRow group = ((FareSetEntry) item).value;

            captionView.setCaptionText(group.title);
            captionView.setIcon(group.icon);

            // In the simple layout the row description is shown in the caption, matching
            // rebuildItems, which then adds no remark node. Both dividers are shown too.
            if (simpleLayout) {
                captionView.setTextDescription(group.description);

                TariffCaptionView caption = captionView;
                ViewUtils.setVisible(caption.topDivider, true);
                ViewUtils.setVisible(caption.bottomDivider, true);
            }

            // Only expandable lists get the indicator and a click listener on the caption.
            if (expandable) {
                applyExpandIndicator(expandIndicator, item.expanded);
                captionView.setOnClickListener(new ViewClickListener(this, 14));
            }

            captionView.setMessages(group);
        }

        /**
         * Does nothing without an indicator view. An expanded row shows the collapse icon with the
         * hide description, and a collapsed row shows the expand icon with the show description.
         */
        public static void applyExpandIndicator(ImageView expandIndicator, boolean expanded) {
            if (expandIndicator == null) {
                return;
            }
            expandIndicator.setVisibility(View.VISIBLE);
            expandIndicator.setContentDescription(expanded ? expandIndicator.getContext().getString(de.talnolor.spf.R.string.haf_descr_information_hide) : expandIndicator.getContext().getString(de.talnolor.spf.R.string.haf_descr_information_show));
            expandIndicator.setImageResource(expanded ? de.talnolor.spf.R.drawable.haf_ic_collapse : de.talnolor.spf.R.drawable.haf_ic_expand);
        }
    }
}
