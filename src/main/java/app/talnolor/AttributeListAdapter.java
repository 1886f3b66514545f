/*
 * Builds one list row per journey property for a CustomListView, showing the property's attribute
 * as an icon plus text. Row i reads items.get(i) as a JourneyProperty whose item is an Attribute.
 * An AttributeResourceProvider built for that attribute supplies both the drawable and the text.
 * No footer view is built.
 */
package app.talnolor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AttributeResourceProvider;
import de.talnolor.utils.WebContentUtils;

import java.util.ArrayList;
import java.util.List;

public class AttributeListAdapter extends ListAdapterBase {
    /**
     * When true, a row whose attribute id is null or empty gets no icon.
     */
    public boolean hideEmptyIcons;
    public Context context;

    public AttributeListAdapter(Context context, JourneyPropertyList journeyPropertyList, List<?> arrayList) {
        super(journeyPropertyList, arrayList);
        this.context = context;
    }

    @Override
    public final View createFooterView(CustomListView customListView) {
        return null;
    }

    @Override
    public final View createItemView(int i, CustomListView customListView) {
        // The list is passed as the parent so the row's layout params resolve, but the row is not
        // attached here.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.haf_view_complete_attribute, customListView, false);
        JourneyProperty journeyProperty = (JourneyProperty) this.items.get(i);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.attribute_icon);
        // TextUtils.isEmpty treats a null id like an empty one.
        if (this.hideEmptyIcons && TextUtils.isEmpty(((Attribute) journeyProperty.getItem()).getId())) {
            // Gone rather than invisible, so the row text shifts into the icon's space.
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(new AttributeResourceProvider(this.context, (Attribute) journeyProperty.getItem()).getDrawable());
        }
        WebContentUtils.setHtmlText((TextView) inflate.findViewById(R.id.attribute_text), getAttributeText(i));
        return inflate;
    }

    /**
     * A new provider is built on each call; the casts throw ClassCastException if item i is not a
     * JourneyProperty holding an Attribute.
     */
    public String getAttributeText(int i) {
        Attribute item = (Attribute) ((JourneyProperty) this.items.get(i)).getItem();
        return new AttributeResourceProvider(this.context, item).getText();
    }
}
