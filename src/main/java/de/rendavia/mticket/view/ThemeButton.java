package de.rendavia.mticket.view;

import android.content.Context;
import android.util.AttributeSet;

import internal.ticket.core.theme.ThemeManager;

public class ThemeButton extends androidx.appcompat.widget.AppCompatButton {

    /**
     * Constructor.
     * @param inContext The activity context
     * @param attrs The attributes from XML
     */
    public ThemeButton(final Context inContext, final AttributeSet attrs) {
        super(inContext, attrs);

        // Skipping theme loading in the layout editor keeps the preview renderable without app
        // state.
        if (!isInEditMode()) {
            ThemeManager.ensureLoaded();
        }
    }

}
