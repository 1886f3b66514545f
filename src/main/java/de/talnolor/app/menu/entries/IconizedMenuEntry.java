package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Is used to make a {@link NavigationMenuEntry} display an icon.
 */
public interface IconizedMenuEntry {

    /**
     * @param context the target {@link Context}
     * @return the {@link Drawable} to display as icon or {@code null} if the icon should not
     * be displayed.
     */
    @Nullable
    Drawable getIcon(@NonNull Context context);

}
