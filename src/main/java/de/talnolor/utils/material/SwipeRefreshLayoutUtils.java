package de.talnolor.utils.material;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Styles the pull-to-refresh indicators of the app's screens alike.
 */
public final class SwipeRefreshLayoutUtils {

    private SwipeRefreshLayoutUtils() {
    }

    /**
     * Colours the progress spinner of the layout with the theme's accent and primary colours; a theme
     * without them keeps the default colours.
     */
    public static void setSwipeRefreshColors(@NonNull SwipeRefreshLayout layout) {
        Context context = layout.getContext();
        Integer accent = themeColor(context, androidx.appcompat.R.attr.colorAccent);
        Integer primary = themeColor(context, androidx.appcompat.R.attr.colorPrimary);
        if (accent != null && primary != null) {
            layout.setColorSchemeColors(accent, primary);
        } else if (accent != null || primary != null) {
            layout.setColorSchemeColors(accent != null ? accent : primary);
        }
    }

    private static Integer themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        if (value.resourceId != 0) {
            return context.getResources().getColor(value.resourceId, context.getTheme());
        }
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT ? value.data : null;
    }
}
