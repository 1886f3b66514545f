/*
 * Builds icon-only rows for journey attributes. Each item in the base class's items list is
 * expected to be a JourneyProperty that wraps an Attribute. The attribute's drawable fills the
 * row's icon, its text becomes the icon's content description, and the row's text view is hidden.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import de.talnolor.ui.view.CustomListView;

import java.util.List;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.common.R;
import de.talnolor.utils.AttributeResourceProvider;

/**
 * The attributes a section shows as icons in its head (ProductLineView's header attributes): the icon alone, the
 * attribute's text as its description.
 */
public class IconizedAttributeAdapter extends ListAdapterBase {

    public final Context context;

    public IconizedAttributeAdapter(Context context, JourneyPropertyList journeyPropertyList, List<?> selection) {
        super(journeyPropertyList, selection);
        this.context = context;
    }

    @Override
    public final View createFooterView(CustomListView customListView) {
        return null;
    }

    @Override
    public final View createItemView(int i, CustomListView customListView) {
        // Both casts throw ClassCastException if an item is not a JourneyProperty wrapping an
        // Attribute.
        Attribute attribute = (Attribute) ((de.talnolor.data.JourneyProperty) items.get(i)).getItem();
        // Passing the list as parent with attach false applies the list's layout params without
        // adding the row to it.
        View view = LayoutInflater.from(context).inflate(R.layout.haf_view_complete_attribute, customListView, false);
        ImageView icon = view.findViewById(R.id.attribute_icon);
        AttributeResourceProvider provider = new AttributeResourceProvider(context, attribute);
        icon.setImageDrawable(provider.getDrawable());
        // The text is not shown, so accessibility services only get it through this description.
        icon.setContentDescription(provider.getText());
        View text = view.findViewById(R.id.attribute_text);
        // The layout may lack a text view, and this check keeps the row from failing in that case.
        if (text != null) {
            text.setVisibility(View.GONE);
        }
        return view;
    }
}
