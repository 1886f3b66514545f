/*
 * RecyclerView adapter over a tree of nodes for push subscriptions. It has four view types: 1 is a
 * section header, 2 a subscription entry, 3 a footer add button and 4 a spacer. areItemsTheSame
 * and areContentsTheSame tell the tree adapter which rows are the same item and which must be
 * drawn again. Each holder's bind ignores nodes of the wrong class. The entry holder wires its row
 * and five buttons to the optional listener, always passing the node the holder shows at click
 * time.
 */
package app.talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ViewUtils;

import java.util.Objects;

public final class PushSubscriptionAdapter extends TreeRecyclerAdapter {

    /**
     * May be null; every entry click handler checks it, so with no listener the row and its
     * buttons do nothing.
     */
    public final @Nullable PushSubscriptionListener listener;

    /**
     * What an entry's row and buttons ask for; the entry is the row's node. (The first commit's
     * dispatchers that made these calls are not in the tree: the calls are written from the rows.)
     */
    public interface PushSubscriptionListener {
        void onEntryClick(@NonNull ListItemModel entry);

        void onMessages(@NonNull ListItemModel entry);

        void onDetails(@NonNull ListItemModel entry);

        void onAlternatives(@NonNull ListItemModel entry);

        void onEdit(@NonNull ListItemModel entry);

        void onDelete(@NonNull ListItemModel entry);
    }

    /** A section's title row (view type 1). */
    public static class HeaderItem extends Node {
        public final CharSequence title;

        public HeaderItem(CharSequence title) {
            super(1);
            this.title = title;
        }
    }

    /** A section's add button row (view type 3). */
    public static class FooterItem extends Node {
        public final CharSequence label;
        /**
         * Set straight onto the footer's add button when the footer is bound.
         */
        public final View.OnClickListener listener;

        public FooterItem(CharSequence label, View.OnClickListener listener) {
            super(3);
            this.label = label;
            this.listener = listener;
        }
    }

    public PushSubscriptionAdapter(@Nullable PushSubscriptionListener listener) {
        this.listener = listener;
    }

    /**
     * A row that a section put into the tree or whose selection changed: draws it again where it
     * is shown.
     */
    public void addItem(@NonNull ListItemModel<?> item) {
        notifyNodeChanged(item);
    }

