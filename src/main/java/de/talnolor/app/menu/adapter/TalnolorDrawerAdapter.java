/*
 * Shows the shared drawer entry list in a RecyclerView and flattens expanded entries so their
 * children follow them as extra rows. The adapter subscribes to DrawerEntryHolder through a weakly
 * held observer, and each list change rebuilds items and expandedRanges and then dispatches a
 * DiffUtil result. getItemViewType encodes the entry kind plus a child flag, which
 * onCreateViewHolder decodes to choose the holder class. onBindViewHolder fills text, icon, click
 * handling, badge and activated state from the entry. Writes go through setEntries to the holder,
 * so items only change when the holder notifies.
 */
package de.talnolor.app.menu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.DefaultEntry;
import de.talnolor.app.menu.entries.DividerLineEntry;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.HeadlineEntry;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.TextualMenuEntry;
import de.talnolor.proguard.Keep;
import de.talnolor.spf.R;
import de.talnolor.utils.ViewUtils;

import app.talnolor.AppMainConfig;
import app.talnolor.ChildEntryViewHolder;
import app.talnolor.DrawerEntryClickListener;
import app.talnolor.DrawerEntryDiffCallback;
import app.talnolor.DrawerEntryViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class TalnolorDrawerAdapter extends RecyclerView.Adapter<DrawerEntryViewHolder> {

    /**
     * Flattened rows: the top-level entries, with the children of each expanded entry inserted
     * right after it. Only WeakAdapterObserver rebuilds this list.
     */
    @NonNull
    public final ArrayList<NavigationMenuEntry> items = new ArrayList<>();

    /**
     * Bit i is set when row i in items is a child of an expanded entry. It is cleared and refilled
     * together with items so the indices stay aligned.
     */
    @NonNull
    public final BitSet expandedRanges = new BitSet();

    /**
     * This strong reference keeps the observer alive as long as the adapter lives, since
     * DrawerEntryHolder only holds it weakly. Without this field the observer could be collected
     * and updates would stop.
     */
    @NonNull
    @Keep
    private final WeakAdapterObserver entryListObserver;

    /**
     * Tag of the row drawn as activated; null matches no entry.
     */
    @Nullable
    public String activeItemTag;

    @NonNull
    public final OnEntryClickListener clickListener;

    /**
     * Initialises a new instance of the {@link TalnolorDrawerAdapter} and populates the initial {@link #items}.
     *
     * @param clickListener the listener notified when an entry has been clicked.
     */
    public TalnolorDrawerAdapter(@NonNull OnEntryClickListener clickListener) {
        this.entryListObserver = new WeakAdapterObserver(this);
        this.clickListener = clickListener;

        // observeEntries calls back at once, so items is populated before the constructor returns.
        DrawerEntryHolder.getInstance().observeEntries(entryListObserver);
    }

    @NonNull
    public List<NavigationMenuEntry> getEntries() {
        // Returns a new list of the holder's top-level entries only, without the children that are
        // flattened into items.
        List<NavigationMenuEntry> ret = new ArrayList<>();
        for (NavigationMenuEntry e : DrawerEntryHolder.getInstance().getEntries()) {
            ret.add(e);
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        NavigationMenuEntry item = items.get(position);

        final int type;

        // Entry kinds map to 1 to 4 here and to 0 to 3 in the returned value. For example, a
        // DividerLineEntry on a child row yields (3 - 1) | 0x8000 = 0x8002, and a top-level
        // HeadlineEntry yields 0.
        if (item instanceof DefaultEntry) {
            type = 2;
        } else if (item instanceof DividerLineEntry) {
            type = 3;
        } else if (item instanceof ExpandableEntry) {
            type = 4;
        } else if (item instanceof HeadlineEntry) {
            type = 1;
        } else {
            throw new IllegalArgumentException("Unknown entry type " + item.getClass().getSimpleName());
        }

        // the high flag bit marks children of an expanded entry
        return (type - 1) | (expandedRanges.get(position) ? 0x8000 : 0);
    }

    @NonNull
    @Override
    public DrawerEntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTypeWithFlags) {
        // Strips the child flag so the remaining kind can be range checked. For 0x8002 this gives
        // 2, and res becomes 3, the 1-based kind passed to layoutOf.
        int viewTypeNoFlag = viewTypeWithFlags & ~0x8000;

        if (viewTypeNoFlag >= 0 && viewTypeNoFlag < DrawerEntryViewHolder.TYPE_EXPANDABLE) {
            int res = viewTypeNoFlag + 1;

            // The flag selects ChildEntryViewHolder for rows inside an expanded range, using the
            // same layout as the matching top-level kind.
            if ((viewTypeWithFlags & 0x8000) == 0x8000) {
                return new ChildEntryViewHolder(this, parent, DrawerEntryViewHolder.layoutOf(res));
            }

            return new DrawerEntryViewHolder(this, parent, DrawerEntryViewHolder.layoutOf(res));
        } else {
            throw new IllegalArgumentException("unknown view type " + viewTypeNoFlag);
        }
    }

    public void setActiveItemTag(@Nullable String activeItemTag) {
        int tagOldPosition = -1;
        int tagNewPosition = -1;

        // A single pass finds the rows of both the current and the requested tag; with duplicate
        // tags, the last matching row wins.
        for (int index = 0; index < items.size(); index++) {
            NavigationMenuEntry item = items.get(index);

            if (item.getTag().equals(this.activeItemTag)) {
                tagOldPosition = index;
            }

            if (item.getTag().equals(activeItemTag)) {
                tagNewPosition = index;
            }
        }

        // The tag is stored before notifying so the rebinds read the new tag when they set the
        // activated state.
        this.activeItemTag = activeItemTag;

        // If the position is unchanged, including when neither tag is present, no row is rebound.
        if (tagOldPosition != tagNewPosition) {
            if (tagOldPosition != -1) {
                notifyItemChanged(tagOldPosition);
            }

            if (tagNewPosition != -1) {
                notifyItemChanged(tagNewPosition);
            }
        }
    }

    public void setEntries(List<NavigationMenuEntry> entries) {
        // Only updates the shared holder; items changes later through the holder's notification to
        // WeakAdapterObserver.
        DrawerEntryHolder.getInstance().setEntries(new ArrayList<>(entries));
    }

    @Override
    public void onBindViewHolder(final DrawerEntryViewHolder holder, int position) {
        NavigationMenuEntry entry = items.get(position);

        Context context = holder.itemView.getContext();
        if (context == null) {
            return;
        }

        // Background selector.
        Drawable background = entry.getBackground(context);
        // A new drawable from the constant state gives each row its own instance, so state changes
        // on one view don't reach others sharing the entry's drawable. Drawables without a
        // constant state are dropped.
        if (background != null && background.getConstantState() != null) {
            background = background.getConstantState().newDrawable();
        } else {
            background = null;
        }
        holder.itemView.setBackground(background);

        // Set formatted text.
        if (entry instanceof TextualMenuEntry && holder.title != null) {
            TextualMenuEntry textualEntry = (TextualMenuEntry) entry;
            holder.title.setText(textualEntry.getTitle(context));
            holder.title.setTextColor(textualEntry.getTitleTextColor(context));

            // Headline titles are announced as headings by accessibility services.
            ViewCompat.setAccessibilityHeading(holder.title, entry instanceof HeadlineEntry);
            ViewCompat.setScreenReaderFocusable(holder.title, true);
        }

        // Set icon.
        if (entry instanceof IconizedMenuEntry && holder.icon != null) {
            IconizedMenuEntry iconizedEntry = (IconizedMenuEntry) entry;
            Drawable icon = iconizedEntry.getIcon(context);
            if (icon != null && icon.getConstantState() != null) {
                icon = icon.getConstantState().newDrawable();
            } else {
                icon = null;
            }
            holder.icon.setImageDrawable(icon);
            // The icon view is hidden when the entry has no usable icon.
            ViewUtils.setVisible(holder.icon, icon != null);
        }

        // Set clickability.
        if (entry instanceof ClickableMenuEntry) {
            View.OnClickListener listener = null;
            ClickableMenuEntry clickableEntry = (ClickableMenuEntry) entry;
            // The listener stays null for non-clickable entries, which clears one left on a
            // recycled view.
            if (clickableEntry.isClickable()) {
                listener = new EntryClickListener(holder.adapterRef, clickableEntry);
            }
            holder.itemView.setOnClickListener(listener);
            holder.itemView.setClickable(clickableEntry.isClickable());
        } else {
            holder.itemView.setClickable(false);
        }

        if (entry instanceof ExpandableEntry && holder.expandIndicator != null) {
            ExpandableEntry expandableEntry = (ExpandableEntry) entry;
            holder.expandIndicator.setImageDrawable(expandableEntry.getExpandIndicator(context));
            // The expand indicator gets its own listener, separate from the row's click listener.
            holder.expandIndicator.setOnClickListener(new DrawerEntryClickListener(holder.adapterRef, expandableEntry));
        }

        if (entry instanceof MarkerEntry) {
            MarkerEntry markerEntry = (MarkerEntry) entry;

            // Highlight the PUSH entry if something is highlighted.
            {
                // Highlighting overrides the title colour and icon already set above. The else
                // branch sets them again from the entry, so a recycled row that was highlighted is
                // restored.
                if (markerEntry.isHighlighted()) {
                    if (holder.title != null) {
                        holder.title.setTextColor(ContextCompat.getColor(holder.title.getContext(), R.color.haf_drawer_text_push_highlight));
                    }

                    ViewUtils.setImageResource(holder.icon, de.talnolor.android.R.drawable.haf_menu_push_highlight);
                } else {
                    if (holder.title != null) {
                        holder.title.setTextColor(markerEntry.getTitleTextColor(context));
                    }

                    Drawable icon = markerEntry.getIcon(context);
                    ViewUtils.setImageDrawable(holder.icon, icon != null && icon.getConstantState() != null ? icon.getConstantState().newDrawable() : null);
                }
            }

            // Display the PUSH badge (Unread / Read) if the PUSH item contains messages.
            if (holder.badge != null) {
                // Badge state 1 shows the unread badge. State 2 shows the read badge unless
                // PUSH_SHOW_BADGE_FOR_READ_MESSAGE is false, which defaults to true. State 3 hides
                // the badge.
                switch (markerEntry.getBadgeState()) {
                    case 1:
                        holder.badge.setBackgroundResource(de.talnolor.android.R.drawable.haf_ic_push_badge_unread);
                        holder.badge.setVisibility(View.VISIBLE);
                        holder.badge.setContentDescription(holder.badge.getContext().getString(R.string.haf_descr_push_new_messages_available));

                        break;

                    case 2:
                        if (AppMainConfig.instance.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) {
                            holder.badge.setBackgroundResource(de.talnolor.android.R.drawable.haf_ic_push_badge_read);
                            holder.badge.setVisibility(View.VISIBLE);
                            holder.badge.setContentDescription(holder.badge.getContext().getString(R.string.haf_descr_push_messages_available));
                        } else {
                            holder.badge.setVisibility(View.GONE);
                            holder.badge.setContentDescription(null);
                        }

                        break;

                    case 3:
                        holder.badge.setVisibility(View.GONE);
                        holder.badge.setContentDescription(null);
                        break;
                }
            }
        } else if (holder.badge != null) {
            // Non-marker rows hide a badge that a recycled marker row may have shown.
            holder.badge.setVisibility(View.GONE);
        }
        // The adapter is reached through the holder's weak reference; if it has been collected,
        // the row is not activated.
        TalnolorDrawerAdapter adapter = holder.adapterRef.get();

        // Set active item state
        holder.itemView.setActivated(adapter != null && entry.getTag().equals(adapter.activeItemTag));
    }

    /**
     * Passes holder notifications to one adapter without keeping that adapter alive; the adapter
     * keeps this observer reachable through its own field.
     */
    public static final class WeakAdapterObserver implements DrawerEntryHolder.EntryListObserver {

        public final WeakReference<TalnolorDrawerAdapter> adapterRef;

        public WeakAdapterObserver(TalnolorDrawerAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public final void onEntryListChanged(@NonNull List<NavigationMenuEntry> list) {
            TalnolorDrawerAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            // Snapshot of the old rows so DiffUtil can compare it with the rebuilt list.
            ArrayList<NavigationMenuEntry> items = new ArrayList<>(adapter.items);
            adapter.items.clear();
            adapter.expandedRanges.clear();

            // Each entry is appended, and an expanded entry's children follow it with their rows
            // marked in expandedRanges. For [A, E expanded with c1 and c2, B], items becomes [A,
            // E, c1, c2, B] and bits 2 and 3 are set. BitSet.set uses an exclusive end, so an
            // expanded entry without children marks nothing.
            for (NavigationMenuEntry item : list) {
                adapter.items.add(item);

                if (item instanceof ExpandableEntry && ((ExpandableEntry) item).isExpanded()) {
                    ExpandableEntry expandableEntry = (ExpandableEntry) item;
                    int expandedRangeStart = adapter.items.size();
                    adapter.items.addAll(expandableEntry.getChildren());
                    adapter.expandedRanges.set(expandedRangeStart, adapter.items.size());
                }
            }

            // items is replaced before dispatching, so the adapter already reports the new count
            // when RecyclerView applies the diff, which detects moves.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DrawerEntryDiffCallback(items, adapter.items), true);

            diffResult.dispatchUpdatesTo(adapter);
        }
    }

    /**
     * A callback for user interaction with the contents of this adapter.
     */
    public interface OnEntryClickListener {

        /**
         * Called when an entry has been clicked.
         *
         * @param context the context for the running configuration.
         * @param entry   the entry that has been clicked.
         */
        void onEntryClicked(@NonNull Context context, @NonNull ClickableMenuEntry entry);
    }
}
