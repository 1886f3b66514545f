/*
 * Abstract base that adds nothing to NavigationMenuEntry; it marks the entries that
 * ExpandableEntry accepts as children.
 */
package de.talnolor.app.menu.entries;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public abstract class NonExpandableEntry extends NavigationMenuEntry {

    public NonExpandableEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes) {
        super(tag, priority, backgroundRes);
    }

}
