package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A {@link NonExpandableEntry} that can be highlighted and offers additional space to display
 * textual information like a count in a marker.
 */
public class MarkerEntry extends DefaultEntry {

    /**
     * Defines the display of a marker.
     */
    @IntDef({ BADGE_UNREAD, BADGE_READ, BADGE_OFF })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeState {
    }

    /**
     * The marker should be visibly displayed and use the style of unread markers.
     */
    public static final int BADGE_UNREAD = 1;

    /**
     * The marker should be visibly displayed and use the style of read markers.
     */
    public static final int BADGE_READ = 2;

    /**
     * The marker should be invisible.
     */
    public static final int BADGE_OFF = 3;

    /**
     * Only BADGE_UNREAD, BADGE_READ or BADGE_OFF are meant to be stored here; the annotation is
     * checked only at compile time, so other ints are not rejected at runtime.
     */
    @BadgeState
    public final int badgeState;
    public final boolean highlighted;

    /**
     * @param tag            see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param priority       see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param backgroundRes  see {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param titleRes       see {@link TextualMenuEntry#getTitle(Context)}
     * @param textColorRes   see {@link TextualMenuEntry#getTitleTextColor(Context)}
     * @param iconRes        see {@link IconizedMenuEntry#getIcon(Context)}
     * @param onClickIntent  see {@link ClickableMenuEntry#getOnClickIntent()}
     * @param isClickable    see {@link ClickableMenuEntry#isClickable()}
     * @param currentBadge   see {@link #getBadgeState()}
     * @param isHighlighted  see {@link #isHighlighted()}
     */
    public MarkerEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes,
                          @StringRes int titleRes, @ColorRes int textColorRes,
                          @DrawableRes int iconRes, @Nullable PendingIntent onClickIntent,
                          boolean isClickable, @BadgeState int currentBadge, boolean isHighlighted) {
        super(tag, priority, backgroundRes, titleRes, textColorRes, iconRes, onClickIntent,
                isClickable);

        // Both values are final; changes go through setBadgeState() or activateHighlighting(),
        // which return new instances.
        this.badgeState = currentBadge;
        this.highlighted = isHighlighted;
    }

    /**
     * @return the current {@link BadgeState}
     */
    public int getBadgeState() {
        return badgeState;
    }

    /**
     * @param badgeState the new desired {@link BadgeState}
     * @return a derived {@code MarkerEntry} with the new {@link BadgeState}
     */
    public MarkerEntry setBadgeState(@BadgeState int badgeState) {
        // Builds a new entry from the inherited fields plus the new state; the parameter shadows
        // the field, so the argument is what gets stored.
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, textColorRes, iconRes,
                clickIntent, clickable,
                badgeState, highlighted);
    }

    /**
     * Should be used in the drawing the entry to decide whether the current state should be
     * explicitly highlighted. Highlighting is similar to {@link android.view.View#isSelected()}
     * but can be set independently.
     *
     * @return if this entry is in its highlighted state
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Can be used to apply the styles for a highlighted or normal state to this entry.
     *
     * @param styleActiveStyle 'true' to highlight this
     * @return a derived {@code MarkerEntry} with adjusted style
     */
    public MarkerEntry activateHighlighting(boolean styleActiveStyle) {
        // Keeps the badge state and every inherited field, changing only the highlight flag.
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, textColorRes, iconRes,
                clickIntent, clickable,
                badgeState, styleActiveStyle);
    }
}
