package de.rendavia.mticket.common;

import android.content.Context;
import android.graphics.Color;

public class GraphicUtils {
    public static int dpToPx(float dp, Context context){
        // Calculate the pixel value for the given device
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values, e.g. 10 dp at density 1.5 gives 15.
        return (int) (dp * scale + 0.5f); // use "+ 0.5f" to achieve rounding to the nearest pixel
    }

    /**
     * Accepts a value with or without a leading '#'; null or unparsable input returns 0, which is
     * fully transparent black.
     */
    public static int parseColor(final String color) {
        if (color != null) {
            String hexColor = color.startsWith("#", 0) ? color : "#" + color;
            try {
                return Color.parseColor(hexColor);
            } catch (Exception e) {
                LogCat.stackTrace("GraphicUtils", "Parsing color: " + hexColor + " failed!", e);
            }
        }

        return 0;
    }
}
