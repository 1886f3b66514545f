package app.talnolor;

import android.graphics.drawable.Drawable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ListItemModel<T> extends TreeRecyclerAdapter.ValueNode<T> {
    public Listener listener;
    public boolean enabled;
    public boolean selected;
    public Callback<T> callback;

    public abstract int getBadgeCount();

    public abstract Drawable getIcon();

    public abstract int getIconResId();

    @Nullable
    public abstract String getNote();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getLabel();

    public abstract int getOrder();

    public abstract String getTitle();

    public abstract int getColor();

    public abstract boolean isCheckable();

    public abstract boolean isClickable();

    public abstract boolean isExpandable();

    public abstract boolean isExpanded();

    public abstract boolean isHighlighted();

    public abstract boolean isVisible();

    public abstract String getKey();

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
        return (other instanceof ListItemModel) && this.selected == ((ListItemModel<?>) other).selected && this.enabled == ((ListItemModel<?>) other).enabled;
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
