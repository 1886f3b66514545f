package de.talnolor.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.StyledProductIcon;

public final class ProductResourceProviderKt {
    /**
     * Builds a styled icon with default values and, if that gives no text color, rebuilds it with
     * the default signet text color.
     */
    public static final StyledProductIcon _access$initStyle(Context context, StyledProductIcon icon) {
        StyledProductIcon.Companion companion = StyledProductIcon.Companion;
        StyledProductIcon styledIcon = StyledProductIcon.Companion.create(companion, icon, null, null, null, 1022);
        // without a text color, fall back to the default signet text color
        if (styledIcon.textColor == 0) {
            styledIcon = null;
        }
        return styledIcon == null
                ? StyledProductIcon.Companion.create(companion, icon,
                Integer.valueOf(ContextCompat.getColor(context, R.color.haf_product_signet_text)), null, null, 1014)
                : styledIcon;
    }
}
