package de.rendavia.mticket.helper;

import android.text.TextUtils;

/**
 * Null-tolerant wrapper around TextUtils.isGraphic.
 */
public class TextGraphicCheck
{

    /**
     * Check if a char sequence is graphic. For details see {@link TextUtils#isGraphic(CharSequence)}
     * 
     * @param text
     * @return {@code true} if text is not null and graphic, else {@code false}
     */
    public static boolean isGraphic(CharSequence text)
    {
        // A null text counts as not graphic and returns false instead of throwing.
        if (text != null)
        {
            return TextUtils.isGraphic(text);
        }

        return false;
    }

}
