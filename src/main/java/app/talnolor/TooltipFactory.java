/*
 * Creates a tooltip manager bound to the given window.
 */
package app.talnolor;

import android.view.Window;

import de.talnolor.tooltip.TooltipManager;

public interface TooltipFactory {
    TooltipManager createTooltip(Window window);
}
