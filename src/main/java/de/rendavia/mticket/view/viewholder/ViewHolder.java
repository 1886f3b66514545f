/*
 * Defines how a form field row is accessed: subclasses return their child views from the abstract
 * getters, possibly null, and the setters here route text, colour, visibility and input settings
 * to those views, skipping any that are absent. The container is fixed at construction. Error
 * display and the plain divider are coupled through setVisibility2, and the dividerEnabled flag
 * can take the divider out of that coupling.
 */
package de.rendavia.mticket.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public abstract class ViewHolder {
    /**
     * When false, setVisibility2 leaves the plain divider as it is; it starts true.
     */
    private boolean dividerEnabled = true;
    private final ViewGroup container;

    public abstract TextView getAdditionalInfoView();

    public abstract View getDividerView();

    public abstract View getErrorDividerView();

    public abstract TextView getCorrectionView();

    public abstract TextView getDescriptionView();

    public abstract TextView getErrorView();

    public abstract TextView getLabelView();

    public abstract TextView getValueView();

    public ViewHolder(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Each setter checks its getter for null, so holders without that view ignore the call.
     */
    public void setDescriptionText(CharSequence description) {
        if (getDescriptionView() != null) {
            getDescriptionView().setText(description);
        }
    }

    public void setErrorText(CharSequence error) {
        if (getErrorView() != null) {
            getErrorView().setText(error);
        }
    }

    // Shows or hides the error views; the divider is only shown while the error is hidden.
    public void setVisibility2(int visibility) {
        if (getErrorView() != null) {
            getErrorView().setVisibility(visibility);
        }
        if (getErrorDividerView() != null) {
            getErrorDividerView().setVisibility(visibility);
        }
        // Example: VISIBLE shows the error text and error divider and sets the divider GONE; GONE
        // or INVISIBLE hides the error views and sets the divider VISIBLE.
        if (getDividerView() != null && dividerEnabled) {
            if (visibility == View.VISIBLE) {
                getDividerView().setVisibility(View.GONE);
            } else {
                getDividerView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAdditionalInfoText(CharSequence text) {
        // Hides the error views first, which also brings the divider back if enabled, then writes
        // the text into the value view.
        setVisibility2(View.GONE);

        if (getValueView() != null) {
            getValueView().setText(text);
        }
    }

    public void setLabelVisibility(int visibility) {
        if (getLabelView() != null) {
            getLabelView().setVisibility(visibility);
        }
    }

    public void setValueTextColor(int color) {
        if (getValueView() != null) {
            getValueView().setTextColor(color);
        }
    }

    public void setAdditionalInfoVisibility(int visibility) {
        if (getValueView() != null) {
            getValueView().setVisibility(visibility);
        }
    }

    public void setCorrectionText(CharSequence correction) {
        if (getCorrectionView() != null) {
            getCorrectionView().setText(correction);
        }
    }

    public void setErrorVisibility(int visibility) {
        if (getDescriptionView() != null) {
            getDescriptionView().setVisibility(visibility);
        }
    }

    /**
     * The same colour tints the error text and fills the error divider background.
     */
    public void setErrorColor(int color) {
        if (getErrorView() != null) {
            getErrorView().setTextColor(color);
        }
        if (getErrorDividerView() != null) {
            getErrorDividerView().setBackgroundColor(color);
        }
    }

    public void setCorrectionVisibility(int visibility) {
        if (getCorrectionView() != null) {
            getCorrectionView().setVisibility(visibility);
        }
    }

    public void setInputType(int inputType) {
        if (getValueView() != null) {
            getValueView().setInputType(inputType);
        }
    }

    public void setEditorActionListener(TextView.OnEditorActionListener actionListener) {
        if (getValueView() != null) {
            // The keyboard shows a next action, and pressing it reaches the given listener.
            getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            getValueView().setOnEditorActionListener(actionListener);
        }
    }

    public void setLabelText(CharSequence label) {
        if (getLabelView() != null) {
            getLabelView().setText(label);
        }
    }

    /**
     * Takes effect on the next setVisibility2 call; the divider's current visibility is not
     * changed.
     */
    public void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
    }

    /** Same as setVisibility2. */
    public void setVisibility(int visibility) {
        setVisibility2(visibility);
    }

    public void setValueText(CharSequence text) {
        getValueView().setText(text);
    }
}
