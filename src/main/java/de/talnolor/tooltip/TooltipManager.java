package de.talnolor.tooltip;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.preference.PreferenceManager;

import de.talnolor.android.R;

import app.talnolor.AbstractSharedPreference;
import app.talnolor.AppConfig;
import app.talnolor.StringBuilderFactory;
import app.talnolor.ViewDetachListener;

import java.util.PriorityQueue;

/**
 * Manages showing {@link TooltipView tooltips} to the user.
 * {@link #showNextTooltip()} will display the next tooltip in the queue; only one tooltip is shown at a time.
 */
public final class TooltipManager {

    public final Window window;
    public final Context context;
    @NonNull
    public final AbstractSharedPreference settings;

    public boolean tooltipShowing;
    public TooltipView currentView;

    public final PriorityQueue<TooltipAnchor> pendingTooltips = new PriorityQueue<>();

    public TooltipManager(@NonNull Window window, @NonNull AbstractSharedPreference settings) {
        this.window = window;
        this.context = window.getContext();
        this.settings = settings;
    }

    /**
     * Dismisses the tooltip with this key only if it is still pending and is the one currently on
     * screen; otherwise it does nothing.
     */
    public final void dismissByKey(@NonNull String key) {
        TooltipAnchor tooltip = null;

        for (TooltipAnchor pendingTooltip : pendingTooltips) {
            if (key.equals(pendingTooltip.key)) {
                tooltip = pendingTooltip;
                break;
            }
        }

        if (tooltip == null) {
            return;
        }

        TooltipView tooltipView = currentView;
        if (tooltipView == null || !key.equals(tooltipView.tooltipKey)) {
            return;
        }

        // Closing counts as one more showing of the tooltip and then moves on to the next one in
        // the queue.
        onTooltipClosed(tooltip);
    }

    /**
     * Adds a tooltip to the queue, using the text from {@link #getText(int)} and the display limit from
     * {@link #getCountLimit(int)}. To display this tooltip immediately, you can
     * call {@link #showNextTooltip() showNextTooltip} after this function.
     *
     * @param targetResId     resId of the view to show tooltip over
     * @param priority        priority of tooltip
     * @param targetView      targetView of the view to show tooltip over
     * @param type            type of tooltip, 2 for a targeted tooltip
     * @param key             key of tooltip string in {@link de.talnolor.android.R.array#haf_tooltips_keys haf_tooltips_keys}
     * @param text            used when targetView is null
     */
    public final void addTooltip(@IdRes int targetResId, int priority, @Nullable View targetView, int type, @NonNull String key, @Nullable String text) {
        final TooltipAnchor tooltip;
        // The key's position in haf_tooltips_keys is the index into the text and count-limit
        // arrays, so all three arrays must stay in the same order.
        String[] tooltipKeys = context.getResources().getStringArray(R.array.haf_tooltips_keys);
        int tooltipIndex = -1;
        for (int i = 0, counter = tooltipKeys.length; i < counter; i++) {
            if (key.equals(tooltipKeys[i])) {
                tooltipIndex = i;
                break;
            }
        }
        // An unknown key throws here, so it never reaches the queue.
        if (tooltipIndex < 0) {
            throw new IllegalArgumentException("Key not found: " + key);
        }

        // Chooses the anchor in a fixed order: a given target view first, then literal text, then
        // the target resource id. Type 1 gets the plain tooltip style and every other type gets
        // the targeted style.
        if (targetView != null) {
            tooltip = new TooltipAnchor(key, getText(tooltipIndex), getCountLimit(tooltipIndex), type, targetView, 0, null, type == 1 ? de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip : de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip_Targeted, priority);
        } else if (text != null) {
            tooltip = new TooltipAnchor(key, getText(tooltipIndex), getCountLimit(tooltipIndex), type, null, 0, text, type == 1 ? de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip : de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip_Targeted, priority);
        }
        else {
            tooltip = new TooltipAnchor(key, getText(tooltipIndex), getCountLimit(tooltipIndex), type, null, targetResId, null, type == 1 ? de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip : de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip_Targeted, priority);
        }
        // The queue orders anchors by their own natural ordering, not by insertion order.
        pendingTooltips.add(tooltip);
    }

