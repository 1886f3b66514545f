/*
 * Menu entry built from an already-resolved title and icon instead of resource ids, so its getters
 * return the stored objects and ignore the context. Only the text color is still a resource,
 * resolved on each getTitleTextColor call.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.style.R;

/**
 * A {@link NonExpandableEntry} which does not allow interaction.
 */
public class SimpleEntry extends NonExpandableEntry implements TextualMenuEntry, IconizedMenuEntry {

    /**
     * Stored as given; getTitle returns it unchanged, including null, which hides the title.
     */
    public final CharSequence title;
    /**
     * Returned as is by getIcon; null means no icon is shown.
     */
    public final Drawable icon;
    @ColorRes
    public final int textColorRes;

    public SimpleEntry(@NonNull String tag, int priority, @DrawableRes int background,
                       CharSequence title, @ColorRes int textColorRes, Drawable icon) {
        super(tag, priority, background);
        this.title = title;
        this.textColorRes = textColorRes;
        this.icon = icon;
    }

    @Nullable
    @Override
    public CharSequence getTitle(@NonNull Context context) {
        return title;
    }

    /**
     * Returns the raw id, so 0 here is not replaced by the fallback color.
     */
    @ColorRes
    public final int getTextColorRes() {
        return textColorRes;
    }

    @NonNull
    @Override
    public ColorStateList getTitleTextColor(@NonNull Context context) {
        // With textColorRes 0 this falls back to the tab text color, unlike the drawer colors used
        // by DefaultEntry and HeadlineEntry.
        int res = textColorRes == 0 ? R.color.haf_tab_text : textColorRes;
        return ContextCompat.getColorStateList(context, res);
    }

    @Nullable
    @Override
    public Drawable getIcon(@NonNull Context context) {
        return icon;
    }
}
