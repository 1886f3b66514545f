package de.rendavia.mticket.helper;

import android.app.Activity;
import android.view.WindowManager;

import de.rendavia.mticket.common.LogCat;

/**
 * Blocks and restores touch input on a whole activity window, for example while work is in
 * progress. Each set should be paired with a clear, or the window stays unresponsive to touch.
 */
public class WindowFlagHelper
{

    /**
     * Removes the flag 'WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE' from the
     * activity's window, so it receives touch events again.
     * 
     * @param window
     *            The activity from which this flag will be removed.
     */
    public static void clearWindowFlag(Activity window)
    {
        // A null activity is only logged, never thrown, so a call after the activity is gone has
        // no effect.
        if (window != null)
        {
            window.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else
        {
            LogCat.e("WindowManager", "Activity is null in Class.");
        }
    }

    /**
     * Sets the flag 'WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE' on the
     * activity's window, so it ignores touch events.
     * 
     * @param window
     *            The activity to which this flag will be set.
     */
    public static void setWindowFlag(Activity window)
    {
        if (window != null)
        {
            // Passing the flag as both value and mask changes only this flag and leaves the other
            // window flags as they are.
            window.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else
        {
            LogCat.e("WindowManager", "Activity is null in Class.");
        }
    }
}
