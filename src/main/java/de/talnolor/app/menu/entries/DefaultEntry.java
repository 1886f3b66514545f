package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import de.talnolor.style.R;

/**
 * A default {@link NonExpandableEntry}.
 */
public class DefaultEntry extends NonExpandableEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    @StringRes
    public final int titleRes;
    @ColorRes
    public final int textColorRes;
    @DrawableRes
    public final int iconRes;
    public final boolean clickable;
    public final PendingIntent clickIntent;

    /**
     * @param tag             see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param priority        see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param backgroundRes   see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param titleRes        the resource id for this entry's title
     * @param textColorRes    see
     *                        {@link TextualMenuEntry#getTitleTextColor(Context)}
     * @param iconRes         see {@link IconizedMenuEntry#getIcon(Context)}
     * @param onClickIntent   see {@link ClickableMenuEntry#getOnClickIntent()}
     * @param isClickable     see {@link ClickableMenuEntry#isClickable()}
     */
    public DefaultEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes,
                           @StringRes int titleRes, @ColorRes int textColorRes,
                           @DrawableRes int iconRes, @Nullable PendingIntent onClickIntent,
                           boolean isClickable) {
        // Entries are immutable; derived variants such as MarkerEntry rebuild a new instance from
        // these public fields instead of mutating them.
        super(tag, priority, backgroundRes);

        this.titleRes = titleRes;
        this.textColorRes = textColorRes;
        this.iconRes = iconRes;

        // Stored as given; a null intent is allowed and is returned unchanged by
        // getOnClickIntent().
        this.clickIntent = onClickIntent;
        this.clickable = isClickable;
    }

    @Override
    public CharSequence getTitle(@NonNull Context context) {
        return context.getText(titleRes);
    }

    @NonNull
    @Override
    public ColorStateList getTitleTextColor(@NonNull Context context) {
        // A resource id of 0 means "not set", so the drawer's default text color is used instead.
        return ContextCompat.getColorStateList(context,
                textColorRes == 0 ? R.color.haf_drawer_text : textColorRes);
    }

    @Override
    public Drawable getIcon(@NonNull Context context) {
        // Id 0 yields a null icon, which callers treat as "show no icon" rather than as an error.
        return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Nullable
    @Override
    public PendingIntent getOnClickIntent() {
        return clickIntent;
    }
}
