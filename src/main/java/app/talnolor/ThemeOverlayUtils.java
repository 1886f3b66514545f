package app.talnolor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Applies the Material theme overlay to a context.
 */
public final class ThemeOverlayUtils {
    // themeAttrs contains the "android:theme" and the "app:theme" attribute.
    public static final int[] themeAttrs = {
            android.R.attr.theme, R.attr.theme};

    /**
     * Single-entry array, so index 0 in the styled attributes below is materialThemeOverlay.
     */
    public static final int[] overlayAttrs = {
            R.attr.materialThemeOverlay,
    };

    /**
     * Wraps the supplied {@link Context} in the theme set by {@link R.attr#materialThemeOverlay}, unless the
     * context already uses it. A theme set by the theme attributes is applied on top of the overlay.
     */
    @NonNull
    public static Context applyThemeOverlay(@NonNull Context context,
                                            @Nullable AttributeSet attrs,
                                            @AttrRes int defStyleAttr,
                                            @StyleRes int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        @StyleRes final int overlayThemeRes = a.getResourceId(0, 0);
        a.recycle();

        // The overlay is skipped if the context is already a wrapper with the same theme, which
        // stops nested wrappers from stacking the same overlay.
        final boolean alreadyApplied = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == overlayThemeRes;
        if (overlayThemeRes != 0 && !alreadyApplied) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayThemeRes);

            // The view's own theme attributes are read from the unwrapped context and applied
            // after the overlay, so they win over it.
            TypedArray tintedAttrs = context.obtainStyledAttributes(attrs, themeAttrs);
            int directThemeRes = tintedAttrs.getResourceId(0, 0);
            int depThemeRes = tintedAttrs.getResourceId(1, 0);
            tintedAttrs.recycle();
            // android:theme takes precedence; app:theme is used only when android:theme is unset
            // (0).
            int themeRes = directThemeRes != 0 ? directThemeRes : depThemeRes;
            if (themeRes != 0) {
                // The second argument, true, forces these values to replace ones the overlay
                // already set.
                wrapper.getTheme().applyStyle(themeRes, true);
            }
            return wrapper;
        }

        // With no overlay, or with the overlay already applied, the caller gets its own context
        // back.
        return context;
    }

}
