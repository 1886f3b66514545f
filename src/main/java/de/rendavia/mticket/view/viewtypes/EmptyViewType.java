/*
 * Field type with no view and no value: it creates no view holder, writes nothing into the request
 * JSON, reports an empty string as its value and ignores updates. Because it has nothing to show
 * an error on, every validation error is handed back as an UnhandledError.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import com.google.gson.JsonObject;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.UnhandledError;
import de.rendavia.mticket.view.viewholder.ViewHolder;

/**
 * ViewType which has no visible part
 */
public class EmptyViewType extends ViewType {
    public EmptyViewType(FieldView parent) {
        super(parent);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField block) {
        return null;
    }

    @Override
    public void collectValue(JsonObject target, boolean checkValidation, boolean skipHidden) {}

    @Override
    public String getValue() {
        return "";
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public void updateViewHolder(ViewHolder viewHolder, String oldPriceGroup, int oldSelected) {
    }

    @Override
    public void updateValue(String value) {}

    @Override
    public void setTextValue(String text) {

    }

    @Override
    public UnhandledError onValueChanged(ValidationError error) {
        // The error is wrapped together with this view type so the caller can tell which field it
        // came from.
        return new UnhandledError(this, error);
    }
}
