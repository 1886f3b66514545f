/*
 * Maps a display field's content "type" to a read-only view type: text, link, headline, summary
 * row or image, with the empty view for a missing or unknown type. The checks run in order and the
 * first match returns, so each type string reaches exactly one view type.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.HeadlineViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeDisplayLink;
import de.rendavia.mticket.view.viewtypes.ViewTypeDisplayText;
import de.rendavia.mticket.view.viewtypes.EmptyViewType;
import de.rendavia.mticket.view.viewtypes.IconViewType;
import de.rendavia.mticket.view.viewtypes.ProductSummaryViewType;

public class FieldTypeDisplay extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeDisplay(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // This default matches none of the checks below, so a missing key is logged and ends in
        // the empty view.
        String type = "";

        if (model.getContent().has("type")) {
            type = model.getContent().get("type").getAsString();
        } else {
            LogCat.e(FieldTypeDisplay.class.getSimpleName(), "Content does not contain required key \"type\"");
        }

        if ("display_text".equals(type)) {
            return new ViewTypeDisplayText(getView());
        }

        if ("display_link".equals(type)) {
            return new ViewTypeDisplayLink(getView());
        }

        if ("display_headline".equals(type)) {
            return new HeadlineViewType(getView());
        }

        // Summary items and payment fees render as the same product-summary row.
        if ("summary_item".equals(type) || "payment_fee".equals(type)) {
            return new ProductSummaryViewType(getView());
        }

        if("image".equals(type)){
            return new IconViewType(getView());
        }

        return new EmptyViewType(getView());
    }
}
