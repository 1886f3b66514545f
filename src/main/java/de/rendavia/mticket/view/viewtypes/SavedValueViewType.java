/*
 * Invisible field that carries a stored value into the request. It has no view holder, writes its
 * value as a string only when hidden fields are not skipped, and saves and restores that value
 * across instance-state bundles under a tag built from this class.
 */
package de.rendavia.mticket.view.viewtypes;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.gson.JsonObject;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.ViewHolder;


public class SavedValueViewType extends ViewType {
    /**
     * Key suffix that is passed to createTag for the saved value.
     */
    private static final String TAG_ORIGIN_VALUE = 
            SavedValueViewType.class.getName() + ".TAG_ORIGIN_VALUE";

    public SavedValueViewType(FieldView parent) {
        super(parent);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField block) {
        return null;
    }

    @Override
    public void collectValue(JsonObject target, boolean checkValidation, boolean skipHidden) {
        if (!skipHidden) {
            putStringValue(target, getValue());
        }
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public void updateViewHolder(ViewHolder viewHolder, String oldGroup, int oldSelected) {
    }

    @Override
    public void onSaveState(Bundle outState) {
        // A null value is not written, so a later restore finds nothing and keeps the current
        // value.
        if (getValue() != null) {
            outState.putString(createTag(SavedValueViewType.class, TAG_ORIGIN_VALUE), getValue());
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        final String savedValue = savedInstanceState.getString(createTag(SavedValueViewType.class, TAG_ORIGIN_VALUE));
        if (savedValue != null) {
            setValue(savedValue);
        }
    }
}