    /**
     * An old header or footer counts as the same item as a new item of the same kind. Entries are
     * matched through isItemSame, and all other pairs count as different.
     */
    @Override
    public boolean areItemsTheSame(@NonNull Node oldItem, @NonNull Node newItem) {
        // Any two headers, or any two footers, count as the same item whatever their text, so a
        // changed title or label goes through areContentsTheSame as a change to an existing row.
        if (((oldItem instanceof HeaderItem) && (newItem instanceof HeaderItem))
                || ((oldItem instanceof FooterItem) && (newItem instanceof FooterItem))) {
            return true;
        }

        if (oldItem instanceof ListItemModel && newItem instanceof ListItemModel) {
            return oldItem.isItemSame(newItem);
        }

        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull Node oldItem, @NonNull Node newItem) {
        // The same object always has the same contents, so the checks below are skipped.
        if (oldItem == newItem) {
            return true;
        }
        // Nodes of different view types never match, for example a header against an entry.
        if (oldItem.viewType != newItem.viewType) {
            return false;
        }

        if ((oldItem instanceof HeaderItem) && (newItem instanceof HeaderItem)) {
            return Objects.equals(((HeaderItem) oldItem).title, ((HeaderItem) newItem).title);
        }
        if ((oldItem instanceof FooterItem) && (newItem instanceof FooterItem)) {
            // Footers are compared by label alone; the click listener is not part of the check.
            return Objects.equals(((FooterItem) oldItem).label, ((FooterItem) newItem).label);
        }
        if (oldItem instanceof ListItemModel && newItem instanceof ListItemModel) {
            return oldItem.isContentSame(newItem);
        }

        // Any other pair of distinct objects that share a view type reports changed contents, so
        // the row is bound again.
        return false;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Maps each view type to its layout and holder; the spacer, type 4, needs no binding
        // beyond the base NodeViewHolder.
        switch (viewType) {
            case 2:
                return new EntryViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_entry, parent, false));
            case 1:
                return new HeaderViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_header, parent, false));
            case 3:
                return new FooterViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_footer, parent, false));
            case 4:
                return new NodeViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_spacer, parent, false));

            default:
                // An unknown view type still gets a holder, backed by an empty View, so creation
                // does not fail.
                return new NodeViewHolder(new View(parent.getContext()));
        }
    }

    public static final class HeaderViewHolder extends NodeViewHolder {

        public final TextView titleText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            // The view ids come from the de.talnolor.spf R class, while the layouts come from
            // de.talnolor.android R.
            titleText = itemView.findViewById(de.talnolor.spf.R.id.text_title);
        }

        @Override
        public void bind(@NonNull Node item) {
            // A node of another class leaves the previous text in place.
            if (!(item instanceof HeaderItem)) {
                return;
            }

            HeaderItem header = (HeaderItem) item;
            titleText.setText(header.title);
            // Marks the title as a heading for accessibility services.
            ViewCompat.setAccessibilityHeading(titleText, true);
        }
    }

    /**
     * Not static, because its click handlers read the adapter's listener field.
     */
    public final class EntryViewHolder extends NodeViewHolder {

        public static final int ZERO = 0;

        public final View divider;
        public final View container;
        public final ImageView typeImage;
        public final TextView departureText;
        public final TextView arrivalText;
        public final TextView subText;
        public final TextView badgeText;
        public final OptionDescriptionView optionsDescription;
        public final OptionDescriptionView flagDescription;
        public final ImageView expandImage;
        public final View expandedArea;
        public final Button messagesButton;
        public final Button detailsButton;
        public final Button alternativesButton;
        public final Button editButton;
        public final Button deleteButton;

        public EntryViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(de.talnolor.spf.R.id.container_subscr);
            typeImage = itemView.findViewById(de.talnolor.spf.R.id.image_subscr_type);
            departureText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_departure);
            arrivalText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_arrival);
            subText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_sub);
            optionsDescription = itemView.findViewById(de.talnolor.spf.R.id.options_description);
            flagDescription = itemView.findViewById(de.talnolor.spf.R.id.flag_description);
            badgeText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_badge);
            expandImage = itemView.findViewById(de.talnolor.spf.R.id.image_subscr_expand);
            messagesButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_messages);
            detailsButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_details);
            expandedArea = itemView.findViewById(de.talnolor.spf.R.id.container_subscr_expanded_area);
            alternativesButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_alternatives);
            editButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_edit);
            deleteButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_delete);
            divider = itemView.findViewById(de.talnolor.spf.R.id.divider);
        }

        @Override
        public void bind(@NonNull Node item) {
            if (!(item instanceof ListItemModel)) {
                return;
            }

            ListItemModel entry = (ListItemModel) item;
            // The handler reads getNode() when clicked, not the entry captured here, so a recycled
            // holder reports the node it shows at that moment.
            container.setOnClickListener(v -> { if (listener != null && getNode() instanceof ListItemModel) listener.onEntryClick((ListItemModel) getNode()); });
            container.setContentDescription(entry.getContentDescription());
            // A missing icon gets the "missing" background color, so the empty image slot is still
            // visible.
            typeImage.setBackgroundColor(entry.getIcon() == null ?
                    ContextCompat.getColor(itemView.getContext(), de.talnolor.spf.R.color.online_image_background_missing)
                    : ContextCompat.getColor(itemView.getContext(), de.talnolor.spf.R.color.online_image_background));
            typeImage.setImageDrawable(entry.getIcon());
            ViewUtils.setTextAndVisibility(departureText, entry.getTitle());
            ViewUtils.setTextAndVisibility(arrivalText, entry.getDestination());
            ViewUtils.setTextAndVisibility(subText, entry.getNote());
            // Style 1 and style 0 each pick a text appearance; any other value leaves subText's
            // appearance unchanged.
            switch (entry.getNoteStyle()) {
                case 1:
                    subText.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_SubRss);
                    break;

                case 0:
                    subText.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_Sub);
                    break;
            }
            flagDescription.setVisibility(entry.getSubtitleVisibility());
            flagDescription.setDescriptionText(entry.getSubtitle());
            optionsDescription.setVisibility(entry.getLabelVisibility());
            optionsDescription.setDescriptionText(entry.getLabel());
            ViewUtils.setVisible(badgeText, entry.isBadgeVisible());
            badgeText.setBackgroundResource(entry.getBadgeBackgroundResId());
            // A selected entry shows the collapse icon and an enabled, visible expanded area; an
            // unselected one shows the expand icon with the area hidden and disabled.
            expandImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    entry.selected ? de.talnolor.spf.R.drawable.haf_ic_collapse : de.talnolor.spf.R.drawable.haf_ic_expand));
            expandedArea.setEnabled(entry.selected);
            ViewUtils.setVisible(expandedArea, entry.selected);
            // Each button's visibility comes from its entry flag, while its click handler is set
            // whether or not it is shown.
            ViewUtils.setVisible(messagesButton, entry.hasMessagesButton());
            messagesButton.setOnClickListener(v -> { if (listener != null && getNode() instanceof ListItemModel) listener.onMessages((ListItemModel) getNode()); });
            ViewUtils.setVisible(detailsButton, entry.hasDetailsButton());
            detailsButton.setOnClickListener(v -> { if (listener != null && getNode() instanceof ListItemModel) listener.onDetails((ListItemModel) getNode()); });
            ViewUtils.setVisible(alternativesButton, entry.hasAlternativesButton());
            alternativesButton.setOnClickListener(v -> { if (listener != null && getNode() instanceof ListItemModel) listener.onAlternatives((ListItemModel) getNode()); });
            ViewUtils.setVisible(editButton, entry.hasEditButton());
            editButton.setOnClickListener(v -> { if (listener != null && getNode() instanceof ListItemModel) listener.onEdit((ListItemModel) getNode()); });
            ViewUtils.setVisible(deleteButton, entry.hasDeleteButton());
            deleteButton.setOnClickListener(v -> { if (listener != null && getNode() instanceof ListItemModel) listener.onDelete((ListItemModel) getNode()); });
            // hasDivider is read as a field, unlike the button flags, which are methods.
            ViewUtils.setVisible(divider, entry.hasDivider);
        }
    }

    public static final class FooterViewHolder extends NodeViewHolder {

        public final Button addButton;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

            this.addButton = itemView.findViewById(de.talnolor.spf.R.id.button_add);
        }

        @Override
        public void bind(@NonNull Node item) {
            // A node that is not a FooterItem leaves the button's label and listener as they were.
            if (!(item instanceof FooterItem)) {
                return;
            }
            this.addButton.setText(((FooterItem) item).label);
            // A footer built with a null listener leaves the button with no click handler.
            this.addButton.setOnClickListener(((FooterItem) item).listener);
        }
    }
}
