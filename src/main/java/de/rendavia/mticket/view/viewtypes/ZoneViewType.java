/*
 * Drives a dialog field in which the user enters a number of zones through a ZoneCompoundView
 * controller. Zone limits come from the product content at construction: count, required count,
 * content type and length bounds. They are loaded again from the product's zones item whenever
 * onValueChanged reports a different product identifier. Each refresh reconfigures the controller
 * and reapplies the previous entry. updateValue, the dialog buttons and collectValue all work on
 * the controller's joined value, which collectValue splits on commas into a JSON array of trimmed
 * strings. ZoneCountValidator and ZoneRequiredContent read the same fields, so validity and
 * visibility follow the latest applied content.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.edittext.zone.ZoneCompoundView;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.rendavia.mticket.view.viewtypes.content.ContentItem;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ZoneViewType extends ViewTypeDialog implements FieldView.ValueListener, ZoneCompoundView.ZoneHost {

    /**
     * ZoneAttribute
     * enum class to store values of the zone attributes
     */
    public enum ZoneAttribute {
        //@formatter:off
        NUMBER                  ("number"),
        /**
         * Each key names the product content entry that applyZoneContent reads. LABEL is read only
         * in onValueChanged.
         */
        NUMBER_REQUIRED         ("number_required"),
        LABEL                   ("label"),
        CONTENT_TYPE            ("content_type"),
        MIN_LENGTH              ("min_length"),
        MAX_LENGTH              ("max_length");
        //@formatter:on

        public String key;

        ZoneAttribute(String key) {
            this.key = key;
        }

    }

    /**
     * 0 hides the field through ZoneRequiredContent and makes updateValue show the default text.
     */
    private int zoneCount = 0;
    /**
     * 0 makes ZoneCountValidator pass whatever was entered.
     */
    private int requiredZones = 0;
    private String contentType = "";
    private int minLength = 0;
    /**
     * Length bounds start at 0 and 100 and keep those values unless content supplies them.
     */
    private int maxLength = 100;

    private AlertDialog zoneWarningDialog = null;

    /**
     * Last product applied by onValueChanged; a later call for the same identifier returns early.
     */
    private BaseProduct product;
    private String message = "";

    public ZoneViewType(FieldView fieldView) {
        super(fieldView);
        // Loads limits before the validator is added, so the validator sees the configured
        // required count from its first check.
        applyZoneContent(getProduct().getContent());
        String msg = getContext().getString(R.string.validator_zone);
        getValidatorList().add(new ZoneCountValidator(this, msg));
    }

    @Override
    public String getDefaultString() {
        return getContext().getString(R.string.choice_default_value);
    }

    @Override
    public DialogController createController() {
        ZoneCompoundView zoneView = new ZoneCompoundView(getContext());
        // Configured without a window here; onValueChanged passes the alert dialog's window when
        // it reconfigures.
        zoneView.configure(null, this.requiredZones, this.zoneCount, this.minLength, this.maxLength, this.contentType);
        zoneView.setHost(this);
        return zoneView;
    }

    @Override
    public void updateValue(String value) {
        // Empty input, or a field with no zones, shows the default choice text instead of zone
        // values.
        if (value == null || !(value.length() > 0) || zoneCount <= 0) {
            setValueInternal(getContext().getResources().getString(R.string.choice_default_value), true);
            return;
        }
        boolean initialValue = false;
        try {
            JsonElement parse = new JsonParser().parse(value);
            // A JSON array such as ["A","B"] becomes the controller's values, and the stored value
            // is their joined form.
            if (parse.isJsonArray()) {
                try {
                    JsonArray jsonArray = parse.getAsJsonArray();
                    ArrayList<String> arrayList = new ArrayList<>();
                    Iterator<JsonElement> it = jsonArray.iterator();
                    while (it.hasNext()) {
                        arrayList.add(it.next().getAsString());
                    }
                    ((ZoneCompoundView) this.ensureController()).setValues(arrayList, false);
                    setValueAndRefresh(((ZoneCompoundView) this.ensureController()).getJoinedValue(), true);
                } catch (JsonSyntaxException e) {
                    // an unreadable array leaves the current value untouched
                }
            } else {
                // Any non-array or unparsable text is handed to setErrorText as is, and the joined
                // value is stored afterward.
                initialValue = true;
            }
        } catch (JsonSyntaxException e) {
            initialValue = true;
        }
        if (initialValue) {
            ((ZoneCompoundView) this.ensureController()).setErrorText(value);
            setValueInternal(((ZoneCompoundView) this.ensureController()).getJoinedValue(), true);
        }
    }

    @Override
    public String getDialogMessage() {
        return ((ZoneCompoundView) this.ensureController()).getJoinedValue();
    }

    public void enableOkButton() {
        if (this.getAlertDialog() != null && this.getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            this.getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    public void disableOkButton() {
        // -1 is the value of DialogInterface.BUTTON_POSITIVE, so this acts on the same button as
        // enableOkButton.
        if (this.getAlertDialog() != null && this.getAlertDialog().getButton(-1) != null) {
            this.getAlertDialog().getButton(-1).setEnabled(false);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogCat.v("ViewTypeZone", "onClick");
        switch (which) {
    		case DialogInterface.BUTTON_NEGATIVE:
			    ArrayList<String> values = new ArrayList<>();
			    // Cancel re-sets the controller from its own joined text with whitespace removed,
			    // for example " A, B" becomes "A,B" and then ["A","B"]. An empty text leaves the
			    // controller unchanged.
			    String value = ((ZoneCompoundView) this.ensureController()).getJoinedValue().replaceAll("\\s+", "");
			    if (value.length() > 0) {
				    Collections.addAll(values, value.split(","));
				    ((ZoneCompoundView) this.ensureController()).setValues(values, true);
			    }
			    break;
		    case DialogInterface.BUTTON_POSITIVE:
			    if (this.ensureController() == null) {
				    break;
			    }
			    String result = ((ZoneCompoundView) this.ensureController()).getJoinedValue();
			    // Counts only the entries the controller accepts as valid; this count drives the
			    // shortfall warning below.
			    int size = ((ZoneCompoundView) this.ensureController()).getValidValues().size();
			    if (result.length() > 0) {
				    this.updateValue(result);
				    // Warns once when fewer valid zones than zoneCount were given; zoneWarningDialog is
				    // never cleared, so later shortfalls show no warning.
				    if (size < this.zoneCount && this.zoneWarningDialog == null) {
					    Context context = this.getContext();
					    String title = context.getResources().getString(R.string.field_zones_required_title);
					    this.message = String.format(this.getContext().getResources().getString(R.string.field_zones_required), String.valueOf(this.zoneCount));
					    AlertDialog.Builder builder = ErrorDialogs.createBuilder(this.getContext())
							    .setTitle(title).setMessage(this.message);
					    this.zoneWarningDialog = builder.create();
					    this.zoneWarningDialog.show();
					    String category = "global";
					    TrackerRegistry.getTracker().trackErrorEvent(category, this.message);
				    }
			    }
			    break;
		}
        // Runs for every button after the zone handling above, so the parent's dialog behavior
        // still happens.
        super.onClick(dialog, which);
    }


    @Override
    public ContentItem createDefaultVisibleRule() {
        // The field stays visible only while zoneCount is above 0.
        return this.new ZoneRequiredContent(this);

    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        // The dialog is shown before reset and before the buttons are updated for the current
        // entries.
        showDialog();
        reset();
        ((ZoneCompoundView) this.ensureController()).updateButtons();
    }

    @Override
    public void onValueChanged(BaseProduct baseProduct) {
        // Reset runs on every call, even for a null product or an unchanged one.
        reset();

        if (baseProduct == null) {
            return;
        }

        if (product == null || !product.getProductIdentifier().equals(baseProduct.getProductIdentifier())) {
            LogCat.v("ViewTypeZone", "onRefreshZoneFieldCount refresh for product " + baseProduct.getTicketName() + " identifier= " + baseProduct.getProductIdentifier());
        } else {
            LogCat.v("ViewTypeZone", "onRefreshZoneFieldCount NO refresh required");
            Class<?> caller = null;
            try {
                // Only logs the class and method of a fixed frame on the current stack; the lookup
                // does not affect behavior.
                caller = Class.forName(new Exception().getStackTrace()[5].getClassName());
            } catch (ClassNotFoundException e) {
                // caller class stays unknown
            }
            LogCat.v("ViewTypeZone", "Called by " + caller + "." + new Exception().getStackTrace()[5].getMethodName());
            return;
        }

        // The entry is saved before removeAllViews and configure clear the controller, so it can
        // be restored below.
        String currentValue = ((ZoneCompoundView) this.ensureController()).getJoinedValue();

        FormField field = baseProduct.findZonesItem();
        // Without a zones item, content is null and all limits stay as they were.
        applyZoneContent(field != null ? field.getContent() : null);

        ((ZoneCompoundView) this.ensureController()).removeAllViews();
        ((ZoneCompoundView) this.ensureController()).configure(this.getAlertDialog().getWindow(), this.requiredZones, this.zoneCount, this.minLength, this.maxLength, this.contentType);

        JsonObject content = null;
        FormField zonesField = baseProduct.findZonesItem();
        if (zonesField != null) {
            content = zonesField.getContent();
        }

        String label = null;
        // With no zones item, content stays null and the current label is kept.
        if (content != null && content.has(ZoneAttribute.LABEL.key) && content.get(ZoneAttribute.LABEL.key).getAsString().length() > 0) {
            label = content.get(ZoneAttribute.LABEL.key).getAsString();
        } else if (zonesField != null) {
            label = zonesField.getLabel();
        }


        if (label != null) {
            getViewHolder().setLabelText(label);
            this.getAlertDialog().setTitle(label);
        }


        // The old entry is restored only while zones are still expected. It passes through
        // setErrorText and then updateValue with the joined result.
        if (currentValue != null && currentValue.length() > 0 && zoneCount > 0) {
            LogCat.v("ViewTypeZone", "setting old value: " + currentValue);
            ((ZoneCompoundView) this.ensureController()).setErrorText(currentValue);
            this.updateValue(((ZoneCompoundView) this.ensureController()).getJoinedValue());
        }

        // Stored last, so an early return above leaves the previous product in place.
        product = baseProduct;
    }

    private void applyZoneContent(JsonObject content) {
        if (content == null) {
            return;
        }
        LogCat.v("ViewTypeZone", "handleZoneContent content: " + content.toString());
        // zoneCount falls back to 0 when the key is absent, while every other limit keeps its
        // previous value. Example: {"number":3,"number_required":2} gives zoneCount 3 and
        // requiredZones 2, and contentType, minLength and maxLength keep their current values.
        this.zoneCount = content.has(ZoneAttribute.NUMBER.key) ? content.get(ZoneAttribute.NUMBER.key).getAsInt() : 0;
        if (content.has(ZoneAttribute.NUMBER_REQUIRED.key)) {
            this.requiredZones = content.get(ZoneAttribute.NUMBER_REQUIRED.key).getAsInt();
        }
        if (content.has(ZoneAttribute.CONTENT_TYPE.key)) {
            this.contentType = content.get(ZoneAttribute.CONTENT_TYPE.key).getAsString();
        }
        if (content.has(ZoneAttribute.MIN_LENGTH.key)) {
            this.minLength = content.get(ZoneAttribute.MIN_LENGTH.key).getAsInt();
        }
        if (content.has(ZoneAttribute.MAX_LENGTH.key)) {
            this.maxLength = content.get(ZoneAttribute.MAX_LENGTH.key).getAsInt();
        }
        // Visibility is refreshed last because it depends on the zoneCount set above.
        this.updateVisibility();
    }

    /**
     * Collects values of the field and puts them together into json
     * Should add information to json for given key
     *
     * @param jsonParent      parent json to which information should be added
     */
    @Override
    public void collectValue(JsonObject jsonParent, boolean excludeNull, boolean includeDisabled) {
        JsonArray jsonElements = new JsonArray();

        String value = ((ZoneCompoundView) this.ensureController()).getJoinedValue();
        // An empty entry adds no key to the request at all.
        if (!(value.length() > 0)) {
            return;
        }

        // Example: joined value "A, B" is sent as ["A","B"], with each part trimmed and serialized
        // as a JSON string.
        String[] split = value.split(",");
        for (int i = 0; i < split.length; i++) {
            JsonElement item = GsonProvider.getGson().toJsonTree(split[i].trim());
            jsonElements.add(item);
        }

        putRequestValue(jsonParent, jsonElements);
    }

    /**
     * ZoneCountValidator
     * delivers the validation function for the qty of zones
     */
    public class ZoneCountValidator extends Validator {

        public ZoneCountValidator(ViewType vt, String invalidMessage) {
            super(vt, invalidMessage);
        }

        @Override
        public boolean check(ViewType vt, boolean completed) {
            // Passes when the field is hidden (GONE) or no zones are required. Otherwise it needs
            // at least requiredZones valid entries; for example, 1 valid entry with requiredZones
            // 2 fails with the zone validator message.
            return ZoneViewType.this.getFieldView().getVisibility() == View.GONE
                    || requiredZones == 0
                    || ((ZoneCompoundView) ZoneViewType.this.ensureController()).getValidValues().size() >= requiredZones;
        }

    }

    public class ZoneRequiredContent extends ContentItem {

        public ZoneRequiredContent(ViewType viewType) {
            super(viewType);
        }

        @Override
        public boolean isVisible() {
            return zoneCount > 0;
        }

    }

}
