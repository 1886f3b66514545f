/*
 * Abstract model for one selectable row in a tree-backed list. Subclasses supply the title,
 * subtitle, label, icon, badge, note, destination and which buttons appear. This class holds the
 * selection, divider, listener and callback state. isItemSame compares only the selection and
 * divider flags, and it is marked CallSuper so that overrides keep that check while comparing
 * their own content. Callback receives the row's value on click, long click, select, deselect and
 * dismiss.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ListItemModel<T> extends TreeRecyclerAdapter.ValueNode<T> {
    public Listener listener;
    public boolean hasDivider;
    public boolean selected;
    public Callback<T> callback;

    public abstract int getBadgeBackgroundResId();

    public abstract Drawable getIcon();

    public abstract int getSubtitleVisibility();

    @Nullable
    public abstract String getNote();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getLabel();

    public abstract int getNoteStyle();

    public abstract String getTitle();

    public abstract int getLabelVisibility();

    public abstract boolean hasDetailsButton();

    public abstract boolean hasDeleteButton();

    public abstract boolean hasEditButton();

    public abstract boolean isBadgeVisible();

    public abstract boolean hasMessagesButton();

    public abstract boolean hasAlternativesButton();

    public abstract String getDestination();

    public abstract String getContentDescription();

    public boolean isSelected() {
        return selected;
    }

    public ListItemModel(T value) {
        super(2, value);
    }

    @CallSuper
    @Override
    public boolean isItemSame(@NonNull TreeRecyclerAdapter.Node other) {
        // Two rows with different values but equal selected and hasDivider flags count as the same
        // here; only an override can tell them apart.
        return (other instanceof ListItemModel) && this.selected == ((ListItemModel<?>) other).selected && this.hasDivider == ((ListItemModel<?>) other).hasDivider;
    }

    public interface Listener {
    }

    public interface Callback<T> {
        void onClick(T data);

        void onDeselect(T data);

        void onDismiss(T data);

        void onLongClick(T data);

        void onSelect(T data);
    }
}
