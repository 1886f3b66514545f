/*
 * Holds only the shared field views found by the base class; label, value and additional info
 * getters return null, so the base setters for them do nothing.
 */
package de.rendavia.mticket.view.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Field ViewHolder without label, value or additional info view.
 */
public class PlainViewHolder extends FieldViewHolder{

    public PlainViewHolder(ViewGroup container){
        super(container);
    }

    @Override
    public TextView getAdditionalInfoView() {
        return null;
    }

    @Override
    public TextView getLabelView() {
        return null;
    }

    @Override
    public TextView getValueView() {
        return null;
    }
}
