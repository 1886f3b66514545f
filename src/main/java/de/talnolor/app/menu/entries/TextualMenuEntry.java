package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Is used to make a {@link NavigationMenuEntry} display a title.
 */
public interface TextualMenuEntry {

    /**
     * @param context the target {@link Context}
     * @return the {@link CharSequence} to display as title or {@code null} if the title should
     * not be displayed.
     */
    @Nullable
    CharSequence getTitle(@NonNull Context context);

    /**
     * @return the color to apply to the title
     */
    @NonNull
    ColorStateList getTitleTextColor(@NonNull Context context);
}
