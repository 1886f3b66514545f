package de.talnolor.app.menu.entries;

import android.content.res.ColorStateList;

import androidx.annotation.NonNull;

/**
 * A {@link NonExpandableEntry} which displays a horizontal line to separate other entries.
 */
public class DividerLineEntry extends NonExpandableEntry {

    /**
     * Held directly rather than as a resource id, so no Context is needed to resolve the color.
     */
    public final ColorStateList lineColor;

    /**
     * @param tag       see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param priority  see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param lineColor see {@link #getLineColor()}
     */
    public DividerLineEntry(@NonNull String tag, int priority, @NonNull ColorStateList lineColor) {
        // A divider always uses background id 0, so getBackground() falls back to the default
        // drawer item background.
        super(tag, priority, 0);
        this.lineColor = lineColor;
    }

    /**
     * Gets the color for this instance's dividing line.
     *
     * @return the divider line's color. Cannot be {@code null}.
     */
    @NonNull
    public ColorStateList getLineColor() {
        return lineColor;
    }

}
