/*
 * Turns off the usual upper-casing of button text when the active backend keeps the original case.
 */
package de.rendavia.mticket.view.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.rendavia.mticket.backend.BackendRegistry;

public class ThemeButton extends AppCompatButton
{
    public ThemeButton(Context context) {
        super(context);
        applyTheme(null);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(attrs);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(attrs);
    }

    private void applyTheme(AttributeSet attrs) {
        // Skipped in the layout editor preview, so the backend registry is not consulted there.
        if (isInEditMode()) {
            return;
        }
        if (BackendRegistry.getActiveBackend().keepsOriginalCase()) {
            this.setAllCaps(false);

        }
    }
}
