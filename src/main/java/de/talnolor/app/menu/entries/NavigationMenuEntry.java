package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.style.R;

/**
 * An entry of the navigation menu.
 * {@link #compareTo(NavigationMenuEntry)} uses the priority and falls back to using alphabetic
 * order by {@link #tag}s.
 */
public abstract class NavigationMenuEntry implements Comparable<NavigationMenuEntry> {

    /**
     * The default difference between the index of two {@link ExpandableEntry} instances.
     */
    public static final int ENTRY_INDEX_DEFAULT_STEP_SIZE = 1000;

    /**
     * An entry's identity rests on its tag alone: equals() and hashCode() ignore priority and
     * background.
     */
    public final String tag;

    public final int priority;

    @DrawableRes
    public final int backgroundRes;

    public NavigationMenuEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes) {
        this.tag = tag;
        this.priority = priority;
        this.backgroundRes = backgroundRes;
    }

    /**
     * Gets the background or a default if the resource id was set to {@code 0}.
     *
     * @param context the target context
     * @return the {@link NavigationMenuEntry}'s background as {@link Drawable}
     */
    @Nullable
    public Drawable getBackground(@NonNull Context context) {
        // A 0 id means "unset" and falls back to the shared drawer item background.
        int rid = backgroundRes == 0 ? R.drawable.haf_draweritem_background : backgroundRes;
        return ContextCompat.getDrawable(context, rid);
    }

    /**
     * Should only be used to create derived {@code NavigationMenuEntry} instances.
     *
     * @return the id of the {@link Drawable}
     */
    @DrawableRes
    public final int getBackgroundRes() {
        return backgroundRes;
    }

    public int getPriority() {
        return priority;
    }

    @NonNull
    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // An exact class match is required, so entries of different subclasses are never equal
        // even if they share a tag.
        if (o == null || getClass() != o.getClass())
            return false;

        NavigationMenuEntry that = (NavigationMenuEntry) o;

        return tag.equals(that.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public int compareTo(@NonNull NavigationMenuEntry other) {
        // Ascending by priority, so lower values sort first. The subtraction can overflow when
        // priorities lie more than Integer.MAX_VALUE apart, for example MIN_VALUE against 1.
        int diff = priority - other.getPriority();
        // Ties are broken case-insensitively, so "Foo" and "foo" compare as 0 even though equals()
        // treats them as different.
        return diff != 0 ? diff : tag.compareToIgnoreCase(other.getTag());
    }
}
