/*
 * Sets up a TextInputLayout end icon that shows the delegate's drawable and has no click or
 * long-click action.
 */
package app.talnolor;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public final class ClearEndIconAction extends EndIconDelegate {
    public ClearEndIconAction(@NonNull TextInputLayout textInputLayout, @DrawableRes int i) {
        super(textInputLayout, i);
    }

    @Override
    public final void setUp() {
        // Passing null clears any listener that an end icon set up earlier left on the layout.
        inputLayout.setEndIconDrawable(this.endIconResId);
        inputLayout.setEndIconOnClickListener(null);
        inputLayout.setEndIconOnLongClickListener(null);
    }
}
