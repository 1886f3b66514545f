package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.PlainViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

/**
 * {@link ViewTypeFillWithContact} adds a button to the form that has a icon and a label.
 * If the button was clicked it will open the contact picker.
 */
public class ViewTypeFillWithContact extends ViewType {

    /**
     * Action row with no value of its own; it only opens the contact picker.
     */
    public ViewTypeFillWithContact(final FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public ViewHolder createViewHolder(final LayoutInflater layoutInflater, final FormField fieldModel) {
        // inflate base layout
        View content = layoutInflater.inflate(R.layout.tickeos_layoutfield_display_icon, getFieldView(), false);

        // customize icon
        ImageView icon = (ImageView) content.findViewById(R.id.img_icon);
        icon.setImageResource(R.drawable.tickeos_ic_fillwithcontactdata);

        TextView textLabel = (TextView) content.findViewById(R.id.tickeos_layout_field_label);
        textLabel.setText(R.string.tickeos_fillwithcontact);

        return new PlainViewHolder((ViewGroup) content);
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder) {
        // Every bind call opens the picker; no value is kept here.
        getNavigator().showContactPicker();
    }

    @Override
    public void collectValue(JsonObject b, boolean useNullObj, boolean isFavorite) {
        // does not support value
    }

}
