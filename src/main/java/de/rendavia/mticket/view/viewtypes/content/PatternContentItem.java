/*
 * Ties a view type's visibility to another field in the same block. The constructor looks up that
 * field by key once and subscribes to its changes. Each change calls the view type's isVisible and
 * then validateAndCollect(true, null). isVisible here has side effects: it sets the root view's
 * visibility and clears the text value when hidden.
 */
package de.rendavia.mticket.view.viewtypes.content;

import android.view.View;

import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.regex.Pattern;

/**
 * A content item that is only visible while the display value of the referenced field
 * matches the given pattern.
 */
public class PatternContentItem extends ContentItem implements FieldView.FieldListener {

    private String fieldKey;
    private Pattern pattern;
    private FieldView field;


    public PatternContentItem(ViewType viewType, Pattern pattern, String selectField2) {
        super(viewType);
        this.pattern = pattern;
        this.fieldKey = selectField2;
        // If no field has this key, no listener is registered and isVisible always hides the view.
        this.field = this.getViewType().getFieldView().getBlock().findField(this.fieldKey);
        if (this.field != null) {
            this.field.addListener(this);
        }
    }


    @Override
    public boolean isVisible() {
        final FieldView selectField = field;
        int visibility;
        visibility = View.GONE;
        if (selectField != null) {
            final String fieldValue = selectField.getViewType().getDisplayValue(false);
            // find() matches anywhere in the display value, e.g. pattern "abc" matches "xabcx"; a
            // null display value hides the view.
            if (fieldValue != null && pattern.matcher(fieldValue).find()) {
                visibility = View.VISIBLE;
            }
        }
        getViewType().getRootView().setVisibility(visibility);
        if (visibility == View.GONE) {
            getViewType().setTextValue(null);
        }
        return visibility == View.VISIBLE;
    }


    @Override
    public void onFieldChanged(FieldView field) {
        this.getViewType().isVisible();
        getViewType().validateAndCollect(true, null);
    }
}