    /**
     * Takes the current tooltip window down, or, if the view is not attached yet, hands it to a
     * ViewDetachListener. The showing flag is cleared in both cases.
     */
    public final void removeCurrentView() {
        if (currentView != null) {
            if (currentView.isAttachedToWindow()) {
                final WindowManager wM = (WindowManager) currentView.getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wM == null) throw new IllegalStateException("WindowManager is not available");
                wM.removeView(currentView);
            } else {
                currentView.addOnAttachStateChangeListener(new ViewDetachListener(currentView));
            }
            currentView = null;
        }
        tooltipShowing = false;
    }

    public final int getCountLimit(int key) {
        int[] counts = context.getResources().getIntArray(R.array.haf_tooltips_count_limit);
        // The index must lie within the array; a shorter count-limit array throws rather than
        // returning a default.
        if (counts.length <= key) {
            throw new IllegalArgumentException("No tooltip limit is set at index " + key);
        }
        return counts[key];
    }

    @NonNull
    public final String getText(int key) {
        String[] texts = context.getResources().getStringArray(R.array.haf_tooltips_texts);
        if (texts.length <= key) {
            throw new IllegalArgumentException("No tooltip text is set at index " + key);
        }
        return texts[key];
    }

    public final void onTooltipClosed(TooltipAnchor tooltip) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The display count is stored in the default shared preferences under "tooltip_" plus the
        // key, for example "tooltip_search". The read-then-write is not atomic.
        final int tooltipCount = sharedPrefs.getInt(StringBuilderFactory.newStringBuilder("tooltip_").append(tooltip.key).toString(), 0);
        sharedPrefs.edit().putInt(StringBuilderFactory.newStringBuilder("tooltip_").append(tooltip.key).toString(), tooltipCount + 1).apply();

        // The anchor has to leave the queue before showNextTooltip runs, or the same tooltip could
        // be picked again.
        pendingTooltips.remove(tooltip);
        tooltipShowing = false;

        showNextTooltip();
    }

    /**
     * Shows the first tooltip in the queue that has not yet reached its display limit and, for targeted
     * tooltips, whose target is visible and large enough. Only one tooltip is shown at any given time.
     *
     * @see #addTooltip(int, int, View, int, String, String) addTooltip
     */
    @NonNull
    public final void showNextTooltip() {
        if (!AppConfig.instance.getBoolean("TOOLTIPS_ENABLED", false)) {
            return;
        }
        // Only one tooltip may be on screen, so any further call is ignored until the current one
        // is closed.
        if (tooltipShowing) {
            return;
        }
        removeCurrentView();
        TooltipAnchor tooltip = null;
        final PriorityQueue<TooltipAnchor> orderedTooltips = new PriorityQueue<>(pendingTooltips);
        TooltipAnchor candidate;
        while ((candidate = orderedTooltips.poll()) != null) {
            final int tooltipsShown = PreferenceManager.getDefaultSharedPreferences(window.getContext())
                    .getInt(StringBuilderFactory.newStringBuilder("tooltip_").append(candidate.key).toString(), 0);
            // Only candidates shown fewer times than their stored limit can be chosen.
            if (tooltipsShown < candidate.gravity) {
                // always show tooltip - no condition to be checked
                if (candidate.textRes != 2) {
                    tooltip = candidate;
                    break;
                }

                // conditional tooltip
                final int tooltipMinSize =
                        window.getContext().getResources().getDimensionPixelSize(de.talnolor.android.tooltips.R.dimen.tooltip_target_min_size);
                final Rect rect = new Rect();
                // if:   targetView should exist and have valid bounds and be larger than a minimum size
                if (candidate.fillVisibleBounds(window, rect)
                        && (rect.height() >= tooltipMinSize && rect.width() >= tooltipMinSize)) {
                    tooltip = candidate;
                    break;
                }
            }
        }
        if (tooltip == null) {
            return;
        }
        final TooltipAnchor shownTooltip = tooltip;
        tooltipShowing = true;
        // Touches that close a targeted tooltip come back through dismissByKey, which checks that
        // the key is still current.
        currentView = TooltipFactory.createTooltipView(window, shownTooltip, this::dismissByKey);
        final View closeButton = currentView.findViewById(de.talnolor.android.tooltips.R.id.tooltip_close_button);
        // The close button always counts as a dismissal, whatever the tooltip's type.
        closeButton.setOnClickListener(v -> onTooltipClosed(shownTooltip));
    }

}
