package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.StateSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.ConnectionGroupMetrics;
import app.talnolor.UiHelpers;

/**
 * A button-like view for selecting connection groups
 */
public class ConnectionGroupItemView extends LinearLayout {
    public SelectionGroupConfiguration selectionGroup;
    public ImageView iconView;
    public TextView durationView;
    public String durationText = "";
    public TextView changesView;

    public boolean showDuration;
    public boolean showChanges;
    public boolean compact;
    public Context context;
    public TextView nameView;

    public ConnectionGroupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 1 is read as show-duration and index 0 as show-changes; this follows the
        // styleable's attribute order.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ConnectionGroupItemView, 0, 0);
        try {
            showDuration = typedArray.getBoolean(1, getContext().getResources().getBoolean(R.bool.haf_connection_group_show_duration));
            showChanges = typedArray.getBoolean(0, getContext().getResources().getBoolean(R.bool.haf_connection_group_show_changes));
            // Compact mode hides the metrics area and spacer when neither duration nor changes is
            // shown.
            compact = !showChanges && !showDuration;
        } finally {
            typedArray.recycle();
        }
        this.context = context;
        // The default background is set only when the layout gave none.
        if (getBackground() == null)
            setBackgroundResource(R.drawable.haf_button_complex_toggle);
    }

    /**
     * Looks up the drawables containing the icons for connection groups.
     * <p>
     * It looks up {@code haf_{prefix}_normal} and, if that does not exist, {@code haf_{prefix}}.
     * If one of them is found, a {@link StateListDrawable} is returned
     * with that drawable for {@link StateSet#WILD_CARD} and, if {@code haf_{prefix}_inv} exists,
     * that drawable for {@code android.R.attr.state_selected} and {@code android.R.attr.state_pressed}.
     *
     * @param context      The context to look up the resources in
     * @param resourceName Prefix name for icon resources to look up
     * @return The drawable, if found, else the broken file icon
     */
    @Nullable
    public static Drawable getIconDrawable(@NonNull Context context, @NonNull String resourceName) {
        // Example: prefix "bus" tries haf_bus_normal, then haf_bus, and haf_bus_inv for the
        // selected and pressed states.
        String drawableResourceName = UiHelpers.formatName("haf_", resourceName, "_normal");
        Drawable drawable = GraphicUtils.getDrawableByName(context, drawableResourceName);
        if (drawable == null) {
            // when the normal version does not exist, drawable_normal == drawable
            drawable = GraphicUtils.getDrawableByName(context, "haf_" + resourceName);
        }
        if (drawable != null) {
            StateListDrawable resultDrawable = new StateListDrawable();
            Drawable pressedDrawable = GraphicUtils.getDrawableByName(context, "haf_" + resourceName + "_inv");
            if (pressedDrawable != null) {
                // State-specific entries are added before the wildcard, because the first matching
                // state wins.
                resultDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
                resultDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            resultDrawable.addState(StateSet.WILD_CARD, drawable);

            return resultDrawable;
        } else {
            Log.i("ConnGroupItemView", "Could not find connection group icon '" + drawableResourceName + "'");
        }
        // Reached only when no icon was found; the broken-file icon takes its place.
        return ContextCompat.getDrawable(context, de.talnolor.spf.R.drawable.haf_file_broken);
    }

    public final void updateContentDescription() {
        String cgDescription = null;
        // No description is set while there is no group name; durationText stays empty until
        // metrics give a duration.
        String cgName = selectionGroup == null ? null : selectionGroup.getName();
        if (cgName != null) {
            cgDescription = context.getString(de.talnolor.spf.R.string.haf_descr_conn_cluster, cgName,
                    durationText);
        }
        setContentDescription(cgDescription);
    }

    /**
     * Updates the icon, the metrics texts, the name and the content description.
     */
    public final void updateMetrics(@Nullable ConnectionGroupMetrics metrics) {
        // A null icon name yields a null drawable, not the broken-file icon.
        ViewUtils.setImageDrawable(iconView, GraphicUtils.invalidateVectorCache(
                selectionGroup == null || selectionGroup.getIcon() == null ? null :
                        getIconDrawable(context, selectionGroup.getIcon()),
                true));
        if (metrics != null) {
            ViewUtils.setTextAndVisible(durationView,
                    metrics.getDurationText(context), showDuration);
            ViewUtils.setTextAndVisible(changesView,
                    metrics.getChangesText(context), showChanges);
            // A null duration clears durationText, so the description shows no duration.
            if (metrics.duration != null) {
                durationText = StringUtils.formatDurationPdb(getContext(),
                        metrics.duration, StringUtils.DurationFormatType.LONG);
            } else {
                durationText = "";
            }
        }
        if (nameView != null) {
            String name = selectionGroup == null ? null : selectionGroup.getName();
            // "--" takes the place of a missing group name.
            nameView.setText(name == null ? "--" : name);
        }
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.text_conngroupitem), !compact);
        ViewUtils.setVisible(findViewById(R.id.spacer), !compact);

        updateContentDescription();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The child views are not looked up in the layout editor, so updateMetrics is not run
        // there.
        if (isInEditMode()) {
            return;
        }

        iconView = findViewById(de.talnolor.spf.R.id.image_conngroupitem_icon);
        durationView = findViewById(de.talnolor.spf.R.id.text_conngroupitem_duration);
        changesView = findViewById(de.talnolor.spf.R.id.text_conngroupitem_changes);
        nameView = findViewById(de.talnolor.spf.R.id.text_conngroupitem_name);

        updateMetrics(null);
    }

    /**
     * @param selectionGroup The connection group to display
     */
    public void setSelectionGroup(SelectionGroupConfiguration selectionGroup) {
        // Does not refresh the view; call setMetrics afterwards to show the new group.
        this.selectionGroup = selectionGroup;
    }

    /**
     * @param metrics The metrics to display, may be null
     */
    public void setMetrics(@Nullable ConnectionGroupMetrics metrics) {
        updateMetrics(metrics);
    }

}
