/*
 * A vertical layout that wraps one form field. The constructor rejects null arguments, then reads
 * the required and empty_value flags from the model's JSON content. It then maps the model's type
 * string to a FieldType, whose ViewType supplies the child view that gets attached. Registered
 * listeners are called by notifyListeners, and they are also bridged into the view type's
 * FieldHandler when it has one, so input changes reach them. The owning ProductBlockView and the
 * field types read model, block, client and types through the getters.
 */
package de.rendavia.mticket.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.behavior.TConnectRevokeBehavior;
import de.rendavia.mticket.view.fieldtype.FieldType;
import de.rendavia.mticket.view.fieldtype.FieldTypeAction;
import de.rendavia.mticket.view.fieldtype.FieldTypeCreditAmount;
import de.rendavia.mticket.view.fieldtype.FieldTypeCustomerCredit;
import de.rendavia.mticket.view.fieldtype.FieldTypeDisplay;
import de.rendavia.mticket.view.fieldtype.FieldTypeFallback;
import de.rendavia.mticket.view.fieldtype.FieldTypeInput;
import de.rendavia.mticket.view.fieldtype.FieldTypeLabel;
import de.rendavia.mticket.view.fieldtype.FieldTypeOrigin;
import de.rendavia.mticket.view.fieldtype.FieldTypeProduct;
import de.rendavia.mticket.view.fieldtype.FieldTypeSubProduct;
import de.rendavia.mticket.view.fieldtype.FieldTypeTyped;
import de.rendavia.mticket.view.viewtypes.BehaviorAware;
import de.rendavia.mticket.view.viewtypes.Validatable;
import de.rendavia.mticket.view.viewtypes.ViewHolderProvider;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.tickeos.mobile.android.R;


