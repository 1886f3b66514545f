package de.talnolor.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.StyledProductIcon;

public final class ProductResourceProviderKt {
    /**
     * The icon as it is, or, if it has no text color, a copy of it with the default signet text
     * color.
     */
    public static final StyledProductIcon initStyle(Context context, StyledProductIcon icon) {
        StyledProductIcon styledIcon = icon;
        // without a text color, fall back to the default signet text color
        if (styledIcon.textColor == 0) {
            styledIcon = null;
        }
        return styledIcon == null
                ? icon.copy(icon.resourceName, icon.product, icon.foregroundColor, icon.backgroundColor, icon.borderColor,
                ContextCompat.getColor(context, R.color.haf_product_signet_text), icon.shortText, icon.fullText, icon.style)
                : styledIcon;
    }
}
