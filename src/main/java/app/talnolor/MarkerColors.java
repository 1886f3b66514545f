/*
 * Supplies a marker's drawing order and its stroke, fill and text colors.
 */
package app.talnolor;

import androidx.annotation.ColorInt;

public interface MarkerColors {
    
    int getZIndex();
    
    @ColorInt 
    int getStrokeColor();
    
    @ColorInt 
    int getFillColor();

    @ColorInt
    int getTextColor();
}
