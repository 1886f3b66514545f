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

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link NavigationMenuEntry} that can be expanded to/collapsed from children.
 */
public class ExpandableEntry extends NavigationMenuEntry implements IconizedMenuEntry, TextualMenuEntry,
                                                                    ClickableMenuEntry {

    /**
     * All state is final; expanding or changing children produces a new instance through
     * toggleExpand() or updateChildren().
     */
    public final boolean expanded, clickable;
    public final List<NonExpandableEntry> children;
    @DrawableRes
    public final int iconRes, collapsedIndicatorRes, expandedIndicatorRes;
    @StringRes
    public final int titleRes;
    @ColorRes
    public final int textColorRes;
    public final PendingIntent clickIntent;

    /**
     * @param tag                   see
     *                              {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param priority              see
     *                              {@link NavigationMenuEntry#NavigationMenuEntry(String, int, int)}
     * @param backgroundRes         see
     *                              {@link NavigationMenuEntry#NavigationMenuEntry(String, int,
     *                                                                             int)}
     * @param titleRes              see {@link TextualMenuEntry#getTitle(Context)}
     * @param textColorRes          see {@link TextualMenuEntry#getTitleTextColor(Context)}
     * @param isExpanded            see {@link #isExpanded()}
     * @param iconRes               see {@link IconizedMenuEntry#getIcon(Context)}
     * @param collapsedIndicatorRes see {@link #getExpandIndicator(Context)}
     * @param expandedIndicatorRes  see {@link #getExpandIndicator(Context)}
     * @param children              see {@link #getChildren()}
     * @param onClickIntent         see {@link ClickableMenuEntry#getOnClickIntent()}
     * @param isClickable           see {@link ClickableMenuEntry#isClickable()}
     */
    public ExpandableEntry(@NonNull String tag, int priority, @DrawableRes int backgroundRes, @StringRes int titleRes,
                              @ColorRes int textColorRes, boolean isExpanded, @DrawableRes int iconRes,
                              @DrawableRes int collapsedIndicatorRes,
                              @DrawableRes int expandedIndicatorRes, @NonNull List<NonExpandableEntry> children,
                              @Nullable PendingIntent onClickIntent, boolean isClickable) {
        super(tag, priority, backgroundRes);

        this.titleRes = titleRes;
        this.textColorRes = textColorRes;
        this.expanded = isExpanded;
        this.iconRes = iconRes;
        this.collapsedIndicatorRes = collapsedIndicatorRes;
        this.expandedIndicatorRes = expandedIndicatorRes;
        // The list is kept by reference, not copied, so later changes to the caller's list show up
        // in this entry and in every copy derived from it.
        this.children = children;

        this.clickIntent = onClickIntent;
        this.clickable = isClickable;
    }

    /**
     * Can be used to check whether the children of this entry should be displayed.
     *
     * @return if this instance is expanded.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Get the children of this expandable entry.
     *
     * @return a copy of the children
     */
    @NonNull
    public List<NonExpandableEntry> getChildren() {
        // A fresh list is returned on each call, so callers can reorder or edit it without
        // touching this entry's children.
        return new ArrayList<>(children);
    }

    /**
     * Can be used to get the drawable that indicates the ability of this entry to expand or
     * collapse children entries.
     *
     * @param context the target {@link Context}
     * @return an expand indicator that matching {@link #isExpanded()}'s result
     */
    @NonNull
    public Drawable getExpandIndicator(@NonNull Context context) {
        // Both indicator ids are passed straight to ContextCompat with no 0 fallback, so each must
        // name a real drawable for the @NonNull result to hold.
        return ContextCompat.getDrawable(context, isExpanded() ? expandedIndicatorRes : collapsedIndicatorRes);
    }

    @Override
    public CharSequence getTitle(@NonNull Context context) {
        return context.getText(titleRes);
    }

    @NonNull
    @Override
    public ColorStateList getTitleTextColor(@NonNull Context context) {
        // A 0 id falls back to the shared drawer text color, the same default that DefaultEntry
        // uses.
        return ContextCompat.getColorStateList(context,
                textColorRes == 0 ? R.color.haf_drawer_text : textColorRes);
    }

    @Override
    public Drawable getIcon(@NonNull Context context) {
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


    /**
     * Created a derived {@code ExpandableEntry} with inverted {@link #isExpanded()} result.
     *
     * @return a copy with inverted expansion state
     */
    public ExpandableEntry toggleExpand() {
        // Every field except the expansion flag is carried over, including the same children list
        // instance.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, textColorRes, !expanded, iconRes,
                collapsedIndicatorRes, expandedIndicatorRes, children, clickIntent, clickable);
    }

    /**
     * Creates a derived {@code ExpandableEntry} with different children.
     *
     * @param children the new children
     * @return a copy with the new children
     */
    public ExpandableEntry updateChildren(List<NonExpandableEntry> children) {
        // tag is unchanged, so the new instance is equal to this one under equals() and
        // hashCode(); a collection keyed by entry can swap it in place.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, textColorRes, expanded, iconRes,
                collapsedIndicatorRes, expandedIndicatorRes, children, clickIntent, clickable);
    }
}
