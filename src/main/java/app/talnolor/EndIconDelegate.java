/*
 * Base class for behaviours attached to a text input layout's end icon. The constructor caches the
 * layout, its context and its end icon view, and subclasses provide setUp.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate {
    @DrawableRes
    public final int endIconResId;
    public Context context;
    public CheckableImageButton endIconView;
    public TextInputLayout inputLayout;

    public EndIconDelegate(@NonNull TextInputLayout textInputLayout, @DrawableRes int endIconResId) {
        inputLayout = textInputLayout;
        context = textInputLayout.getContext();

        endIconView = textInputLayout.endIconView;

        this.endIconResId = endIconResId;
    }

    /**
     * Accepts every icon resource by default; subclasses can override this to narrow it.
     */
    public boolean isIconSupported(int iconResId) {
        return true;
    }

    /**
     * Does nothing by default.
     */
    public void onEditTextEnabledChanged(boolean enabled) {
    }

    public abstract void setUp();
}