import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class FieldView extends LinearLayout {

    private FormField model;
    /**
     * True only when the view type produced a root view that was added; it stays false when that
     * root view is null.
     */
    private boolean viewAttached;
    private ProductBlockView block;

    private ViewType viewType;
    private FieldType fieldType;
    private boolean required;
    private final BaseFragment client;

    private boolean emptyValue;

    public FieldView(Context context, BaseFragment client, FormField field, ProductBlockView block) {
        super(context);
        if (context == null)
            throw new NullPointerException("context == null");
        if (field == null)
            throw new NullPointerException("model == null");
        if (block == null)
            throw new NullPointerException("block == null");

        this.client = client;

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        this.model = field;
        LogCat.v("LayoutFieldView", "------------");
        LogCat.v("LayoutFieldView", "Name: " + model.getName() + "  Label: " + model.getLabel() + "  Type: " + model.getType() + "  Content: " + model.getContent().toString());

        // The required and empty flags are worked out before setupFieldType creates the field type
        // for this view.
        computeRequired();
        loadEmptyValue(this.model);

        this.block = block;

        setupFieldType(this.model.getType());

        // fieldType.getViewType() is not assumed to be non-null; without a view type nothing is
        // attached.
        if (getViewType() != null) {
            View childView = getViewType().getRootView();
            if (childView != null) {
                viewAttached = true;
                addView(childView);
                // The child's own divider is switched on here; ProductBlockView.refreshVisibility
                // later hides it again for the last visible field.
                View divider = childView.findViewById(R.id.tickeos_layout_field_divider);
                if(divider!=null) {
                   divider.setVisibility(View.VISIBLE);
                }
            } else {
                viewAttached = false;
            }
        }

        LogCat.v("LayoutFieldView", new StringBuilder("LayoutFieldView: fieldType=")
                .append(fieldType).append(" viewType=").append(viewType).toString());
    }

    /**
     * A null type or an unknown type falls back to FieldTypeFallback and logs a warning. Six type
     * strings share FieldTypeInput, and "fixed" maps to FieldTypeProduct while "product" maps to
     * FieldTypeLabel.
     */
    private void setupFieldType(String type) {
        if (type == null) {
            LogCat.w("LayoutFieldView", "setupTypes: type is null");
            fieldType = new FieldTypeFallback(this);
        } else if (type.equals("fixed")) {
            fieldType = new FieldTypeProduct(this);
        } else if (type.equals("subproduct")) {
            fieldType = new FieldTypeSubProduct(this);
        } else if (type.equals("personalization_property")
                 || type.equals("customer_consent")
                 || type.equals("account_field")
                 || type.equals("tickeos_connect_client")
                 || type.equals("tickeos_connect_client_authorized")) {
            fieldType = new FieldTypeInput(this);
        } else if (type.equals("payment_property")) {
            fieldType = new FieldTypeTyped(this);
        } else if (type.equals("display")) {
            fieldType = new FieldTypeDisplay(this);
        } else if (type.equals("customer_credit")) {
            fieldType = new FieldTypeCustomerCredit(this);
        } else if (type.equals("origin")) {
            fieldType = new FieldTypeOrigin(this);
        } else if (type.equals("product")) {
            fieldType = new FieldTypeLabel(this);
        } else if (type.equals("voucher")) {
            fieldType = new FieldTypeAction(this);
        } else if (type.equals("credit_amount")) {
            fieldType = new FieldTypeCreditAmount(this);
        } else if (type.equals("customer")) {
            fieldType = new FieldTypeInput(this);
        } else {
            LogCat.w("LayoutFieldView", "setupTypes: no FieldType found for type: " + type);
            fieldType = new FieldTypeFallback(this);
        }

        // The view type always comes from the field type chosen above, so the two are replaced
        // together.
        viewType = fieldType.getViewType();

        // Only authorized connect-client fields get the revoke behavior, and only when their view
        // type can take a behavior.
        if (viewType instanceof BehaviorAware && "tickeos_connect_client_authorized".equals(type)) {
            ((BehaviorAware) viewType).setBehavior(new TConnectRevokeBehavior());
        }

    }

    /**
     * Order of precedence: an explicit "required" entry decides on its own, and any value except
     * "false" or "no" counts as required ("YES" or "1" gives true, "No" gives false). Without that
     * entry, type "fixed" (unless the field is named "product") and type "payment_property" are
     * required. Failing both, an error_code of "required" makes the field required; otherwise it
     * is not.
     */
    private void computeRequired() {
        if (model.getContent().has("required")) {
            // Lower-casing with an English locale keeps the comparison independent of the device
            // language.
            String required = model.getContent().get("required").getAsString().toLowerCase(Locale.ENGLISH);
            this.required = !required.equals("false") && !required.equals("no");
        } else if (model.getType() != null &&
                ((model.getType().equals("fixed") && !model.getName().equals("product")) ||
                        (model.getType().equals("payment_property")))) {
            this.required = true;
        } else if (model.getContent().has("error_code") &&
                    model.getContent().get("error_code").getAsString().equals("required")) {
            this.required = true;
        } else {
            this.required = false;
        }

    }

    /**
     * Re-reads the model, so a flag set by markRequired is lost unless the content itself makes
     * the field required.
     */
    public void refreshRequired() {
        computeRequired();
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        return new StringBuilder("i").append("{viewType=").append(viewType)
                 .append(" fieldType=").append(fieldType).append("}")
                 .toString();
    }

    public boolean isViewAttached() {
        return viewAttached;
    }

    /**
     * The flag only holds until the next refreshRequired.
     */
    public void markRequired() {
        this.required = true;
    }

    public final boolean isPersonalizationLocked() {
        // Check if the given field is wrapped inside the 'personalization' block.
        if (!"personalization".equals(this.model.getRequestBlock())) {
            return false;
        }

        // This is the last Validatable view type found among the block's fields; if there is none,
        // the field counts as not locked.
        Validatable personalizationViewType = block.getSpecialViewType();
        if (personalizationViewType == null) {
            return false;
        }

        return !personalizationViewType.isValid();
    }

    public interface FieldListener {
        public void onFieldChanged(FieldView field);
    }

    public interface ValueListener {
        public void onValueChanged(BaseProduct product);
    }

    private void loadEmptyValue(FormField fieldModel) {
        JsonElement element = fieldModel.getContent().get("empty_value");
        if (element != null) {
            // The element's JSON text is parsed, so only an unquoted JSON true yields true; false,
            // other values or a quoted string give false.
            emptyValue = Boolean.valueOf(element.toString());
        } else {
            emptyValue = false;
        }
    }

    /**
     * Being a set, adding the same listener twice keeps one entry; copy-on-write lets listeners
     * change while a notification loop runs.
     */
    private CopyOnWriteArraySet<FieldListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(FieldListener listener) {
        this.listeners.add(listener);
        // The bridge to the FieldHandler is registered on every call, so adding the same listener
        // again adds a second lambda there even though the set keeps only one entry.
        if (this.viewType instanceof ViewHolderProvider) {
            FieldHandler fieldHandler = ((ViewHolderProvider) this.viewType).getFieldHandler();
            if (fieldHandler != null) {
                fieldHandler.addListener(e -> listener.onFieldChanged(this));
            }
        }
    }

    public Collection<FieldListener> getListeners() {
        return this.listeners;
    }

    public void notifyListeners() {
        if (this.listeners == null) {
            return;
        }

        for (FieldListener listener : this.listeners) {
            listener.onFieldChanged(this);
        }
    }

	public boolean isEmptyValue() {
		return emptyValue;
	}

    public BaseFragment getClient() {
        return client;
    }

    /**
     * The request is forwarded unchanged; the view type decides which request codes it handles.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        this.viewType.onActivityResult(reqCode, resultCode, data);
    }

    public ProductBlockView getBlock() {
        return block;
    }

    public FormField getModel() {
        return model;
    }

    public FieldType getFieldType() {
        return this.fieldType;
    }

    public ViewType getViewType() {
        return this.viewType;
    }

    /** The field's value changed: its listeners are told. */
    public void notifyValueChanged() {
        notifyListeners();
    }
}
