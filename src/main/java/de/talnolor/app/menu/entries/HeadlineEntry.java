package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import de.talnolor.style.R;

/**
 * A {@link NonExpandableEntry} that only shows a title to headline groups of other
 * {@link NavigationMenuEntry}s.
 */
public class HeadlineEntry extends NonExpandableEntry implements TextualMenuEntry {

    @StringRes
    public final int titleRes;
    @ColorRes
    public final int textColorRes;

    /**
     * @param tag           see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param priority      see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param backgroundRes see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param titleRes      see {@link TextualMenuEntry#getTitle(Context)}
     * @param textColorRes  see {@link TextualMenuEntry#getTitleTextColor(Context)}
     */
    public HeadlineEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes,
                         @StringRes int titleRes, @ColorRes int textColorRes) {
        // Headlines never take clicks or icons; they only carry a title and its color.
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.textColorRes = textColorRes;
    }

    @Override
    public CharSequence getTitle(@NonNull Context context) {
        return context.getText(titleRes);
    }

    @NonNull
    @Override
    public ColorStateList getTitleTextColor(@NonNull Context context) {
        // Headlines use their own default title color, distinct from the one used by regular
        // entries, when no id is given.
        return ContextCompat.getColorStateList(context,
                textColorRes == 0 ? R.color.haf_draweritem_title : textColorRes);
    }
}
