/*
 * Looks up the shared parts of a form field row once at construction: the description, correction
 * and error texts, the error divider and the normal divider. The ViewHolder getters return these
 * views, so the base class's null-checked setters act on them. Subclasses add the label, value and
 * additional info views.
 */
package de.rendavia.mticket.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import de.tickeos.mobile.android.R;

/**
 * ViewHolder which holds the base views of a form field (description, correction, error and dividers).
 */
public abstract class FieldViewHolder extends ViewHolder {
    private final TextView description;
    private final TextView error;
    private final TextView correction;
    private final View errorDivider;
    private final View divider;

    public FieldViewHolder(ViewGroup container) {
        super(container);

        description = (TextView) container.findViewById(R.id.tickeos_layout_field_description);
        correction = (TextView) container.findViewById(R.id.tickeos_layout_field_correction);
        error = (TextView) container.findViewById(R.id.tickeos_layout_field_error);
        errorDivider = container.findViewById(R.id.tickeos_layout_field_error_divider);
        divider = container.findViewById(R.id.tickeos_layout_field_divider);


        // Each copy of the error and correction views gets a freshly generated id, so rows built
        // from the same layout don't share these ids; afterwards they can only be reached through
        // the getters.
        if (error != null) {
            error.setId(ViewCompat.generateViewId());
        }
        if (correction != null) {
            correction.setId(ViewCompat.generateViewId());
        }

    }

    @Override
    public View getDividerView() {
        return divider;
    }

    @Override
    public TextView getCorrectionView() {
        return correction;
    }

    @Override
    public TextView getDescriptionView() {
        return description;
    }

    @Override
    public TextView getErrorView() {
        return error;
    }

    @Override
    public View getErrorDividerView() {
        return errorDivider;
    }
}
