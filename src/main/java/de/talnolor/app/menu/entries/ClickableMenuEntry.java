package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

import androidx.annotation.Nullable;

/**
 * Lets the menu ask an entry whether it reacts to clicks and which intent to broadcast; the two
 * are reported separately, so an entry may be clickable with a null intent.
 */
public interface ClickableMenuEntry {
    /**
     * @return {@code true} if this entry can be clicked
     */
    boolean isClickable();

    /**
     * @return the {@link PendingIntent} to broadcast when the user interacts with this entry
     */
    @Nullable
    PendingIntent getOnClickIntent();
}
